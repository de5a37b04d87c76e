/*
 * Plain data holder that the update response is parsed into; it adds these public fields to
 * whatever LoadResult already carries and has no logic of its own.
 */
package com.vivo.unionsdk.plugin.update.apk.download;

import com.vivo.unionsdk.net.LoadResult;

/** The update server's answer for the SDK's plugin APK: whether there is one, and where and what it is. */
public class ApkDownloadInfo extends LoadResult {
    public boolean hasUpdate;
    public String fileName;
    public String name;
    public int versionCode;
    public String detail;
    public String extra;
    public String url;
    public String checksum;
}
