/*
 * Describes a click jump target: a type, a target type, a URL, and a color list that is built only
 * when the target type is 2. Instances come either from explicit values through the two field
 * constructors or from a JSON object. In the JSON case each color string is converted with
 * ColorUtil.parseColor into an int array.
 */
package com.vivo.ad.model;

import app.util.codec.StringDecoder;
import app.util.codec.Decrypter;

import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.util.ColorUtil;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

/**
 * E-commerce数据模型
 */
public class ECommerce implements Serializable {

    /**
     * 点击跳转类型
     */
    private int type;

    /**
     * 跳转目标类型，为2时解析颜色
     */
    private int targetType;

    /**
     * 跳转目标地址
     */
    private String url;

    /**
     * 颜色列表
     */
    private int[] colors;

    public int[] getColors() {
        return colors;
    }

    public void setColors(int[] colors) {
        this.colors = colors;
    }

    public int getTargetType() {
        return targetType;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public ECommerce(int type, int targetType, String url) {
        this.type = type;
        this.targetType = targetType;
        this.url = url;
    }

    public ECommerce(int type, int targetType, String url, int[] colors) {
        this.type = type;
        this.targetType = targetType;
        this.url = url;
        this.colors = colors;
    }

    public ECommerce(JSONObject jsonObject) {

        // No default is passed for type or targetType, so a missing key yields whatever
        // JsonParserUtil.getInt returns on its own.
        type = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 166), jsonObject);
        targetType = JsonParserUtil.getInt(Decrypter.decode(new byte[]{}, 56), jsonObject);

        url = JsonParserUtil.getString(Decrypter.decode(new byte[]{}, 169), jsonObject);

        // For any target type other than 2, or when the color array is missing or empty, colors
        // stays null, so callers of getColors must handle null.
        if (targetType == 2) {
            List<String> colorString = JsonParserUtil.getStringArray(StringDecoder.decode(new byte[]{}, 68), jsonObject);

            if (colorString != null && !colorString.isEmpty()) {
                int size = colorString.size();
                colors = new int[size];
                int i = 0;
                for (String item : colorString) {
                    // The int array keeps the order of the JSON list, one parsed color per entry.
                    colors[i] = ColorUtil.parseColor(item);
                    i++;
                }
            }
        }

    }
}
