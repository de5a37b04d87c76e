/*
 * Describes one stored plugin update and converts it to and from a JSON string of seven fields.
 * Instances are ordered by versionCode. toJson returns an empty string if building the JSON fails.
 * fromJson returns null when the text is not valid JSON or any field is missing or has the wrong
 * type, because JSONObject's get methods throw in those cases.
 */
package com.vivo.unionsdk.update;

import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import org.json.JSONObject;

public class UpdateInfo implements Comparable<UpdateInfo> {

    public String name;

    public int versionCode;

    public int type;

    public String filePath;

    public String fileName;

    public int size;

    public boolean installed;

    @Override
    public String toString() {
        // Wraps the toJson text between two decoded strings; if toJson fails, the wrapper appears
        // around an empty string.
        return Decrypter.decrypt2(new byte[]{}, 230) + toJson(this) + Decrypter.decrypt2(new byte[]{}, 40);
    }

    public static String toJson(UpdateInfo info) {
        // The empty string stays as the result when building the object throws.
        String jsonString = "";
        try {
            JSONObject object = new JSONObject();
            object.put(StringDecoder.decrypt2(new byte[]{}, 161), info.name);
            object.put(Decrypter.decrypt2(new byte[]{}, 83), info.versionCode);
            object.put(StringDecoder.decrypt2(new byte[]{}, 185), info.type);
            object.put(StringDecoder.decrypt2(new byte[]{}, 32), info.filePath);
            object.put(Decrypter.decrypt2(new byte[]{}, 156), info.fileName);
            object.put(Decrypter.decrypt2(new byte[]{}, 231), info.size);
            object.put(StringDecoder.decrypt2(new byte[]{}, 119), info.installed);
            jsonString = object.toString();
        } catch (Exception ignored) {
        }
        return jsonString;
    }

    public static UpdateInfo fromJson(String json) {
        UpdateInfo info = null;
        try {
            // info is created before parsing so the catch can reset it, which means callers get
            // either a fully filled object or null, never a partly filled one.
            info = new UpdateInfo();
            JSONObject object = new JSONObject(json);
            info.name = object.getString(Decrypter.decrypt2(new byte[]{}, 8));
            info.versionCode = object.getInt(StringDecoder.decrypt2(new byte[]{}, 44));
            info.type = object.getInt(Decrypter.decrypt2(new byte[]{}, 4));
            info.filePath = object.getString(StringDecoder.decrypt2(new byte[]{}, 116));
            info.fileName = object.getString(StringDecoder.decrypt2(new byte[]{}, 62));
            info.size = object.getInt(StringDecoder.decrypt2(new byte[]{}, 222));
            info.installed = object.getBoolean(StringDecoder.decrypt2(new byte[]{}, 96));
        } catch (Exception ignored) {
            info = null;
        }
        return info;
    }

    @Override
    public int compareTo(UpdateInfo other) {
        if (other == null) return 1;
        // The sign of the difference decides the order. Example: versionCode 7 against 5 gives 2,
        // so this instance sorts after the other. A null argument counts as smaller.
        return versionCode - other.versionCode;
    }
}
