/*
 * Read-only app details parsed from JSON, with id as a long, versionCode as an int and the rest as
 * strings. Getters expose each field, and toString prints all six.
 */
package com.vivo.ad.model;

import app.util.codec.StringDecoder;
import app.util.codec.Decrypter;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 应用信息类
 * appId
 * 应用名称
 * 应用包名
 * 应用图标地址
 * 应用版本号
 * 广告介绍
 */
public class AppAdInfo implements Serializable {
    private String appPackage;
    private String description;
    private String iconUrl;
    private long id;
    private String name;
    private int versionCode;

    /**
     * Only description uses a Decrypter.decrypt key; the other five fields use
     * StringDecoder.decode keys. The id is read with getLong, so values beyond the int range still
     * fit.
     */
    public AppAdInfo(JSONObject object) {
        this.id = JsonParserUtil.getLong(StringDecoder.decode(new byte[0], 151), object);
        this.name = JsonParserUtil.getString(StringDecoder.decode(new byte[0], 152), object);
        this.appPackage = JsonParserUtil.getString(StringDecoder.decode(new byte[0], 227), object);
        this.iconUrl = JsonParserUtil.getString(StringDecoder.decode(new byte[0], 77), object);
        this.versionCode = JsonParserUtil.getInt(StringDecoder.decode(new byte[0], 105), object);
        this.description = JsonParserUtil.getString(Decrypter.decrypt(new byte[0], 122), object);
    }

    public String getAppPackage() {
        return this.appPackage;
    }

    public String getDescription() {
        return this.description;
    }

    public String getIconUrl() {
        return this.iconUrl;
    }

    public long getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public int getVersionCode() {
        return this.versionCode;
    }

    @Override
    public String toString() {
        // Appends id and versionCode without quote characters, while name, appPackage and iconUrl
        // each get a trailing quote. Description is followed directly by the closing brace.
        return Decrypter.decrypt(new byte[0], 213) + this.id + StringDecoder.decode(new byte[0], 118) + this.name + '\'' + StringDecoder.decode(new byte[0], 220) + this.appPackage + '\'' + Decrypter.decrypt(new byte[0], 117) + this.iconUrl + '\'' + Decrypter.decrypt(new byte[0], 53) + this.versionCode + Decrypter.decrypt(new byte[0], 65) + this.description + '}';
    }
}
