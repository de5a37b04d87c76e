/*
 * Caches identifier strings by type, read through DataBaseOperation. getId queries only when the
 * type has no entry, while sendMessageToDataBase always queries and then stores or drops the
 * result. The key is the type alone, so appId counts only on the query that fills the entry.
 */
package com.vivo.mobilead.id.vivo;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Reads the device's identifiers (OAID, VAID, OAID status...) from the system's id provider through
 * DataBaseOperation, and keeps the last value of each type; an observer's change reads the type again.
 */
public class IdentifierIdClient {

    /**
     * Volatile so that getInstance's double-checked creation publishes a fully built client.
     */
    private static volatile IdentifierIdClient instance;

    private final DataBaseOperation operation;
    private final Map<Integer, String> ids = new ConcurrentHashMap<>();

    private IdentifierIdClient(Context context) {
        operation = new DataBaseOperation(context.getApplicationContext());
    }

    public static IdentifierIdClient getInstance(Context context) {
        if (instance == null) {
            synchronized (IdentifierIdClient.class) {
                if (instance == null) {
                    instance = new IdentifierIdClient(context);
                }
            }
        }
        return instance;
    }

    public void sendMessageToDataBase(int type, String appId) {
        String id = operation.query(type, appId);
        // ConcurrentHashMap takes no null values, so a null result leaves the type absent and
        // getId asks again next time.
        if (id == null) {
            ids.remove(type);
        } else {
            ids.put(type, id);
        }
    }

    public String getId(int type, String appId) {
        if (!ids.containsKey(type)) {
            sendMessageToDataBase(type, appId);
        }
        return ids.get(type);
    }
}
