package com.vivo.mobilead.nnative.viewcallback;

/**
 * 标记广告上点击区域 6 的控件（见 NativeManager.getArea）
 */
public interface S6View {
}
