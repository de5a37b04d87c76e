/*
 * Describes a rectangle by position and size, where -1 marks an unset value, plus an optional
 * scale factor, modulus, applied by the getConverted methods. Both constructors start every
 * coordinate at -1 and modulus at 0. The JSON constructor then reads the four floats, but
 * setModules must be called separately before scaling takes effect. isUsable reports whether all
 * four values are non-negative.
 */
package com.vivo.ad.model;

import app.util.codec.StringDecoder;
import app.util.codec.Decrypter;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class AreaSize implements Serializable {
    private static final long serialVersionUID = -3049667683052040491L;
    private float height;
    private float modulus;
    private float posX;
    private float posY;
    private float width;

    public AreaSize() {
        this.posX = -1.0f;
        this.posY = -1.0f;
        this.width = -1.0f;
        this.height = -1.0f;
        this.modulus = 0.0f;
    }

    public float getConvertedHeight() {
        // Scales height only when modulus is at least 0.01. With modulus 0, the default, height 50
        // comes back as 50; with modulus 1.5 it becomes 75.
        if (this.modulus < 0.01d) {
            return this.height;
        }
        return this.height * this.modulus;
    }

    public float getConvertedPosX() {
        // Applies the same scaling to posX: posX 20 with modulus 2 gives 40, and a modulus at or
        // below 0.01 returns the raw value.
        if (this.modulus <= 0.01d) {
            return this.posX;
        }
        return this.posX * this.modulus;
    }

    public float getConvertedPosY() {
        if (this.modulus <= 0.01d) {
            return this.posY;
        }
        return this.posY * this.modulus;
    }

    public float getConvertedWidth() {
        if (this.modulus <= 0.01d) {
            return this.width;
        }
        return this.width * this.modulus;
    }

    public float getHeight() {
        return this.height;
    }

    public float getPosX() {
        return this.posX;
    }

    public float getPosY() {
        return this.posY;
    }

    public float getWidth() {
        return this.width;
    }

    public boolean isUsable() {
        // Returns false if any of the four values is negative, so a freshly built object, with all
        // four at -1, is unusable. posX 0, posY 10, width 100 and height 0 counts as usable.
        return (this.posX < 0.0f || this.posY < 0.0f || this.height < 0.0f || this.width < 0.0f) ? false : true;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    /**
     * Sets the modulus that the getConverted methods multiply by. Neither constructor sets it to
     * anything but 0.
     */
    public void setModules(float modulus) {
        this.modulus = modulus;
    }

    public void setPosX(float posX) {
        this.posX = posX;
    }

    public void setPosY(float posY) {
        this.posY = posY;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public AreaSize(JSONObject object) {
        // Sets the defaults first so this object starts out like one from the no-argument
        // constructor, with modulus left at 0.
        this.posX = -1.0f;
        this.posY = -1.0f;
        this.width = -1.0f;
        this.height = -1.0f;
        this.modulus = 0.0f;
        this.posX = JsonParserUtil.getFloat(StringDecoder.decode(new byte[0], 152), object, -1.0f);
        this.posY = JsonParserUtil.getFloat(Decrypter.decrypt(new byte[0], 21), object, -1.0f);
        this.width = JsonParserUtil.getFloat(Decrypter.decrypt(new byte[0], 191), object, -1.0f);
        this.height = JsonParserUtil.getFloat(Decrypter.decrypt(new byte[0], 201), object, -1.0f);
    }
}
