package com.vivo.mobilead.nnative.viewcallback;

/**
 * 标记广告上点击区域 14 的控件（见 NativeManager.getArea）
 */
public interface S14View {
}
