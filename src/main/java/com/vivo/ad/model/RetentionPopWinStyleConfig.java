/*
 * Reads the triggering behavior and the award hint prefix from a JSON object at construction; the
 * setters let later code replace either value. It is Serializable like the other parsed ad models.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 挽留弹窗 / 点击奖励样式配置
 */
public class RetentionPopWinStyleConfig implements Serializable {
    private int triggeringBehavior;
    private String awardHintPrefix;

    public RetentionPopWinStyleConfig(JSONObject object) {
        // This class only stores the int; its meaning is decided by the code that reads it.
        this.triggeringBehavior = JsonParserUtil.getInt("triggeringBehavior", object);
        this.awardHintPrefix = JsonParserUtil.getString("awardHintPrefix", object);
    }

    public int getTriggeringBehavior() {
        return this.triggeringBehavior;
    }

    public void setTriggeringBehavior(int triggeringBehavior) {
        this.triggeringBehavior = triggeringBehavior;
    }

    /** 领取奖励提示的前缀文字 */
    public String getAwardHintPrefix() {
        return this.awardHintPrefix;
    }

    public void setAwardHintPrefix(String awardHintPrefix) {
        this.awardHintPrefix = awardHintPrefix;
    }
}
