/*
 * Base class that the media subclasses to govern privacy data. Every isCanUse method defaults to
 * true and every getter to null, so only the methods a subclass overrides change anything.
 */
package com.vivo.mobilead.model;

/**
 * 媒体对广告SDK使用隐私信息的控制：媒体覆写这些方法，拒绝或代为提供；默认都允许、不代为提供
 */
public abstract class VCustomController {

    public boolean isCanUseLocation() {
        return true;
    }

    public VLocation getLocation() {
        // Null means the media supplies no location of its own.
        return null;
    }

    public boolean isCanUsePhoneState() {
        return true;
    }

    public String getImei() {
        return null;
    }

    public boolean isCanUseWifiState() {
        return true;
    }

    public boolean isCanUseWriteExternal() {
        return true;
    }

    public boolean isCanPersonalRecommend() {
        return true;
    }

    public boolean isCanUseImsi() {
        return true;
    }

    public boolean isCanUseApplist() {
        return true;
    }
}
