/*
 * Parses one feedback option from JSON and recurses into its children array, so a single
 * constructor call builds the whole option tree. FeedBackDialog and UnifiedFeedBackDialog walk
 * this tree one level at a time.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 广告的负反馈选项：名称、说明、图标，及下一级选项
 */
public class ADFeedback implements Serializable {
    private final String name;
    private final String desc;
    private final String icon;
    /**
     * Never null. When the children array is missing, or none of its entries are objects, the list
     * stays empty and the dialogs treat the option as a leaf.
     */
    private final ArrayList<ADFeedback> children = new ArrayList<>();

    public ADFeedback(JSONObject object) {
        this.name = JsonParserUtil.getString("name", object);
        this.desc = JsonParserUtil.getString("desc", object);
        this.icon = JsonParserUtil.getString("icon", object);
        JSONArray array = JsonParserUtil.getJSONArray("children", object);
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                // Entries that are not JSON objects are skipped instead of causing a failure.
                JSONObject item = array.optJSONObject(i);
                if (item != null) {
                    children.add(new ADFeedback(item));
                }
            }
        }
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getIcon() {
        return icon;
    }

    /**
     * Returns the live list, so a caller's changes alter this option's tree.
     */
    public ArrayList<ADFeedback> getChildren() {
        return children;
    }
}
