/*
 * Stand-in for the analytics SDK's game agent (com.umeng.analytics.game.UMGameAgent): keeps the player level and the
 * calls it is given in an in-memory list (the last 500) and logs each with android.util.Log; nothing is sent.
 */
package com.umeng.analytics.game;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class UMGameAgent {

    private static final String TAG = "umeng-stub";
    private static final int MAX_RECORDS = 500;

    private static final List<String> records = new ArrayList<>();
    private static int playerLevel;

    private UMGameAgent() {
    }

    private static synchronized void record(String call) {
        if (records.size() == MAX_RECORDS) {
            records.remove(0);
        }
        records.add(call);
        Log.i(TAG, call);
    }

    public static void setPlayerLevel(int level) {
        synchronized (UMGameAgent.class) {
            playerLevel = level;
        }
        record("setPlayerLevel " + level);
    }

    public static void startLevel(String level) {
        record("startLevel " + level);
    }

    public static void finishLevel(String level) {
        record("finishLevel " + level);
    }

    public static void failLevel(String level) {
        record("failLevel " + level);
    }

    public static void pay(double cash, double coin, int source) {
        record("pay cash=" + cash + " coin=" + coin + " source=" + source);
    }

    public static void pay(double cash, String item, int number, double price, int source) {
        record("pay cash=" + cash + " item=" + item + " number=" + number + " price=" + price + " source=" + source);
    }

    public static void buy(String item, int number, double price) {
        record("buy item=" + item + " number=" + number + " price=" + price);
    }

    public static void use(String item, int number, double price) {
        record("use item=" + item + " number=" + number + " price=" + price);
    }

    public static void bonus(double coin, int trigger) {
        record("bonus coin=" + coin + " trigger=" + trigger);
    }

    public static void bonus(String item, int number, double price, int trigger) {
        record("bonus item=" + item + " number=" + number + " price=" + price + " trigger=" + trigger);
    }
}
