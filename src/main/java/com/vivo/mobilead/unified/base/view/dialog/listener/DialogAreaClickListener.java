/*
 * Callback for a tap inside an ad dialog, giving the area code, the tap position and the trigger
 * action.
 */
package com.vivo.mobilead.unified.base.view.dialog.listener;

import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.unified.base.view.dialog.coordinate.CoordinateInfo;

/**
 * 广告对话框里某个区域被点击：区域的代码、点击的位置、触发动作
 */
public interface DialogAreaClickListener {
    void onAreaClickListener(int code, CoordinateInfo coordinate, Constants.TriggerAction triggerAction);
}
