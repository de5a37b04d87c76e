/*
 * Contract for ad dialogs: bind typed data, register area-click, show and dismiss listeners, then
 * show or dismiss.
 */
package com.vivo.mobilead.unified.base.view.dialog;

import android.content.DialogInterface;

import com.vivo.mobilead.unified.base.view.dialog.listener.DialogAreaClickListener;

/**
 * 广告的对话框：绑定数据、区域点击、打开与关上的回调
 */
public interface VDialog<T> {
    void bindData(T data);

    void setAreaClickListener(DialogAreaClickListener listener);

    void setDismissListener(DialogInterface.OnDismissListener listener);

    void setShowListener(DialogInterface.OnShowListener listener);

    void show();

    void dismiss();
}
