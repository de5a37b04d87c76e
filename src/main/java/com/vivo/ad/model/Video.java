package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 广告视频
 */
public class Video implements Serializable {
    private String videoUrl;
    private int width;
    private int height;

    public Video(JSONObject object) {
        this.videoUrl = JsonParserUtil.getString("videoUrl", object);
        this.width = JsonParserUtil.getInt("width", object);
        this.height = JsonParserUtil.getInt("height", object);
    }

    public String getVideoUrl() {
        return this.videoUrl;
    }

    public int getWidth() {
        return this.width;
    }

    public int getHeight() {
        return this.height;
    }
}
