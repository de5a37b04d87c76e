/*
 * Shows a short toast with the given text, using the context stored in the SDK helper; nothing is
 * shown for empty text or when no context is stored.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.util.thread.SafeRunnable;

/**
 * 测试提示：聚合里胜出的渠道有测试提示时（策略下发）弹出
 */
public class TestToast {

    public static void show(final String text) {
        final Context context = VivoAdHelper.from().getContext();
        if (TextUtils.isEmpty(text) || context == null) {
            return;
        }
        // Posted as a SafeRunnable, so a failing toast is logged instead of being thrown on the
        // main thread.
        MainHandlerManager.getInstance().runOnUIThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
