/*
 * Static checks that match a whole string against regular expressions compiled from StringDecoder
 * output on every call.
 */
package com.vivo.sdkplugin.check;

import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class StringValidator {
    
    // 非空、包含指定片段且整体匹配格式时才有效
    public static boolean isValidUrl(String originUrl){
        // The URL must be non-empty and contain the fragment before the regex runs.
        if (TextUtils.isEmpty(originUrl) || !originUrl.contains(Decrypter.decrypt2(new byte[]{}, 201))) {
            return false;
        }
        Pattern compile = Pattern.compile(StringDecoder.decode(new byte[]{}, 237));
        boolean matches = compile.matcher(originUrl).matches();
        return matches;
    }
    
    public static boolean isValidFormat(String snData){
        
        // snData must be non-null, because Pattern.matcher throws NullPointerException on null.
        Pattern compile = Pattern.compile(StringDecoder.decode(new byte[]{}, 167));
        boolean matches = compile.matcher(snData).matches();
        return matches;
    }
}
