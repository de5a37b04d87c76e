package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 一条广告：服务端下发的广告 JSON 读成的物料、视频与配置
 */
public class ADItemData implements Serializable {
    private int adType;
    private AdMaterial adMaterial;
    private Video video;
    private AdConfig adConfig;
    private String appStoreStatusCallbackId;

    public ADItemData(JSONObject object) {
        this.adType = JsonParserUtil.getInt("adType", object);
        JSONObject material = JsonParserUtil.getObject("adMaterial", object);
        if (material != null) {
            this.adMaterial = new AdMaterial(material);
        }
        JSONObject videoObject = JsonParserUtil.getObject("video", object);
        if (videoObject != null) {
            this.video = new Video(videoObject);
        }
        JSONObject config = JsonParserUtil.getObject("adConfig", object);
        if (config != null) {
            this.adConfig = new AdConfig(config);
        }
    }

    public int getAdType() {
        return this.adType;
    }

    public AdMaterial getAdMaterial() {
        return this.adMaterial;
    }

    public Video getVideo() {
        return this.video;
    }

    public AdConfig getAdConfig() {
        return this.adConfig;
    }

    public String getAppStoreStatusCallbackId() {
        return this.appStoreStatusCallbackId;
    }

    public void setAppStoreStatusCallbackId(String appStoreStatusCallbackId) {
        this.appStoreStatusCallbackId = appStoreStatusCallbackId;
    }
}
