/*
 * FloatIconPopupWindow calls this when its icon is tapped, passing the icon view and an Analysis
 * of the touch.
 */
package com.vivo.mobilead.unified.base.callback;

import android.view.View;

import com.vivo.mobilead.model.Analysis;

/**
 * 广告控件被点击：点击的控件和点击的分析信息
 */
public interface OnADWidgetItemClickListener {
    void onClick(View view, Analysis analysis);
}
