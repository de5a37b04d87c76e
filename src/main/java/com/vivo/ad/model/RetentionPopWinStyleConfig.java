package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 挽留弹窗 / 点击奖励样式配置
 */
public class RetentionPopWinStyleConfig implements Serializable {
    private int triggeringBehavior;

    public RetentionPopWinStyleConfig(JSONObject object) {
        this.triggeringBehavior = JsonParserUtil.getInt("triggeringBehavior", object);
    }

    public int getTriggeringBehavior() {
        return this.triggeringBehavior;
    }
}
