/*
 * Holds a monitoring URL with an integer type and level parsed from JSON. Instances are ordered by
 * level, so a list of them can be sorted with the standard collection sorts.
 */
package com.vivo.ad.model;

import app.util.codec.StringDecoder;
import app.util.codec.Decrypter;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class AdMonitorUrl implements Comparable<AdMonitorUrl>, Serializable {
    private int level;
    private int type;
    private String url;

    /**
     * Reads type and level as ints and url as a string, each under its own decoded key.
     */
    public AdMonitorUrl(JSONObject object) {
        this.type = JsonParserUtil.getInt(StringDecoder.decode(new byte[0], 218), object);
        this.level = JsonParserUtil.getInt(Decrypter.decrypt(new byte[0], 216), object);
        this.url = JsonParserUtil.getString(Decrypter.decrypt(new byte[0], 106), object);
    }

    public int getLevel() {
        return this.level;
    }

    public int getType() {
        return this.type;
    }

    public String getUrl() {
        return this.url;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return Decrypter.decrypt(new byte[0], 6) + this.type + StringDecoder.decode(new byte[0], 228) + this.level + '\'' + StringDecoder.decode(new byte[0], 152) + this.url + '\'' + '}';
    }

    @Override
    public int compareTo(AdMonitorUrl url) {
        // Sorts in ascending order of level. Comparing level 1 with level 3 gives -2, so the
        // level-1 entry sorts first; equal levels give 0 whatever the type or url.
        return getLevel() - url.getLevel();
    }
}
