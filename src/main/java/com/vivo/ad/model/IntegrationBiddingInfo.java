/*
 * Holds bidding data read once from a JSON object in the constructor: an integer source type and a
 * string load parameter. There are no setters, so both values are fixed after construction.
 */
package com.vivo.ad.model;

import app.util.codec.StringDecoder;
import app.util.codec.Decrypter;

import com.vivo.ic.jsonparser.JsonParserUtil;

import org.json.JSONObject;

/**
 * 广告出价数据
 */
public class IntegrationBiddingInfo implements java.io.Serializable {

    private String loadParam;

    private int sourceType;

    public String getLoadParam() {
        return loadParam;
    }

    public int getSourceType() {
        return sourceType;
    }

    public IntegrationBiddingInfo(JSONObject jsonObject) {
        sourceType = JsonParserUtil.getInt(Decrypter.decode(new byte[]{}, 104), jsonObject);
        loadParam = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 202), jsonObject);
    }
}
