/*
 * Parses the download-side fields of an app ad from the same JSON object that the superclass
 * constructor reads first, then exposes them read-only. Every field except direction is final and
 * set once in the constructor.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import org.json.JSONObject;

/**
 * 下载类广告的应用：应用信息之外，下载地址、大小、版本名、开发者、评分、下载量，预约应用的包名
 */
public class NormalAppInfo extends AppAdInfo {
    /**
     * Not final, unlike the fields below, but it too is assigned only in the constructor.
     */
    private int direction;

    /** 应用素材的方向：0 未知，1 竖，2 横 */
    public int getDirection() {
        return direction;
    }

    private final String downloadUrl;
    private final long size;
    private final String versionName;
    private final String developer;
    private final float score;
    private final String downloadCount;
    private final String appointmentPackage;
    private final int jumpH5;
    private final boolean toGoogle;
    private final String privacyPolicyUrl;
    private final java.util.List<String> permissions;

    public NormalAppInfo(JSONObject object) {
        super(object);
        this.downloadUrl = JsonParserUtil.getString("downloadUrl", object);
        this.size = JsonParserUtil.getLong("size", object);
        this.versionName = JsonParserUtil.getString("versionName", object);
        this.developer = JsonParserUtil.getString("developer", object);
        // A missing score falls back to the 0f passed as the default.
        this.score = JsonParserUtil.getFloat("score", object, 0f);
        this.downloadCount = JsonParserUtil.getString("downloadCount", object);
        this.appointmentPackage = JsonParserUtil.getString("appointmentPackage", object);
        this.jumpH5 = JsonParserUtil.getInt("jumpH5", object);
        this.direction = JsonParserUtil.getInt("direction", object);
        // Only an exact 1 counts as true; 0, 2 or a missing key all give false.
        this.toGoogle = JsonParserUtil.getInt("toGoogle", object) == 1;
        this.privacyPolicyUrl = JsonParserUtil.getString("privacyPolicyUrl", object);
        // Read as a list of strings, which the getter hands out as it is.
        this.permissions = JsonParserUtil.getStringArray("permissions", object);
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public long getSize() {
        return size;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getDeveloper() {
        return developer;
    }

    public float getScore() {
        return score;
    }

    public String getDownloadCount() {
        return downloadCount;
    }

    public String getAppointmentPackage() {
        return appointmentPackage;
    }

    /** 1：点击去网页（H5） */
    public int getJumpH5() {
        return jumpH5;
    }

    /** 这个应用到谷歌的应用商店下载，不由广告SDK下载 */
    public boolean is2Google() {
        return toGoogle;
    }

    /** 应用隐私政策的网页 */
    public String getPrivacyPolicyUrl() {
        return privacyPolicyUrl;
    }

    /** 应用要用的权限 */
    public java.util.List<String> getPermissions() {
        return permissions;
    }
}
