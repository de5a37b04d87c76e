package com.vivo.mobilead.model;

/**
 * 一次点击的分析信息：点在广告的哪个区域
 */
public class Analysis {
    /** 点击区域：1 banner，3 结束卡片，7 视频，8 整个广告区域 */
    public int area;
}
