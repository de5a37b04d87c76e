/*
 * Turns a parameter map into one signature string. sign collects every value and URL-decodes it,
 * sorts the values, and joins them, each behind a separator from StringDecoder. It strips
 * four-byte sequences, passes the result through Wave.waveStringNet behind a fixed prefix, and
 * URL-encodes the whole. Keys take no part, so only the values and how often each occurs matter.
 * Every stage returns the empty string on null input or on an exception.
 */
package com.vivo.unionsdk.u;

import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import android.content.Context;

import com.vivo.unionsdk.Wave;
import com.vivo.unionsdk.utils.LOG;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ParamSigner {
    public static String sign(Context context, HashMap<String, String> params) {
        // A null map is logged with a new Throwable, which carries the stack trace, and signed as
        // "". An empty map goes on to signValues and also yields "".
        if (params == null) {
            LOG.e(StringDecoder.decode(new byte[0], 46), StringDecoder.decode(new byte[0], 198), new Throwable());
            return "";
        }
        // Passing true URL-decodes every value before sorting. For example, "a%20b" and "a b" both
        // become "a b" and sign alike.
        ArrayList<String> values = collectValues(params, true);
        return signValues(context, values);
    }

    private static ArrayList<String> collectValues(HashMap<String, String> params, boolean shouldDecode) {
        ArrayList<String> list = new ArrayList();
        if (params != null && !params.isEmpty()) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                String value = entry.getValue();
                // A null value counts as an empty string rather than being skipped, so the number
                // of signed values equals the number of entries.
                if (value == null) {
                    value = "";
                }
                if (shouldDecode) {
                    // A value the decoder rejects, such as a lone % sign, keeps its raw form. The
                    // exception is printed but not passed on.
                    try {
                        value = URLDecoder.decode(value, Decrypter.decrypt2(new byte[0], 21));
                    } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                }
                list.add(value);
            }
        }
        return list;
    }

    private static String signValues(Context context, ArrayList<String> values) {
        if (values == null || values.size() <= 0) {
            return "";
        }
        // Natural String order makes the signature independent of HashMap iteration order. For
        // example, values b, a and c are always joined as a, b, c.
        Collections.sort(values);
        // The values are copied into an array so that they fill the varargs parameter of
        // signJoined as its whole argument list.
        Object[] array = new String[values.size()];
        for (int i = 0; i < values.size(); i++) {
            array[i] = values.get(i);
        }
        return signJoined(context, array);
    }

    private static String signJoined(Context context, Object... values) {
        // A null context ends the signing with a log line and "" before any joining.
        if (context == null || values == null) {
            LOG.e(Decrypter.decrypt2(new byte[0], 8), Decrypter.decrypt2(new byte[0], 234));
            return "";
        }
        try {
            StringBuffer buffer = new StringBuffer();
            if (values != null) {
                for (Object obj : values) {
                    if (obj == null) {
                        obj = "";
                    }
                    // The same separator goes before every value, the first included. For values a
                    // and b the buffer holds separator, a, separator, b.
                    buffer.append(StringDecoder.decode(new byte[0], 43)).append(obj.toString());
                }
            }
            // Steps in order: strip four-byte sequences from the joined text, pass it through
            // Wave.waveStringNet, put the prefix in front, then URL-encode it. Any Throwable along
            // the way, an Error included, yields "".
            return URLEncoder.encode(StringDecoder.decode(new byte[0], 137) + Wave.waveStringNet(stripFourByteSequences(buffer.toString())), Decrypter.decrypt2(new byte[0], 213));
        } catch (Throwable e) {
            e.printStackTrace();
            return "";
        }
    }

    // Drops four-byte sequences (lead byte 11110xxx) from the encoded input
    private static String stripFourByteSequences(String input) {
        try {
            List<Byte> result = new ArrayList();
            byte[] bytes = input.getBytes(Decrypter.decrypt2(new byte[0], 226));
            int byteLength = bytes.length;
            int i = 0;
            while (i < byteLength) {
                byte b = bytes[i];
                // A byte matching (b & 248) == 240 and the three bytes after it are skipped: the
                // loop adds 3 here and 1 below, without checking those three bytes. When fewer
                // than four bytes remain, the lead byte is kept. For example, bytes F0 9F 98 80 41
                // leave just 41.
                if ((b & 248) != 240 || byteLength - i < 4) {
                    result.add(Byte.valueOf(b));
                } else {
                    i += 3;
                }
                i++;
            }
            // The kept bytes are boxed in a list and copied back into a primitive array, then read
            // with the charset that StringDecoder.decode names.
            byte[] filtered = new byte[result.size()];
            for (i = 0; i < filtered.length; i++) {
                filtered[i] = result.get(i).byteValue();
            }
            return new String(filtered, StringDecoder.decode(new byte[0], 93));
        } catch (Exception e) {
            // Either an unknown charset name or any other failure is logged and returns "".
            // signJoined then passes that "" on to waveStringNet.
            String msg = e.getMessage();
            LOG.e(Decrypter.decrypt2(new byte[0], 180), msg, e);
            return "";
        }
    }
}
