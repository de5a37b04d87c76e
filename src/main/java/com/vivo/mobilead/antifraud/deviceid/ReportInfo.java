/*
 * Holds the data of one anti-fraud report: a fixed report id and a set of string fields that
 * callers fill through setters before the report is built. Nothing here checks or copies values,
 * so every field except the id stays null until its setter runs, and a later set simply overwrites
 * the earlier value.
 */
package com.vivo.mobilead.antifraud.deviceid;

import com.vivo.mobilead.antifraud.codec.CodecUtils;

/** One report of the module (an event or an error) with the device's ids; each report has its own id. */
public class ReportInfo {
    /**
     * Made once per instance at construction from CodecUtils.createUniqueId; it has no setter, so
     * two ReportInfo objects carry different ids and one object keeps its id for life.
     */
    private final String reportId = CodecUtils.createUniqueId();
    /**
     * This and the fields below are plain mutable strings with no defaults; a reader must handle
     * null for any field the caller did not set.
     */
    private String eventType;
    private String source;
    private String sdkVersion;
    private String osVersion;
    private String model;
    private String channel;
    private String appId;
    private String hashedId;
    private String anyId;
    private String fileId;
    private String stackTrace;

    /**
     * Returns the same id on every call, as the field is final.
     */
    public String getReportId() {
        return reportId;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getHashedId() {
        return hashedId;
    }

    public void setHashedId(String hashedId) {
        this.hashedId = hashedId;
    }

    public String getAnyId() {
        return anyId;
    }

    public void setAnyId(String anyId) {
        this.anyId = anyId;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getStackTrace() {
        return stackTrace;
    }

    public void setStackTrace(String stackTrace) {
        this.stackTrace = stackTrace;
    }
}
