/*
 * Reads a screen orientation and an interaction URL from a JSON object; the public isZkUrl flag is
 * not read from JSON and stays false until code outside sets it.
 */
package com.vivo.ad.model;

import app.util.codec.Decrypter;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class InteractInfo implements Serializable {

    public boolean isZkUrl = false;

    /**
     * Boxed, but the constructor always stores a value, 0 when the key is absent.
     */
    private Integer screenOrientation;
    private String interactUrl;

    public Integer getScreenOrientation() {
        return screenOrientation;
    }

    public String getInteractUrl() {
        return interactUrl;
    }

    public InteractInfo(JSONObject jsonObject) {
        screenOrientation = JsonParserUtil.getInt(Decrypter.decode(new byte[]{}, 195), jsonObject, 0);

        interactUrl = JsonParserUtil.getString(Decrypter.decode(new byte[]{}, 158), jsonObject);
    }
}
