/*
 * Reports a press on one of two buttons, passing the press's CoordinateInfo and the TriggerAction
 * that fired it.
 */
package com.vivo.mobilead.unified.base.callback;

import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.unified.base.view.dialog.coordinate.CoordinateInfo;

/**
 * 两个按钮（左、右）的点击：点击的位置和触发动作
 */
public interface ActionClickListener {
    void onLeftClick(CoordinateInfo coordinate, Constants.TriggerAction triggerAction);

    void onRightClick(CoordinateInfo coordinate, Constants.TriggerAction triggerAction);
}
