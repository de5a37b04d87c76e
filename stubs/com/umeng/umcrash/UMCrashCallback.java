/*
 * Stand-in for the crash SDK's callback (com.umeng.umcrash.UMCrashCallback): the interface as the app calls it; it
 * gives the extra text to add to a crash report.
 */
package com.umeng.umcrash;

public interface UMCrashCallback {

    String onCallback();
}
