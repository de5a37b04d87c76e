/*
 * Each channel map comes from the strategy StrategyManager holds at call time. Every result is a
 * fresh map, so callers may change it without altering the strategy.
 */
package com.vivo.mobilead.util;

import com.vivo.ad.model.PositionUnit;
import com.vivo.mobilead.manager.StrategyManager;
import com.vivo.mobilead.model.StrategyModel;
import com.vivo.mobilead.parser.ParserField;

import java.util.HashMap;

/**
 * 聚合广告位：媒体的广告位在各渠道的广告位（服务端策略下发），聚合请求的超时与测试提示
 */
public class PositionHelper {

    /** 聚合请求等各渠道结果的时间 */
    private static final long DEFAULT_TIMEOUT = 5000;

    /**
     * 广告位的各渠道；策略里没有这个广告位时，只有 vivo 渠道本身的广告位
     */
    public static HashMap<Integer, PositionUnit> getPositionUnits(String posId) {
        StrategyModel model = StrategyManager.getInstance().getStrategyModel();
        HashMap<Integer, PositionUnit> units = model == null ? null : model.getPositionUnits(posId);
        // An empty strategy map is treated like a missing one.
        if (units != null && !units.isEmpty()) {
            return new HashMap<>(units);
        }
        HashMap<Integer, PositionUnit> vivoOnly = new HashMap<>();
        // The fallback is keyed by MediaSource.VIVO and reuses the caller's posId as that
        // channel's placement.
        vivoOnly.put(ParserField.MediaSource.VIVO, new PositionUnit(posId, ParserField.MediaSource.VIVO, 1, 1f));
        return vivoOnly;
    }

    /** 策略里广告位是否竞价（服务端比价各渠道的 token） */
    public static boolean isBidding(String posId) {
        StrategyModel model = StrategyManager.getInstance().getStrategyModel();
        // No strategy loaded means no bidding.
        return model != null && model.isBidding(posId);
    }

    /** 一类广告（adType）聚合请求的超时，毫秒 */
    public static Long getTimeout(int adType) {
        return DEFAULT_TIMEOUT;
    }

    /** 各渠道胜出时的测试提示 */
    public static HashMap<Integer, String> getToast() {
        StrategyModel model = StrategyManager.getInstance().getStrategyModel();
        // Without a strategy an empty map is returned rather than null.
        return model == null ? new HashMap<Integer, String>() : new HashMap<>(model.getToasts());
    }
}
