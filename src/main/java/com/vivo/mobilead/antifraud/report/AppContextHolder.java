package com.vivo.mobilead.antifraud.report;

import android.content.Context;

/** The application context that the anti-fraud readers use; null until the SDK sets it. */
public class AppContextHolder {

    public static Context context;
}
