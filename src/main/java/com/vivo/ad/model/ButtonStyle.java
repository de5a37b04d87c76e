/*
 * Holds two button display settings, an animation code and a color string. The constructor reads
 * both from JSON and getters expose them.
 */
package com.vivo.ad.model;

import app.util.codec.StringDecoder;
import app.util.codec.Decrypter;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class ButtonStyle implements Serializable {
    private int btnAnim;
    private String btnColor;

    public ButtonStyle(JSONObject object) {
        // Passes -1 to getInt as an extra argument, unlike the two-argument read used for
        // btnColor.
        this.btnAnim = JsonParserUtil.getInt(StringDecoder.decode(new byte[0], 20), object, -1);
        this.btnColor = JsonParserUtil.getString(Decrypter.decrypt(new byte[0], 155), object);
    }

    public int getBtnAnim() {
        return this.btnAnim;
    }

    public String getBtnColor() {
        return this.btnColor;
    }
}
