package com.vivo.mobilead.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import org.json.JSONObject;

/**
 * 服务端下发的广告策略：各广告联盟的应用 id
 */
public class StrategyModel {
    private final String gdtAppId;

    public StrategyModel(JSONObject object) {
        this.gdtAppId = JsonParserUtil.getString("gdtAppId", object);
    }

    public String getGdtAppId() {
        return this.gdtAppId;
    }
}
