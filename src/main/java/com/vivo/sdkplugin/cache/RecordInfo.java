/*
 * Base record type: public text fields, a tag list and a source, copied into a string map by
 * fillMap and read from one by readFromMap, with empty values skipped both ways. The tag list
 * travels as a single joined string that joinTags builds and splitTags takes apart.
 * getResolvedTitle and getResolvedDesc look up the shared RecordCache with this record's url as a
 * record name, so a linked record's text can take the place of this one's.
 */
package com.vivo.sdkplugin.cache;

import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Map;

public class RecordInfo {

    /**
     * Every field is public, so callers can write them directly and bypass setIcon's empty check.
     */
    public String name;
    public String url;
    public String sign;
    public String type;
    public String title;
    public String icon;
    public String desc;
    public String extra;
    public String key;
    public String label;
    public String tag;

    /**
     * Stays null until setTags, or readFromMap with a non-empty split, sets a list.
     */
    public ArrayList<String> tags;

    // 来源
    public String source;

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * An empty icon is ignored, so an icon that is already set is never cleared here.
     */
    public void setIcon(String icon) {
        if (TextUtils.isEmpty(icon)) {
            return;
        }
        this.icon = icon;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    /**
     * Adds only non-empty values and removes nothing, so entries the caller put in before are kept
     * unless a key is overwritten.
     */
    public void fillMap(Map<String, String> result) {
        if (!TextUtils.isEmpty(name)) {
            result.put(StringDecoder.decode(new byte[]{}, 227), name);
        }
        if (!TextUtils.isEmpty(url)) {
            result.put(Decrypter.decrypt(new byte[]{}, 6), url);
        }
        if (!TextUtils.isEmpty(sign)) {
            result.put(Decrypter.decrypt(new byte[]{}, 251), sign);
        }
        if (!TextUtils.isEmpty(type)) {
            result.put(StringDecoder.decode(new byte[]{}, 197), type);
        }
        if (!TextUtils.isEmpty(title)) {
            result.put(StringDecoder.decode(new byte[]{}, 47), title);
        }
        if (!TextUtils.isEmpty(icon)) {
            result.put(Decrypter.decrypt(new byte[]{}, 14), icon);
        }
        if (!TextUtils.isEmpty(desc)) {
            result.put(Decrypter.decrypt(new byte[]{}, 33), desc);
        }
        if (!TextUtils.isEmpty(extra)) {
            result.put(StringDecoder.decode(new byte[]{}, 140), extra);
        }
        if (!TextUtils.isEmpty(key)) {
            result.put(Decrypter.decrypt(new byte[]{}, 117), key);
        }
        if (!TextUtils.isEmpty(label)) {
            result.put(StringDecoder.decode(new byte[]{}, 153), label);
        }
        if (!TextUtils.isEmpty(tag)) {
            result.put(StringDecoder.decode(new byte[]{}, 92), tag);
        }

        // joinTags returns null for a null or empty list and an empty string when every tag is
        // empty; both cases are skipped here.
        String cts = joinTags(tags);
        if (!TextUtils.isEmpty(cts)) {
            result.put(Decrypter.decrypt(new byte[]{}, 120), cts);
        }

        if (!TextUtils.isEmpty(source)) {
            result.put(Decrypter.decrypt(new byte[]{}, 180), source);
        }


    }

    /**
     * A linked record wins only when it exists and has a non-empty title; otherwise this record's
     * own title, possibly null, is returned. Only one hop is taken.
     */
    public String getResolvedTitle() {
        if (!TextUtils.isEmpty(url)) {
            // getRecord returns null when nothing is registered under this url.
            RecordInfo cinfo = RecordCache.getInstance().getRecord(url);
            if (cinfo != null) {
                String t = cinfo.getTitle();
                if (!TextUtils.isEmpty(t)) {
                    return t;
                }
            }
        }
        return title;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * Unlike the title, this follows links recursively: with A's url naming B and B's url naming
     * C, A returns C's desc once C has no url that resolves, even if that desc is empty.
     */
    public String getResolvedDesc() {
        if (!TextUtils.isEmpty(url)) {
            RecordInfo cinfo = RecordCache.getInstance().getRecord(url);
            if (cinfo != null) {
                return cinfo.getResolvedDesc(); // 这样就会优先级进一步向上返回
            }
        }
        return desc;
    }

    public String getUrl() {
        return url;
    }

    public void setTags(ArrayList<String> tags) {
        this.tags = tags;
    }

    /**
     * A null or empty map leaves info untouched; otherwise each non-empty entry calls its setter,
     * and absent or empty entries keep whatever the field already held.
     */
    public static void readFromMap(Map<String, String> origin, RecordInfo info) {
        if (origin != null && origin.size() > 0) {
            String uValue = origin.get(Decrypter.decrypt(new byte[]{}, 168));
            if (!TextUtils.isEmpty(uValue)) {
                info.setName(uValue);
            }
            uValue = origin.get(Decrypter.decrypt(new byte[]{}, 114));
            if (!TextUtils.isEmpty(uValue)) {
                info.setUrl(uValue);
            }
            uValue = origin.get(Decrypter.decrypt(new byte[]{}, 24));
            if (!TextUtils.isEmpty(uValue)) {
                info.setSign(uValue);
            }
            uValue = origin.get(StringDecoder.decode(new byte[]{}, 216));
            if (!TextUtils.isEmpty(uValue)) {
                info.setType(uValue);
            }
            uValue = origin.get(StringDecoder.decode(new byte[]{}, 144));
            if (!TextUtils.isEmpty(uValue)) {
                info.setTitle(uValue);
            }
            uValue = origin.get(Decrypter.decrypt(new byte[]{}, 136));
            if (!TextUtils.isEmpty(uValue)) {
                info.setIcon(uValue);
            }
            uValue = origin.get(Decrypter.decrypt(new byte[]{}, 116));
            if (!TextUtils.isEmpty(uValue)) {
                info.setDesc(uValue);
            }
            uValue = origin.get(StringDecoder.decode(new byte[]{}, 167));
            if (!TextUtils.isEmpty(uValue)) {
                info.setExtra(uValue);
            }
            uValue = origin.get(StringDecoder.decode(new byte[]{}, 39));
            if (!TextUtils.isEmpty(uValue)) {
                info.setKey(uValue);
            }
            uValue = origin.get(Decrypter.decrypt(new byte[]{}, 117));
            if (!TextUtils.isEmpty(uValue)) {
                info.setLabel(uValue);
            }
            uValue = origin.get(Decrypter.decrypt(new byte[]{}, 126));
            if (!TextUtils.isEmpty(uValue)) {
                info.setTag(uValue);
            }
            uValue = origin.get(StringDecoder.decode(new byte[]{}, 76));
            if (!TextUtils.isEmpty(uValue)) {
                // The tag list is replaced only when splitting yields at least one non-empty
                // piece.
                ArrayList<String> tList = splitTags(uValue);
                if (tList != null && tList.size() > 0) {
                    info.setTags(tList);
                }
            }

            uValue = origin.get(StringDecoder.decode(new byte[]{}, 134));
            if (!TextUtils.isEmpty(uValue)) {
                info.setSource(uValue);
            }
        }
    }

    /**
     * Each non-empty tag is followed by the separator, so the result ends with one: tags [a, "",
     * b] give a, separator, b, separator.
     */
    private static String joinTags(ArrayList<String> tags) {
        if (tags != null && tags.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (String tag : tags) {
                if (TextUtils.isEmpty(tag)) {
                    continue;
                } else {
                    sb.append(tag);
                    sb.append(StringDecoder.decode(new byte[]{}, 41));
                }
            }
            return sb.toString();
        } else {
            return null;
        }
    }

    /**
     * String.split treats the separator as a regular expression; empty pieces are dropped, so
     * non-empty input gives a list that may be empty but is never null.
     */
    private static ArrayList<String> splitTags(String joined) {
        if (TextUtils.isEmpty(joined)) {
            return null;
        }
        ArrayList<String> resultList = new ArrayList<>();
        String[] parts = joined.split(StringDecoder.decode(new byte[]{}, 188));
        if (parts != null && parts.length > 0) {
            for (String s : parts) {
                if (!TextUtils.isEmpty(s)) {
                    resultList.add(s);
                }
            }
        }
        return resultList;
    }


}
