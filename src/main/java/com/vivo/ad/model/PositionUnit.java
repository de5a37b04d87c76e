/*
 * Plain value with public mutable fields, set by the constructor; nothing validates the id, source
 * type, priority or show factor.
 */
package com.vivo.ad.model;

/**
 * 聚合广告位的一个渠道：渠道（vivo、穿山甲、广点通、快手）在该渠道的广告位id、优先级与展现系数
 */
public class PositionUnit {
    public String posId;
    public int sourceType;
    public int priority;
    public float showFactor;

    public PositionUnit(String posId, int sourceType, int priority, float showFactor) {
        this.posId = posId;
        this.sourceType = sourceType;
        this.priority = priority;
        this.showFactor = showFactor;
    }
}
