/*
 * Stand-in for the crash SDK's client interface (com.uc.crashsdk.export.ICrashClient): the interface as the app
 * implements it; here no crash SDK calls it.
 */
package com.uc.crashsdk.export;

import java.io.File;

public interface ICrashClient {

    void onAddCrashStats(String id, int type, int value);

    void onCrashRestarting(boolean isOverSea);

    String onGetCallbackInfo(String id, boolean flag);

    void onLogGenerated(File file, String logType);

    void onClientProcessLogGenerated(String processName, File file, String logType);

    File onBeforeUploadLog(File file);
}
