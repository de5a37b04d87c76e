/*
 * Loads an XML configuration text, first from app-private file storage and otherwise from the
 * packaged assets, and parses it with a pull parser into two results. Top-level elements with text
 * become name/value pairs in attributes, and each entry element becomes a ConfigEntry appended to
 * entries. The raw text is also kept in xmlText. parse must run before the lookup methods, which
 * only scan entries in order. parse appends and never clears, so a second call keeps the earlier
 * entries.
 */
package app.api.client;

import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;
import android.util.Xml;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

import sdk.platform.pay.manager.FeeConfig;

public class ConfigReader {

    /**
     * Maps a top-level element name to its trimmed text. A repeated name overwrites the earlier
     * value.
     */
    public HashMap<String, String> attributes = new HashMap<>();

    public String xmlText = null;

    /**
     * parse fills this list in document order. Lookups return the first match, so this order
     * decides which of several entries with the same key wins.
     */
    public List<ConfigEntry> entries = new ArrayList<>();

    public String getXmlText() {
        return xmlText;
    }

    public List<ConfigEntry> getEntries() {
        return entries;
    }

    /**
     * Sizes the buffer from available() and reads once, decoding with the platform default
     * charset. Any IOException on the file path, including a missing file, falls through to the
     * asset of the same name. Returns null only when both sources fail.
     */
    public final String readFileOrAsset(Context context, String fileName) {
        try {
            FileInputStream fis = context.openFileInput(fileName);
            int len = fis.available();
            byte[] buff = new byte[len];
            fis.read(buff);
            fis.close();
            return new String(buff);
        } catch (IOException e) {
            try {
                AssetManager assetManager = context.getAssets();
                InputStream fis = assetManager.open(fileName);
                int len = fis.available();
                byte[] buff = new byte[len];
                fis.read(buff);
                fis.close();

                return new String(buff);
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Matches on both key and order, and skips null items. name must be non-null or equals throws.
     * Example: with entries ("a", 1) and ("a", 2), findEntry("a", 2) returns the second. An entry
     * with a null key never matches.
     */
    public ConfigEntry findEntry(String name, int serial) {
        for (ConfigEntry entry : this.entries) {
            if (null != entry && name.equals(entry.getKey())) {
                if (entry.getOrder() == serial) {
                    return entry;
                }
            }
        }
        return null;
    }

    /**
     * Ignores order and returns the first entry with this key.
     */
    public ConfigEntry findEntryByName(String name) {
        for (ConfigEntry entry : this.entries) {
            if (null != entry && name.equals(entry.getKey())) {
                return entry;
            }
        }
        return null;
    }

    public int getEntryCount() {
        return this.entries.size();
    }

    /**
     * Returns null, not an empty list, when nothing matches, so callers must check for null.
     */
    public List<ConfigEntry> findAllEntries(String packageName) {
        List<ConfigEntry> results = null;
        for (ConfigEntry entry : this.entries) {
            if (null != entry) {
                if (packageName.equals(entry.getKey())) {
                    if (null == results) {
                        results = new ArrayList<>();
                    }
                    results.add(entry);
                }
            }
        }

        return results;
    }

    /**
     * Any failure while reading or setting up the parser is logged and leaves all state unchanged.
     * Unreadable text returns silently.
     */
    public void parse(Context context, String name) {
        XmlPullParser parser;
        int eventType;
        try {
            parser = Xml.newPullParser();
            String xmlString = null;
            if (null == (xmlString = this.readFileOrAsset(context, name))) {
                return;
            }
            this.xmlText = xmlString;
            parser.setInput(new StringReader(xmlString));
            eventType = parser.getEventType();
        } catch (Exception e) {
            Log.e(Decrypter.decrypt2(new byte[]{
            }, 67), e.toString());
            return;
        }

        try {
            while (eventType != XmlPullParser.END_DOCUMENT) {
                // Every event other than a start tag is skipped.
                if (eventType != XmlPullParser.START_TAG) {
                    eventType = parser.next();
                    continue;
                }
                String tag = parser.getName();
                // Advancing past the start tag here lets the checks below see whether the
                // element's first child is text.
                eventType = parser.next();

                // This one tag is ignored. The loop resumes with the event already fetched, so its
                // children are visited as ordinary top-level elements.
                if (Decrypter.decrypt2(new byte[]{
                }, 233).equals(tag)) {
                    continue;
                } else if (!Decrypter.decrypt2(new byte[]{
                }, 142).equals(tag)) {
                    // Only an element whose first child is text is recorded. An element that
                    // starts with a nested tag adds nothing to attributes.
                    if (eventType == XmlPullParser.TEXT) {
                        String value = parser.getText();
                        if (null != value) {
                            value = value.trim();
                            this.attributes.put(tag, value);
                        }
                    }
                    continue;
                }

                // Entry element: collect its child values until the closing tag
                ConfigEntry entry = null;
                // Consumes child elements until the closing tag. The entry is created on the first
                // child that has text, so an entry element with no text children adds nothing.
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    if (eventType == XmlPullParser.START_TAG) {
                        tag = parser.getName();
                        // This next() advances without updating eventType. The event it returns is
                        // therefore passed over by the next() at the bottom of the loop.
                        if (parser.next() == XmlPullParser.TEXT) {
                            String value = parser.getText();
                            if (null != value) {
                                value = value.trim();
                                if (null == entry) {
                                    entry = new ConfigEntry();
                                }
                                if (Decrypter.decrypt2(new byte[]{
                                }, 15).equals(tag)) {
                                    entry.setKey(value);
                                } else if (Decrypter.decrypt2(new byte[]{
                                }, 133).equals(tag)) {
                                    // A malformed number throws NumberFormatException here. The
                                    // outer catch logs it and ends the whole parse, keeping only
                                    // the entries added before it.
                                    entry.setOrder(Integer.parseInt(value));
                                } else if (StringDecoder.decode(new byte[]{
                                }, 51).equals(tag)) {
                                    entry.setTitle(value);
                                } else if (Decrypter.decrypt2(new byte[]{
                                }, 91).equals(tag)) {
                                    entry.setPath(value);
                                } else if (StringDecoder.decode(new byte[]{
                                }, 217).equals(tag)) {
                                    entry.setWeight(Float.parseFloat(value));
                                }
                            }
                        }
                    } else if (eventType == XmlPullParser.END_TAG) {
                        // Only this end tag closes the entry. The end tags of child elements fall
                        // through and are skipped.
                        tag = StringDecoder.decode(new byte[]{
                        }, 202);
                        if (tag.equals(parser.getName())) {
                            if (null != entry) {
                                this.entries.add(entry);
                            }
                            break;
                        }
                    }
                    // After the break, eventType still holds the closing tag. The outer loop skips
                    // it as a non-start event.
                    eventType = parser.next();
                }
            }

        } catch (Exception e) {
            Log.e(Decrypter.decrypt2(new byte[]{
            }, 67), e.toString());
        }
    }
    
    /**
     * Mutable record filled by parse. title and path default to an empty string and weight to 0.
     * key stays null when no key child is present.
     */
    public static class ConfigEntry implements FeeConfig.Entry {
        public String title = "";
        public float weight = 0.0f;
        public String path = "";
        public String key;
        public int order;

        public void setOrder(int order) {
            this.order = order;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public int getOrder() {
            return order;
        }

        public String getTitle() {
            return title;
        }

        /**
         * Joins all five fields between fixed separator strings into one line. A null key prints
         * as "null".
         */
        public String describe() {
            return StringDecoder.decode(new byte[]{
            }, 71) + key + Decrypter.decrypt2(new byte[]{
            }, 107) + order + Decrypter.decrypt2(new byte[]{
            }, 139) + title + StringDecoder.decode(new byte[]{
            }, 223) + path + StringDecoder.decode(new byte[]{
            }, 202) + weight + StringDecoder.decode(new byte[]{
            }, 24);
        }


        public String getPath() {
            return path;
        }

        public String getKey() {
            return key;
        }

        /**
         * Satisfies FeeConfig.Entry by exposing the key as the identifier, the same value getKey
         * returns.
         */
        @Override
        public String getID() {
            return key;
        }

    public void setKey(String key) {
            this.key = key;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setWeight(float weight) {
            this.weight = weight;
        }
    }
}
