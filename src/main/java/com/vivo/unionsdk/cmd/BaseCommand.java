/*
 * Base of every command between the SDK and the client app: a fixed int key plus a map of string
 * values. getJsonArg turns the map into one JSON object and setJsonArg reads it back. Subclasses
 * fill the map through addParam, and received commands override doExec.
 */
package com.vivo.unionsdk.cmd;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * A command between the SDK and the client app: its key, and its named values, which travel as one JSON object.
 * A command that arrives runs doExec.
 */
public abstract class BaseCommand {
    private final int commandKey;
    /**
     * Keys are unique, so adding the same key twice keeps the last value.
     */
    private final Map<String, String> params = new HashMap<>();

    public BaseCommand(int commandKey) {
        this.commandKey = commandKey;
    }

    public int getCommandKey() {
        return commandKey;
    }

    public void addParam(String key, String value) {
        params.put(key, value);
    }

    public String getParam(String key) {
        return params.get(key);
    }

    public String getJsonArg() {
        return new JSONObject(params).toString();
    }

    /** Reads the values of a command that arrived; values that are not JSON leave the command empty. */
    public void setJsonArg(String json) {
        // Clears first, so values from an earlier call never mix with new ones; null or empty
        // input leaves the command with no values.
        params.clear();
        if (json == null || json.isEmpty()) {
            return;
        }
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // optString stores every value as text, so {"a":1} ends up as "a" mapped to "1".
                params.put(key, object.optString(key));
            }
        } catch (JSONException e) {
            // No values survive a parse error, so getParam then returns null for every key.
            params.clear();
        }
    }

    /** What the command does where it arrives; passCheck tells whether its sender was checked. */
    public void doExec(Context context, boolean passCheck) {
    }

    @Override
    public String toString() {
        // For example, a command with key 20101 and no values prints as
        // CancelVibrateCommand#20101{}.
        return getClass().getSimpleName() + "#" + commandKey + params;
    }
}
