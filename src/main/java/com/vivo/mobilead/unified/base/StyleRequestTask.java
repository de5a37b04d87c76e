/*
 * A Callable meant to run on an executor: the chained setters store the ad and the orientation,
 * and call produces a DynamicInfo, the kind of result BaseAdWrap.waitDynamicInfo waits for through
 * a Future.
 */
package com.vivo.mobilead.unified.base;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.model.DynamicInfo;

import java.util.concurrent.Callable;

/**
 * 广告的动态样式（服务端给的模板数据 styleData）：在工作线程里按屏幕方向构建样式的视图。
 * 这个构建里的虚拟视图框架不加载模板，构建不出视图：结果为 null，广告用原生的页面
 */
public class StyleRequestTask implements Callable<DynamicInfo> {
    private ADItemData adItemData;
    private int orientation;

    public static StyleRequestTask build() {
        return new StyleRequestTask();
    }

    public StyleRequestTask setAdItemData(ADItemData adItemData) {
        this.adItemData = adItemData;
        return this;
    }

    public StyleRequestTask setOrientation(int orientation) {
        this.orientation = orientation;
        return this;
    }

    @Override
    public DynamicInfo call() {
        // Always null, which waitDynamicInfo passes on just as it does a timeout.
        return null;
    }
}
