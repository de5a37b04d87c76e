/*
 * Builds a map of lowercased static field names to their string values for one class whose name
 * comes from decoding an encoded byte array. Only fields whose lowercased name appears inside a
 * second decoded filter text are kept. When the flag is set, one named value is read first and
 * stored under its own decoded key, and a different filter text is chosen. Any exception ends
 * collection silently, so the caller gets whatever was gathered up to that point, possibly an
 * empty map.
 */
package com.vivo.mobilead.antifraud.cellinfo;

import app.util.codec.StringDecoder;
import app.util.codec.Decrypter;

import com.vivo.mobilead.antifraud.codec.CodecUtils;
import com.vivo.mobilead.antifraud.codec.ReflectUtil;

import java.lang.reflect.Field;
import java.util.HashMap;

public final class StaticFieldReader {

    public static HashMap<String, String> collectFieldValues(boolean useDeepEval) {
        HashMap<String, String> fieldMap = new HashMap<>();
        try {
            byte[] filterTokens = {117, 100, 122, 108, 49, 79, 50, 80, 116, 57, 80, 113, 50,
                    117, 80, 86, 55, 73, 55, 113, 50, 43, 76, 83, 54, 111, 110,
                    116, 51, 76, 55, 97, 52, 111, 79, 54, 106, 76, 87, 71, 118,
                    57, 48, 61, 10};
            // The class name comes from decrypting the bytes with key 128 and then passing the
            // result through the text decoder; if either step fails, the outer catch returns an
            // empty map.
            String decodedPrimary = CodecUtils.decodeText(Decrypter.decrypt2(filterTokens, 128));
            Field[] primaryFields = ReflectUtil.getFields(decodedPrimary);
            String filterTemplate;
            if (useDeepEval) {
                try {
                    // Reads one value by name from the same class; a failure here is swallowed on
                    // its own, so the field scan below still runs.
                    Object deepResult = ReflectUtil.getValue(decodedPrimary, CodecUtils.decodeText(StringDecoder.decode(new byte[] { }, 211)));
                    // A null value is skipped rather than stored, since calling toString on it
                    // would throw.
                    if (deepResult != null) {
                        String keyToken = StringDecoder.decode(new byte[]{},203);
                        fieldMap.put(CodecUtils.decodeText(keyToken), deepResult.toString());
                    }
                } catch (Throwable ignored) { }
                String tokenString = StringDecoder.decode(new byte[]{},132);
                filterTemplate = tokenString;
            } else {
                String tokenString = StringDecoder.decode(new byte[]{},122);
                filterTemplate = tokenString;
            }
            // The filter is a single string, and matching below uses substring containment, so any
            // field name that occurs anywhere inside it passes, not only whole entries.
            String allowedNames = CodecUtils.decodeText(filterTemplate);
            for (Field field: primaryFields) {
                // setAccessible lets non-public fields be read as well.
                field.setAccessible(true);
                String fieldKey = field.getName().toLowerCase();
                if (allowedNames.contains(fieldKey)) {
                    // get(null) reads a static value; a value that is null or cannot be read
                    // throws, which leaves the loop and returns the map as built so far.
                    fieldMap.put(fieldKey, field.get(null).toString());
                }
            }
        } catch (Exception e) {
        }
        return fieldMap;
    }
}
