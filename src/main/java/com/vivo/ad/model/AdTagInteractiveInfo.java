/*
 * Read-only model of an interactive tag. The constructor fills id, name, desc and icon from a JSON
 * object, each under a StringDecoder.decode key, and only getters follow, so the values stay fixed
 * after construction.
 */
package com.vivo.ad.model;

import app.util.codec.StringDecoder;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 交互图标模型类
 */
public class AdTagInteractiveInfo implements Serializable {
    private String desc;
    private String icon;
    private String id;
    private String name;

    /**
     * All four values are read as strings. No setters exist, so changing a field means building a
     * new instance from another JSON object.
     */
    public AdTagInteractiveInfo(JSONObject object) {
        this.id = JsonParserUtil.getString(StringDecoder.decode(new byte[0], 187), object);
        this.name = JsonParserUtil.getString(StringDecoder.decode(new byte[0], 216), object);
        this.desc = JsonParserUtil.getString(StringDecoder.decode(new byte[0], 96), object);
        this.icon = JsonParserUtil.getString(StringDecoder.decode(new byte[0], 46), object);
    }

    public String getDesc() {
        return this.desc;
    }

    public String getIcon() {
        return this.icon;
    }

    public String getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }
}
