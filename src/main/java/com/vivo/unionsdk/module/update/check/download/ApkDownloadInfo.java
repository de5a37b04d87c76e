package com.vivo.unionsdk.module.update.check.download;

/** The update request's name for the plugin APK's update answer, which the installer takes. */
public class ApkDownloadInfo extends com.vivo.unionsdk.plugin.update.apk.download.ApkDownloadInfo {
}
