/*
 * Reads a deeplink's url and status from one JSON object of the ad response; the subclasses add
 * only a type, so this parsing is shared.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 广告的 deeplink：地址与是否可用（status 0 为不可用）
 */
public class Deeplink implements Serializable {
    private String url;
    private int status;

    /**
     * Both keys are read once here; with no setters, they never change afterwards.
     */
    public Deeplink(JSONObject object) {
        this.url = JsonParserUtil.getString("url", object);
        this.status = JsonParserUtil.getInt("status", object);
    }

    public String getUrl() {
        return this.url;
    }

    public int getStatus() {
        return this.status;
    }
}
