/*
 * Carries the settings over a string map: appendToMap writes them and fromMap reads them back, so
 * the values survive a round trip. The initCallback never goes into the map and stays on the
 * object.
 */
package com.vivo.unionsdk.open;

import java.util.Map;

/**
 * The game's settings for the SDK: the app type (-1 not set), whether the privacy terms are passed, the self check,
 * the process the SDK runs in, and the game's init callback. They travel to the client as a map of named values.
 */
public class VivoConfigInfo {
    private static final String KEY_APP_TYPE = "appType";
    private static final String KEY_PASS_PRIVACY = "passPrivacy";
    private static final String KEY_SELF_CHECK = "selfCheck";
    private static final String KEY_PROCESS_NAME = "processName";

    private int appType = -1;
    private boolean passPrivacy;
    /**
     * True unless it is turned off. fromMap keeps it true for any stored text except exactly
     * "false".
     */
    private boolean selfCheck = true;
    private String processName;
    private InitCallback initCallback;

    public int getAppType() {
        return appType;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public boolean isPassPrivacy() {
        return passPrivacy;
    }

    public boolean isSelfCheck() {
        return selfCheck;
    }

    public String getProcessName() {
        return processName;
    }

    public InitCallback getInitCallback() {
        return initCallback;
    }

    public void setInitCallback(InitCallback initCallback) {
        this.initCallback = initCallback;
    }

    public void appendToMap(Map<String, String> map) {
        map.put(KEY_APP_TYPE, String.valueOf(appType));
        map.put(KEY_PASS_PRIVACY, String.valueOf(passPrivacy));
        map.put(KEY_SELF_CHECK, String.valueOf(selfCheck));
        // A null name is left out of the map, and fromMap then reads it back as null.
        if (processName != null) {
            map.put(KEY_PROCESS_NAME, processName);
        }
    }

    public void fromMap(Map<String, String> map) {
        // A null map leaves every field as it was. A map that lacks a key sets that field to its
        // default.
        if (map == null) {
            return;
        }
        try {
            // A missing or non-numeric value, such as "abc", throws NumberFormatException and
            // gives -1.
            appType = Integer.parseInt(map.get(KEY_APP_TYPE));
        } catch (NumberFormatException e) {
            appType = -1;
        }
        // The check ignores case: "TRUE" gives true, while any other text or a missing value gives
        // false.
        passPrivacy = Boolean.parseBoolean(map.get(KEY_PASS_PRIVACY));
        selfCheck = !"false".equals(map.get(KEY_SELF_CHECK));
        processName = map.get(KEY_PROCESS_NAME);
    }
}
