/*
 * Builds the query that ReportClient adds to a report address: channel, package, build type and a
 * risk flag, each null turned into "". Instances are immutable and made only through create.
 */
package com.vivo.mobilead.antifraud.network;

import android.net.Uri;

/** The query of a report: the channel, the app's package and the build type. */
public final class ReportParams {
    private final String channel;
    private final String packageName;
    private final String buildType;

    /**
     * Private so create is the only way to build one.
     */
    private ReportParams(String channel, String packageName, String buildType) {
        this.channel = channel;
        this.packageName = packageName;
        this.buildType = buildType;
    }

    public static ReportParams create(String channel, String packageName, String buildType) {
        return new ReportParams(channel, packageName, buildType);
    }

    /**
     * An address u becomes u?channel=c&pkg=p&build=b&risk=1 for risk data, with any query already
     * on u kept in front and values percent-encoded by Uri.Builder.
     */
    String appendTo(String url, boolean riskData) {
        return Uri.parse(url).buildUpon()
                .appendQueryParameter("channel", channel == null ? "" : channel)
                .appendQueryParameter("pkg", packageName == null ? "" : packageName)
                .appendQueryParameter("build", buildType == null ? "" : buildType)
                .appendQueryParameter("risk", riskData ? "1" : "0")
                .build().toString();
    }
}
