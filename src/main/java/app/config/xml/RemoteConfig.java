/*
 * Builds a configuration object from JSON text taken either from a bundled asset or from the text
 * of an element inside an XML file in the app's private files directory. load reads the asset
 * first and keeps it only when it parses and its enabled flag is set; otherwise it tries the XML
 * file, then falls back to the asset result. fromJson hands the text to parseJson, which fills
 * three lists of groups, entries and rules and sets the flag; a config counts as valid only when
 * all three arrays are present and non-empty. One extra string is kept in a static field shared by
 * every instance.
 */
package app.config.xml;

import app.assets.JsonUtils;
import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;

// 远程配置
public class RemoteConfig {

    /**
     * The three lists are final and reused: each parse method clears its list before refilling it,
     * so parsing again replaces earlier content rather than appending.
     */
    public final ConfigGroupList sections  =  new ConfigGroupList();
    public final ConfigEntryList entries   =  new ConfigEntryList();
    public final ConfigRuleList rules      =  new ConfigRuleList();
    /**
     * Stays false unless the parsed JSON has the flag key holding exactly the integer 1.
     */
    public boolean enabled                 =  false;
    /**
     * Set only by fromJson after parsing succeeded, so a config made with the constructor keeps it
     * null.
     */
    public String rawJson;
    /**
     * The decode call's result is not kept; a new instance starts with empty lists, enabled false
     * and no raw text.
     */
    public RemoteConfig() {
        Decrypter.decrypt(new byte[]{}, 208);
    }

    /**
     * 从 assets 中读取配置文本，文件不存在时返回 null
     */
    public static String readAssetConfig(@NonNull Context context) {
        // The asset root listing is scanned for an exact, case-sensitive match first, so a missing
        // file yields null without opening anything.
        String fileName = StringDecoder.decode(new byte[]{}, 197);
        try {
            String[] files = context.getAssets().list("");
            boolean found = false;
            if (files != null) {
                for (String file : files) {
                    if (file.equals(fileName)) {
                        found = true;
                        break;
                    }
                }
            }
            if (found) {
                InputStream stream = context.getAssets().open(fileName);
                // The buffer is sized from available() and filled in one read, then decoded as
                // UTF-8.
                byte[] data = new byte[stream.available()];
                stream.read(data);
                stream.close();
                return new String(data, StandardCharsets.UTF_8);
            }
        } catch (IOException exp) {
            // An I/O failure while listing or reading is printed and the method falls through to
            // return null.
            exp.printStackTrace();
        }
        return null;
    }

