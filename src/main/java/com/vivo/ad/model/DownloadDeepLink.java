/*
 * Adds an integer type to the deep link fields that the Deeplink superclass parses from the same
 * JSON object; the type is 0 when its key is absent.
 */
package com.vivo.ad.model;

import app.util.codec.Decrypter;

import com.vivo.ic.jsonparser.JsonParserUtil;

import org.json.JSONObject;

public class DownloadDeepLink extends Deeplink {

    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public DownloadDeepLink(JSONObject jsonObject) {
        super(jsonObject);
        type = JsonParserUtil.getInt(Decrypter.decode(new byte[]{}, 216), jsonObject, 0);

    }
}
