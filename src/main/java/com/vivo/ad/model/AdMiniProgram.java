/*
 * Carries two public string fields, originId and path. The constructor reads each one from a JSON
 * object under its own decoded key, and no other code here reads or changes them.
 */
package com.vivo.ad.model;

import app.util.codec.StringDecoder;
import app.util.codec.Decrypter;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class AdMiniProgram implements Serializable {
    public String originId;
    public String path;

    public AdMiniProgram(JSONObject object) {
        this.originId = JsonParserUtil.getString(StringDecoder.decode(new byte[0], 50), object);
        this.path = JsonParserUtil.getString(Decrypter.decrypt(new byte[0], 151), object);
    }
}