    /**
     * 从应用私有目录下的 XML 文件中读取配置文本，失败时返回 null
     */
    public static String readXmlConfig(@NonNull Context context) {
        String path = context.getFilesDir().getAbsolutePath() + File.separator
                + StringDecoder.decode(new byte[]{}, 75);
        File file = new File(path);
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            FileInputStream stream = new FileInputStream(file);
            // Takes the first element anywhere under the root whose tag matches the decoded name;
            // item(0) is null when none matches, so the method returns null.
            Element element = (Element) factory.newDocumentBuilder().parse(stream).getDocumentElement()
                    .getElementsByTagName(StringDecoder.decode(new byte[]{}, 225)).item(0);
            if (element != null) {
                return element.getTextContent();
            }
        } catch (Exception exp) {
            // 读取或解析失败时忽略
        }
        return null;
    }

    /**
     * 加载配置：assets 中的配置已启用时优先使用，否则尝试 XML 文件中的配置
     */
    public static RemoteConfig load(@NonNull Context context) {
        // Null or empty asset text makes fromJson return null, so assetConfig may be null here.
        RemoteConfig assetConfig = fromJson(readAssetConfig(context));
        if (assetConfig != null && assetConfig.enabled) {
            return assetConfig;
        }
        // Reached when the asset config is missing, failed to parse, or has enabled false; the XML
        // config wins whenever it parses, whatever its own flag.
        RemoteConfig fileConfig = fromJson(readXmlConfig(context));
        if (fileConfig != null) {
            return fileConfig;
        }
        // Returns the disabled asset config if it parsed, otherwise null.
        return assetConfig;
    }

    public static RemoteConfig fromJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        RemoteConfig config = new RemoteConfig();
        // The instance is discarded when parseJson reports failure, so callers get either a config
        // whose three arrays were non-empty or null.
        if (config.parseJson(json)) {
            config.rawJson = json;
            return config;
        }
        return null;
    }

    public ConfigGroupList getSections() {
        return sections;
    }

    /**
     * Reads each top-level key in turn inside one try block, so a JSONException from any read
     * stops the rest, but flags and fields already set keep their values. The key tested with has
     * and the key then read each come from their own decode call.
     */
    public final boolean parseJson(String jsonConfig) {

        boolean sectionsOk=false, entriesOk=false,rulesOk=false;
        try {
            JSONObject rootObj = new JSONObject(jsonConfig);
            if(rootObj.has(Decrypter.decrypt(new byte[]{}, 189))) {
                JSONArray jsonArray = rootObj.getJSONArray(Decrypter.decrypt(new byte[]{}, 157));
                sectionsOk = parseSections(jsonArray);
            }

            if(rootObj.has(StringDecoder.decode(new byte[]{}, 63))) {
                JSONArray entriesArray = rootObj.getJSONArray(Decrypter.decrypt(new byte[]{}, 70));
                entriesOk = parseEntries(entriesArray);
            }
            if(rootObj.has(Decrypter.decrypt(new byte[]{}, 65))) {
                JSONArray entriesArray = rootObj.getJSONArray(StringDecoder.decode(new byte[]{}, 38));
                rulesOk = parseRules(entriesArray);
            }

            if(rootObj.has(StringDecoder.decode(new byte[]{}, 37))) {
                int d = rootObj.getInt(StringDecoder.decode(new byte[]{}, 233));
                // Only 1 enables; 0, 2 or any other integer leaves enabled false. A value that
                // cannot be read as an int throws and skips the remaining keys.
                enabled = d == 1;
            }

            if(rootObj.has(StringDecoder.decode(new byte[]{}, 30))) {
                // The value is read and discarded; a failed read still throws and ends parsing.
                rootObj.getString(Decrypter.decrypt(new byte[]{}, 179));
            }

            if(rootObj.has(StringDecoder.decode(new byte[]{}, 13))) {
                rootObj.getString(Decrypter.decrypt(new byte[]{}, 164));
            }

            if(rootObj.has(Decrypter.decrypt(new byte[]{}, 174))) {
                rootObj.getString(StringDecoder.decode(new byte[]{}, 84));
            }

            if(rootObj.has(StringDecoder.decode(new byte[]{}, 57))) {
                // The extras value is itself JSON text; it is parsed again and one field is taken
                // with optString, which yields an empty string when that field is absent.
                String extrasJson = rootObj.getString(StringDecoder.decode(new byte[]{}, 116));
                if(!TextUtils.isEmpty(extrasJson)) {
                    JSONObject jsonObject = new JSONObject(extrasJson);
                    // Assigns the static field, so the last config parsed sets the value seen by
                    // every instance.
                    extras = jsonObject.optString(StringDecoder.decode(new byte[]{}, 69));
                }
            }

        }catch (JSONException exp) {
            exp.printStackTrace();
        }
        // Success needs all three arrays present and non-empty. Example: one section, an empty
        // entries array and one rule give true, false, true, so the parse fails and fromJson
        // returns null.
        return sectionsOk && entriesOk && rulesOk;
    }

    /**
     * An element that is not an object is printed and skipped, and a group whose parse returns
     * false is dropped. The result depends only on the array length: a one-element array whose
     * group is dropped still returns true, and an empty array returns false.
     */
    public final boolean parseSections(JSONArray jsonArray) {
        boolean any=false;
        this.sections.clear();
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                ConfigGroup group = new ConfigGroup();
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                if (group.parse(jsonObject))
                {
                    sections.add(group);
                }

            } catch (JSONException exp) {
                exp.printStackTrace();
            }
        }
        return any || jsonArray.length() > 0;
    }

    public String getRawJson() {
        return rawJson;
    }

    /**
     * Same pattern as parseSections: skipped elements do not affect the result, which is true
     * exactly when the array has at least one element.
     */
    public final boolean parseEntries(JSONArray jsonArray) {
        boolean any=false;
        this.entries.clear();
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                ConfigEntry configEntry = new ConfigEntry();
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                if (configEntry.parse(jsonObject))
                {
                    this.entries.add(configEntry);
                }

            } catch (JSONException exp) {
                exp.printStackTrace();
            }
        }
        return any || jsonArray.length() > 0;
    }

    /**
     * 查找项条目
     * @param configGroup 项目名称
     * @param key 项
     * @return 值
     */
    public ConfigValue findValue(String configGroup, String key) {
        // Returns null when there are no sections or either argument is null or empty. Group names
        // are compared after lowercasing both sides, so Net matches net; the first matching group
        // answers, and if it lacks the key the result is null without checking later groups of the
        // same name.
        if(sections.size() > 0) {
            if(!TextUtils.isEmpty(configGroup) && !TextUtils.isEmpty(key)) {
                for(int i=0; i<sections.size(); i++) {
                    ConfigGroup item1 = sections.get(i);
                    if(item1 != null) {

                        if(ConfigGroup.getName(sections.get(i)).toLowerCase().equals(configGroup.toLowerCase())) {
                            return sections.get(i).findValue(key);
                        }
                    }
                }
            }
        }

        return null;
    }

    /**
     * ConfigRule.parse returns true in every case, so every object element is added, and the
     * result is true exactly when the array is non-empty.
     */
    public final boolean parseRules(JSONArray jsonArray) {
        boolean any=false;
        this.rules.clear();
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                ConfigRule cfgRule = new ConfigRule();
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                if (cfgRule.parse(jsonObject))
                {
                    this.rules.add(cfgRule);
                }

            } catch (JSONException exp) {
                exp.printStackTrace();
            }
        }
        return any || jsonArray.length() > 0;
    }


    /**
     * A non-static inner class, so each instance is tied to an enclosing RemoteConfig.
     */
    public class ConfigEntryList extends ArrayList<ConfigEntry> {
    }

    public static class ConfigRule {
        public final ArrayList<Integer> ids = new ArrayList<>();
        public final ArrayList<String> patterns = new ArrayList<>();


        /**
         * The first read's result is discarded. Patterns are required: if that array is missing,
         * getJSONArray throws, the exception is printed, both lists stay empty and ids are not
         * read. A bad element partway through keeps the items read before it. Returns true in
         * every case, so callers never drop a rule.
         */
        public boolean parse(JSONObject jsonObject) {

            JsonUtils.getStringOrDefault(jsonObject, StringDecoder.decode(new byte[]{}, 162), "");
            try {
                JSONArray patternArray = jsonObject.getJSONArray(Decrypter.decrypt(new byte[]{26, 115, 23, 100}, 105));
                for (int i=0; i<patternArray.length(); i++) {
                    patterns.add(patternArray.getString(i));
                }

                if(jsonObject.has(StringDecoder.decode(new byte[]{}, 106))){
                    JSONArray idArray = jsonObject.getJSONArray(StringDecoder.decode(new byte[]{}, 196));
                    for (int i=0; i<idArray.length(); i++) {
                        ids.add(idArray.getInt(i));
                    }
                }


            }catch (JSONException exp) {
                exp.printStackTrace();
            }


            return true;

        }
    }

    /**
     * One entry whose scalar fields are also mirrored as strings in attributes, together with any
     * pairs from a nested sources object.
     */
    public static class ConfigEntry {

        public String key;
        public String type;
        public String label;
        public int priority;
        public String[] tags = null;
        public final HashMap<String, String> attributes = new HashMap<>();
        public HashMap<String, String> sources = null;

        public String getType(){
            return this.type;
        }

        public boolean parse(JSONObject jsonObject) {

            key = JsonUtils.getStringOrDefault(jsonObject, Decrypter.decrypt(new byte[]{}, 178), "");
            type = JsonUtils.getStringOrDefault(jsonObject, StringDecoder.decode(new byte[]{}, 251), "");
            label = JsonUtils.getStringOrDefault(jsonObject, Decrypter.decrypt(new byte[]{}, 28), "");
            // Priority falls back to 100, while the string fields fall back to an empty string.
            priority = JsonUtils.getIntOrDefault(jsonObject, Decrypter.decrypt(new byte[]{}, 48), 100);

            String tagsValue = JsonUtils.getStringOrDefault(jsonObject, Decrypter.decrypt(new byte[]{}, 244), "");
            if(!TextUtils.isEmpty(tagsValue)) {
                // Tags are split on a decoded separator, which String.split treats as a regular
                // expression.
                tags = tagsValue.split(StringDecoder.decode(new byte[]{}, 158));
            }

            attributes.put(StringDecoder.decode(new byte[]{}, 204), key);
            attributes.put(StringDecoder.decode(new byte[]{}, 227), type);
            attributes.put(Decrypter.decrypt(new byte[]{}, 5), label);
            // Priority is stored as its decimal text, for example 100 becomes "100".
            attributes.put(Decrypter.decrypt(new byte[]{}, 95), priority + "");

            if(tags != null) {

                // Appends a decoded suffix after every tag, then cuts the last character. Example
                // with tags a and b and a one-character suffix s: the loop gives asbs and the
                // substring gives asb.
                String tagStr = "";
                int length = tags.length;
                for (int i = 0; i < length; i++) {
                    //noinspection StringConcatenationInLoop
                    tagStr += tags[i] + StringDecoder.decode(new byte[]{}, 0);
                }
                tagStr = tagStr.substring(0, tagStr.length() - 1);

                attributes.put(Decrypter.decrypt(new byte[]{}, 44), tagStr);
            }

            if(jsonObject.has(StringDecoder.decode(new byte[]{}, 133))) {
                try {
                    // The map is created before the nested object is read, so once the key is
                    // present sources is non-null even if reading fails; pairs copied before a
                    // failure are kept.
                    sources = new HashMap<>();
                    JSONObject srcObj = jsonObject.getJSONObject(StringDecoder.decode(new byte[]{}, 61));
                    JSONArray srcNames = srcObj.names();
                    if(srcNames != null) {
                        for(int i = 0; i < srcNames.length(); i++) {
                            sources.put(srcNames.getString(i), srcObj.getString(srcNames.getString(i)));
                            // Source pairs go into attributes after the fixed fields, so a source
                            // name equal to one of those attribute keys replaces its value.
                            attributes.put(srcNames.getString(i), srcObj.getString(srcNames.getString(i)));
                        }
                    }

                }catch (JSONException exp) {
                    exp.printStackTrace();
                }
            }

            return true;
        }
    }

    /**
     * 组，包含多个值
     */
    public static class ConfigGroup {


        public String name;
        public final ArrayList<ConfigValue> values = new ArrayList<>();

        public static String getName(ConfigGroup group) {
            return group.name;
        }

        /**
         * Returns true whenever the values key is present, even if reading that array fails and
         * the group ends with no values; a group without the key is rejected. The two reads after
         * the name are discarded.
         */
        public boolean parse(JSONObject jsonObject) {

            name = JsonUtils.getStringOrDefault(jsonObject, Decrypter.decrypt(new byte[]{}, 135), "");
            JsonUtils.getStringOrDefault(jsonObject, Decrypter.decrypt(new byte[]{}, 5), "");
            JsonUtils.getStringOrDefault(jsonObject, StringDecoder.decode(new byte[]{}, 5), "");

            if(jsonObject.has(StringDecoder.decode(new byte[]{}, 140))) {
                try {
                    JSONArray valuesArray = jsonObject.getJSONArray(StringDecoder.decode(new byte[]{}, 102));
                    parseValues(valuesArray);
                }catch (JSONException exp) {
                    exp.printStackTrace();
                }
                return true;
            } else {
                return false;
            }
        }
        /**
         * Each value receives the group's name before its own parse, so name must already be set,
         * as parse does. The list is not cleared, so calling this twice appends.
         */
        public void parseValues(JSONArray jsonArray) {
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    ConfigValue cv = new ConfigValue();
                    ConfigValue.setName(cv, name);
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    if (cv.parse(jsonObject))
                    {
                        values.add(cv);
                    }

                } catch (JSONException exp) {
                    exp.printStackTrace();
                }
            }
        }
        public ArrayList<ConfigValue> getValues() {
            return this.values;
        }
        /**
         * Linear search by path ignoring case; the first match wins and no match gives null.
         */
        public ConfigValue findValue(String name) {
            if(values.size() > 0) {
                for(int i=0; i<values.size(); i++) {
                    ConfigValue configValue = values.get(i);
                    if(ConfigValue.getPath(configValue).equalsIgnoreCase(name)) {
                        return configValue;
                    }
                }
            }
            return null;
        }
    }

    public static class ConfigValue {
        public String path;
        public int priority;
        public String name;
        public String value;
        public String type;
        public String extra;

        public static String setName(ConfigValue value, String name) {
            value.name = name;
            return name;
        }

        public static String getPath(ConfigValue configValue) {
            return configValue.path;
        }

        public String getName() {
            return name;
        }

        public int getPriority() {
            return this.priority;
        }

        public String getType() {
            return this.type;
        }

        public String getPath() {
            return this.path;
        }

        public String getValue() {
            return this.value;
        }

        public String getExtra() {
            return this.extra;
        }

        /**
         * Strings default to empty and integers to -1; two reads are discarded. Always returns
         * true, so parseValues adds every object element.
         */
        public boolean parse(JSONObject jsonObject) {
            path = JsonUtils.getStringOrDefault(jsonObject, StringDecoder.decode(new byte[]{}, 63), "");
            type = JsonUtils.getStringOrDefault(jsonObject, StringDecoder.decode(new byte[]{}, 181), "");
            JsonUtils.getStringOrDefault(jsonObject, StringDecoder.decode(new byte[]{}, 90), "");
            value = JsonUtils.getStringOrDefault(jsonObject, Decrypter.decrypt(new byte[]{}, 215), "");
            JsonUtils.getIntOrDefault(jsonObject, StringDecoder.decode(new byte[]{}, 67), -1);
            priority = JsonUtils.getIntOrDefault(jsonObject, StringDecoder.decode(new byte[]{}, 182), -1);
            extra = JsonUtils.getStringOrDefault(jsonObject, StringDecoder.decode(new byte[]{}, 154), "");
            return true;
        }
    }

    public static class ConfigGroupList extends ArrayList<ConfigGroup> {
    }

    public static class ConfigRuleList extends ArrayList<ConfigRule> {
    }

    /**
     * Instance accessor for the static extras field, so every instance returns the same value.
     */
    public String getExtras() {
        return extras;
    }

    /**
     * 额外参数
     */
    public static String extras = "";


}
