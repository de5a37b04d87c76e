package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 广告配置
 */
public class AdConfig implements Serializable {
    private int clickableCtl;
    private int inAdPage;
    private int notInAdPage;
    private List<RetentionPopWinStyleConfig> clickRewardStyleList = new ArrayList<>();

    public AdConfig(JSONObject object) {
        this.clickableCtl = JsonParserUtil.getInt("clickableCtl", object);
        this.inAdPage = JsonParserUtil.getInt("inAdPage", object);
        this.notInAdPage = JsonParserUtil.getInt("notInAdPage", object);
        JSONArray array = JsonParserUtil.getJSONArray("clickRewardStyleList", object);
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item != null) {
                    clickRewardStyleList.add(new RetentionPopWinStyleConfig(item));
                }
            }
        }
    }

    /** 各区域可否点击：第 n 位（从 1 起）为区域 n */
    public int getClickableCtl() {
        return this.clickableCtl;
    }

    public int getInAdPage() {
        return this.inAdPage;
    }

    public int getNotInAdPage() {
        return this.notInAdPage;
    }

    public List<RetentionPopWinStyleConfig> getClickRewardStyleList() {
        return this.clickRewardStyleList;
    }
}
