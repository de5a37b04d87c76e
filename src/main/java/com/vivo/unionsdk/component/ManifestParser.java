/*
 * Reads an XML component description from a stream with the Android pull parser and turns it into
 * a ComponentConfig. Each start tag is compared with a set of run-time decoded tag names.
 * Component-like tags create an ActivityEntry, ComponentBase or BundleEntry, and that object
 * becomes the current element. Later filter tags build an IntentFilter, which is attached only
 * when the current element is an ActivityEntry. Boolean attributes decide whether an element goes
 * to addComponent, addSecondaryComponent, addActivityEntry or one of the three value lists. The
 * current element and the current filter carry over from tag to tag, so child tags must come after
 * the tag they belong to.
 */
package com.vivo.unionsdk.component;

import app.util.codec.StringDecoder;
import app.util.codec.Decrypter;

import android.content.Context;
import android.content.IntentFilter;
import android.os.PatternMatcher;
import android.text.TextUtils;
import android.util.Xml;

import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

public class ManifestParser {

    /**
     * Returns null only when the stream is null. Otherwise it returns a registry, which may be
     * only partly filled if parsing stopped on an exception. Once parsing starts, the stream is
     * closed in every case.
     */
    public static ComponentConfig parseManifest(Context context, InputStream inputStream) {
        if (inputStream == null) {
            return null;
        }
        ComponentConfig registry = new ComponentConfig();
        XmlPullParser parser = null;
        // Holds the last component-like element seen. It is never reset at end tags, so a filter
        // tag binds to the most recent element even after that element's closing tag.
        ComponentBase current = null;
        // Shared across iterations: the action, category and data branches write into whichever
        // filter was created last. If none has been created yet, they throw a
        // NullPointerException, which the catch below handles.
        IntentFilter intentFilter = null;

        try {
            parser = Xml.newPullParser();
            // The input encoding name is also decoded at run time.
            parser.setInput(inputStream, StringDecoder.decode(new byte[]{}, 124));
            int eventType = parser.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                // Only START_TAG events are acted on; end tags, text and every other event go
                // straight to default.
                String name = parser.getName();
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if (Decrypter.decode(new byte[]{}, 211).equals(name)) {
                            String componentName =
                                    parser.getAttributeValue(null, Decrypter.decode(new byte[]{}, 38));
                            // A missing or empty attribute skips the substitution, so
                            // ActivityEntry may receive null.
                            if (!TextUtils.isEmpty(componentName)) {
                                // Substitute the placeholder with the host package name
                                String placeholder = Decrypter.decode(new byte[]{}, 91);
                                componentName = componentName.replace(placeholder,
                                        context.getPackageName());
                            }

                            ActivityEntry activity = new ActivityEntry(componentName);
                            boolean flag = Helpers.stringToBoolean(
                                    parser.getAttributeValue(null,
                                            Decrypter.decode(new byte[]{}, 80)), true);
                            // When the flag is false, the entry goes to the secondary list and no
                            // theme is resolved. Otherwise it is registered and its theme
                            // reference is looked up.
                            if (!flag) {
                                registry.addSecondaryComponent(activity);
                            } else {
                                registry.addComponent(activity);
                                String resourceRef = parser.getAttributeValue(null,
                                        Decrypter.decode(new byte[]{}, 16));
                                int resourceId = 0;
                                if (!TextUtils.isEmpty(resourceRef)) {
                                    // Keeps the text after the last separator. If the separator
                                    // does not occur, lastIndexOf gives -1, the start index
                                    // becomes 0, and the whole reference is used.
                                    String resourceName = resourceRef.substring(
                                            resourceRef.lastIndexOf(StringDecoder.decode(new byte[]{}, 88)) + 1,
                                            resourceRef.length()
                                    );
                                    if (!TextUtils.isEmpty(resourceName)) {
                                        // getIdentifier returns 0 when no resource matches, so the
                                        // theme stays 0 both for a missing attribute and for an
                                        // unknown name.
                                        resourceId = context.getResources()
                                                .getIdentifier(resourceName,
                                                        Decrypter.decode(new byte[]{}, 131),
                                                        StringDecoder.decode(new byte[]{}, 254));
                                    }
                                }
                                activity.setTheme(resourceId);
                            }
                            current = activity;
                        } else if (StringDecoder.decode(new byte[]{}, 168).equals(name)) {
                            String componentName =
                                    parser.getAttributeValue(null, StringDecoder.decode(new byte[]{}, 231));
                            ActivityEntry activity = new ActivityEntry(componentName);
                            boolean flag = Helpers.stringToBoolean(
                                    parser.getAttributeValue(null,
                                            Decrypter.decode(new byte[]{}, 34)), true);
                            // Here an entry whose flag is true is not stored at all. It still
                            // becomes current, so later filter tags attach to it.
                            if (!flag) {
                                registry.addActivityEntry(activity);
                            }
                            current = activity;
                        } else if (StringDecoder.decode(new byte[]{}, 218).equals(name)) {
                            String componentName =
                                    parser.getAttributeValue(null,
                                            Decrypter.decode(new byte[]{}, 135));
                            // Becomes current before the flag check, so later tags follow it
                            // whether or not it is stored. Because it is a plain ComponentBase, no
                            // filter is attached to it.
                            current = new ComponentBase(componentName);
                            boolean flag = Helpers.stringToBoolean(
                                    parser.getAttributeValue(null,
                                            StringDecoder.decode(new byte[]{}, 62)), true);
                            if (!flag) {
                                registry.addComponent(current);
                            }
                        } else if (Decrypter.decode(new byte[]{}, 184).equals(name)) {
                            intentFilter = new IntentFilter();
                            // A filter created while current is not an ActivityEntry is still
                            // filled by the following tags but is attached nowhere.
                            if (current instanceof ActivityEntry) {
                                ((ActivityEntry) current).addIntentFilter(intentFilter);
                            }
                        } else if (Decrypter.decode(new byte[]{}, 32).equals(name)) {
                            String action =
                                    parser.getAttributeValue(null,
                                            Decrypter.decode(new byte[]{}, 194));
                            intentFilter.addAction(action);
                        } else if (Decrypter.decode(new byte[]{}, 132).equals(name)) {
                            intentFilter.addCategory(parser.
                                    getAttributeValue(null,
                                            StringDecoder.decode(new byte[]{}, 168)));
                        } else if (Decrypter.decode(new byte[]{}, 222).equals(name)) {
                            String scheme = parser.getAttributeValue(null,
                                    Decrypter.decode(new byte[]{}, 189));
                            // Scheme, authority and path are each optional and added
                            // independently. Only the scheme gets the package-name substitution.
                            if (!TextUtils.isEmpty(scheme)) {
                                String placeholder = StringDecoder.decode(new byte[]{}, 240);
                                scheme = scheme.replace(placeholder,
                                        context.getPackageName());
                                intentFilter.addDataScheme(scheme);
                            }

                            String authority = parser.getAttributeValue(
                                    null, Decrypter.decode(new byte[]{}, 123));
                            if (!TextUtils.isEmpty(authority)) {
                                // A null port adds the host with no port restriction.
                                intentFilter.addDataAuthority(authority, null);
                            }

                            String path = parser.getAttributeValue(
                                    null, StringDecoder.decode(new byte[]{}, 186));
                            if (!TextUtils.isEmpty(path)) {
                                // PATTERN_LITERAL makes the path match only when it is exactly
                                // equal.
                                intentFilter.addDataPath(path,
                                        PatternMatcher.PATTERN_LITERAL);
                            }
                        } else if (Decrypter.decode(new byte[]{}, 133).equals(name)) {
                            String componentName =
                                    parser.getAttributeValue(null,
                                            StringDecoder.decode(new byte[]{}, 198));
                            ComponentBase component = new ComponentBase(componentName);
                            // Always stored as secondary; no flag attribute is checked for this
                            // tag.
                            registry.addSecondaryComponent(component);
                            current = component;
                        } else if (Decrypter.decode(new byte[]{}, 148).equals(name)) {
                            String entryName =
                                    parser.getAttributeValue(null, StringDecoder.decode(new byte[]{}, 239));
                            String entryValue =
                                    parser.getAttributeValue(null, Decrypter.decode(new byte[]{}, 187));
                            // For one specific entry name, the value from the document is ignored
                            // and replaced by a fixed decoded value.
                            if (Decrypter.decode(new byte[]{}, 235).equals(entryName)) {
                                entryValue = Decrypter.decode(new byte[]{}, 10);
                            }
                            BundleEntry bundle = new BundleEntry(entryName, entryValue);
                            current = bundle;
                            // Bundle entries are stored unconditionally, with no flag check.
                            registry.addComponent(bundle);
                        } else if (StringDecoder.decode(new byte[]{}, 224).equals(name)) {
                            // The three value tags here share one rule: the value is added to its
                            // own list only when its flag attribute is false.
                            String value = parser.getAttributeValue(
                                    null, StringDecoder.decode(new byte[]{}, 159));
                            boolean flag = Helpers.stringToBoolean(
                                    parser.getAttributeValue(null,
                                            Decrypter.decode(new byte[]{}, 219)), true);
                            if (!flag) {
                                registry.addValue(value);
                            }

                        } else if (Decrypter.decode(new byte[]{}, 6)
                                .equals(name)) {
                            String value = parser.getAttributeValue(
                                    null, Decrypter.decode(new byte[]{}, 28));
                            boolean flag = Helpers.stringToBoolean(
                                    parser.getAttributeValue(null,
                                            Decrypter.decode(new byte[]{}, 216)), true);
                            if (!flag) {
                                registry.addSecondaryValue(value);
                            }

                        } else if (Decrypter.decode(new byte[]{}, 191).equals(name)) {
                            String value = parser.getAttributeValue(
                                    null, Decrypter.decode(new byte[]{}, 164));
                            boolean flag = Helpers.stringToBoolean(
                                    parser.getAttributeValue(null,
                                            Decrypter.decode(new byte[]{}, 116)), true);
                            if (!flag) {
                                registry.addTertiaryValue(value);
                            }

                        }
                    // START_TAG falls through to default, which only breaks, so every event
                    // reaches parser.next.
                    default:
                        break;
                }

                // Advances to the next event; the loop ends at END_DOCUMENT.
                eventType = parser.next();
            }
        } catch (Exception e) {
            // Any exception ends parsing, including a malformed document or a filter child tag
            // with no prior filter. It is logged, and the registry built so far is still returned.
            LOG.d(StringDecoder.decode(new byte[]{}, 146), StringDecoder.decode(new byte[]{}, 198),
                    e);
        } finally {
            // Closing happens in finally so the stream is released on both the normal and the
            // exception path; a close failure is ignored.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignore) {
                }
            }
        }
        return registry;
    }
}
