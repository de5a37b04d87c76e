/*
 * Parses one ad video's url, size, id, title, description, preview image and attribution seconds
 * from a JSON object. All fields are set once at construction and only read afterwards.
 */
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
    private String videoId;
    private String title;
    private String desc;
    private String previewImgUrl;

    public Video(JSONObject object) {
        this.videoUrl = JsonParserUtil.getString("videoUrl", object);
        // Width and height are taken as ints from the JSON, and nothing checks them against the
        // actual video.
        this.width = JsonParserUtil.getInt("width", object);
        this.height = JsonParserUtil.getInt("height", object);
        this.videoId = JsonParserUtil.getString("videoId", object);
        this.title = JsonParserUtil.getString("title", object);
        this.desc = JsonParserUtil.getString("desc", object);
        this.previewImgUrl = JsonParserUtil.getString("previewImgUrl", object);
        // videoAttribution is declared below, but Java runs field initializers before any
        // constructor body, so this assignment stands.
        this.videoAttribution = JsonParserUtil.getInt("videoAttribution", object);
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

    public String getVideoId() {
        return this.videoId;
    }

    public String getTitle() {
        return this.title;
    }

    public String getDesc() {
        return this.desc;
    }

    /** 视频的预览图 */
    public String getPreviewImgUrl() {
        return this.previewImgUrl;
    }

    /** 播放超过这么多秒后关闭或播完，算作给第三方监测的一次点击；0 为不算 */
    private int videoAttribution;

    public int getVideoAttribution() {
        return videoAttribution;
    }
}
