/*
 * Holds one ad material read from a JSON object. The constructor pulls four text values and two
 * string lists, each under a key produced by StringDecoder.decode or Decrypter.decrypt. Plain
 * getters and setters expose the values afterwards.
 */
package com.vivo.ad.model;

import app.util.codec.StringDecoder;
import app.util.codec.Decrypter;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 广告物料类
 */
public class AdMaterial implements Serializable {
    private String dimensions;
    /**
     * These empty list initializers are replaced by whatever getStringArray returns, because the
     * JSON constructor is the only constructor and it assigns both list fields.
     */
    private List<String> fileUrls = new ArrayList();
    private List<String> imageUrls = new ArrayList();
    private String summary;
    private String title;
    private String uuid;

    /**
     * Reads each field under its own key. The two list fields use Decrypter.decrypt keys, and the
     * four text fields use StringDecoder.decode keys.
     */
    public AdMaterial(JSONObject object) {
        this.uuid = JsonParserUtil.getString(StringDecoder.decode(new byte[0], 61), object);
        this.title = JsonParserUtil.getString(StringDecoder.decode(new byte[0], 174), object);
        this.summary = JsonParserUtil.getString(StringDecoder.decode(new byte[0], 143), object);
        this.dimensions = JsonParserUtil.getString(StringDecoder.decode(new byte[0], 226), object);
        this.imageUrls = JsonParserUtil.getStringArray(Decrypter.decrypt(new byte[0], 235), object);
        this.fileUrls = JsonParserUtil.getStringArray(Decrypter.decrypt(new byte[0], 223), object);
    }

    public String getDimensions() {
        return this.dimensions;
    }

    public List<String> getFileUrls() {
        return this.fileUrls;
    }

    public List<String> getImageUrls() {
        return this.imageUrls;
    }

    public String getSummary() {
        return this.summary;
    }

    public String getTitle() {
        return this.title;
    }

    public String getUuid() {
        return this.uuid;
    }

    public void setDimensions(String dimensions) {
        this.dimensions = dimensions;
    }

    /**
     * Stores the caller's list reference itself, so later changes the caller makes to that list
     * show through getFileUrls.
     */
    public void setFileUrls(List<String> fileUrls) {
        this.fileUrls = fileUrls;
    }

    public void setImageUrls(List<String> imageUrls) {
        this.imageUrls = imageUrls;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public String toString() {
        // Joins decoded labels with uuid, title, summary and dimensions, each value followed by a
        // single quote, and closes with a brace. The two URL lists are left out.
        return StringDecoder.decode(new byte[0], 229) + this.uuid + '\'' + StringDecoder.decode(new byte[0], 122) + this.title + '\'' + Decrypter.decrypt(new byte[0], 16) + this.summary + '\'' + StringDecoder.decode(new byte[0], 158) + this.dimensions + '\'' + '}';
    }
}
