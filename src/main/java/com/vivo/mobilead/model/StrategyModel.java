/*
 * Parses one strategy JSON into lookup tables when constructed; nothing in the class changes them
 * afterwards. A media posId maps to units keyed by sourceType, and bidding positions and test
 * toasts come from the same object. Malformed entries are skipped rather than failing the parse.
 */
package com.vivo.mobilead.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import com.vivo.ad.model.PositionUnit;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * 服务端下发的广告策略：各广告联盟的应用 id，聚合广告位的各渠道与测试提示
 */
public class StrategyModel {
    private final String gdtAppId;
    /** 媒体广告位id -> 渠道 -> 该渠道的广告位 */
    private final HashMap<String, HashMap<Integer, PositionUnit>> positions = new HashMap<>();
    /** 竞价的媒体广告位 */
    private final java.util.HashSet<String> biddingPositions = new java.util.HashSet<>();
    /** 渠道 -> 测试提示 */
    private final HashMap<Integer, String> toasts = new HashMap<>();

    public StrategyModel(JSONObject object) {
        this.gdtAppId = JsonParserUtil.getString("gdtAppId", object);
        JSONArray positionArray = object.optJSONArray("positions");
        for (int i = 0; positionArray != null && i < positionArray.length(); i++) {
            JSONObject position = positionArray.optJSONObject(i);
            JSONArray unitArray = position == null ? null : position.optJSONArray("units");
            // A position with no units array is skipped entirely, including its bidding flag.
            if (unitArray == null) {
                continue;
            }
            HashMap<Integer, PositionUnit> units = new HashMap<>();
            for (int j = 0; j < unitArray.length(); j++) {
                JSONObject unit = unitArray.optJSONObject(j);
                if (unit != null) {
                    // Units are keyed by sourceType, so a later unit with the same sourceType
                    // replaces an earlier one. A missing sourceType reads as 0.
                    int sourceType = unit.optInt("sourceType");
                    // showFactor defaults to 1 when absent. A missing priority reads as 0 and a
                    // missing posId as an empty string.
                    units.put(sourceType, new PositionUnit(unit.optString("posId"), sourceType,
                            unit.optInt("priority"), (float) unit.optDouble("showFactor", 1)));
                }
            }
            // A repeated position posId replaces the earlier unit map.
            positions.put(position.optString("posId"), units);
            // Only a bidding value equal to 1 marks the position.
            if (position.optInt("bidding") == 1) {
                biddingPositions.add(position.optString("posId"));
            }
        }
        JSONObject toastObject = object.optJSONObject("toasts");
        if (toastObject != null) {
            for (java.util.Iterator<String> keys = toastObject.keys(); keys.hasNext(); ) {
                String key = keys.next();
                try {
                    // Keys must parse as integers: "3" maps to channel 3, while "abc" is dropped.
                    toasts.put(Integer.valueOf(key), toastObject.optString(key));
                } catch (NumberFormatException ignored) {
                }
            }
        }
    }

    public HashMap<Integer, PositionUnit> getPositionUnits(String posId) {
        return positions.get(posId);
    }

    public boolean isBidding(String posId) {
        return biddingPositions.contains(posId);
    }

    public HashMap<Integer, String> getToasts() {
        return toasts;
    }

    public String getGdtAppId() {
        return this.gdtAppId;
    }
}
