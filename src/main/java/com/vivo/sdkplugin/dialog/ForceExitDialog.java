/*
 * Shows a blocking message whose only exit ends the app. showDialog takes the text from the params
 * map and opens a MessageDialog, whose right button kills the current process. Back presses and
 * outside touches are ignored. canDismiss always allows dismissal after logging, and getDialogType
 * reports 1.
 */
package com.vivo.sdkplugin.dialog;

import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.vivo.unionsdk.ui.BaseUnionDialog;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.Map;

/** 强制退出 */
public class ForceExitDialog extends BaseUnionDialog {
    public ForceExitDialog(Activity activity, Map<String, String> params) {
        super(activity, params);
    }

    @Override
    public void onStart() {
        super.onStart();
        LOG.d(Decrypter.decrypt2(new byte[]{}, 10),
                Decrypter.decrypt2(new byte[]{}, 170));
    }

    @Override
    public void showDialog() {
        super.showDialog();
        // The entry may be missing or empty; MessageDialog substitutes a fixed text in that case.
        String message = params.get(StringDecoder.decode(new byte[]{}, 9));
        MessageDialog dialog = new MessageDialog(activity, message);
        dialog.show();
    }

    @Override
    public boolean canDismiss() {
        LOG.d(StringDecoder.decode(new byte[]{}, 239),
                StringDecoder.decode(new byte[]{}, 176));
        return true;
    }

    @Override
    public void onRelease() {
        super.onRelease();
    }

    @Override
    public int getDialogType() {
        return 1;
    }

    /** 显示信息弹窗 */
    public static class MessageDialog extends BaseDialog {
        public String message;

        public MessageDialog(Context context, String message) {
            super(context);
            this.message = message;
            initViews();
        }

        @Override
        public void createContentView() {
            getWindow().setBackgroundDrawable(new ColorDrawable(0));
            DialogLayout dialogLayout = new DialogLayout(ownerContext, DialogLayout.Style.defaultStyle);
            setContentView(dialogLayout, dialogLayout.getDefaultLayoutParams());
            layout = dialogLayout;
        }

        public void initViews() {
            setTitleText(StringDecoder.decode(new byte[]{}, 234));
            // Null or empty text falls back to a fixed message so the body is never blank.
            if (TextUtils.isEmpty(message)) {
                message = StringDecoder.decode(new byte[]{}, 46);
            }
            setContentText(message);
            View view = getContentView();
            // Adds a 16dp left padding, converted to pixels by screen density; at density 2.0 that
            // is 32px. Skipped when the layout gives no TextView.
            if (view instanceof TextView) {
                view.setPadding((int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 16,
                        ownerContext.getResources().getDisplayMetrics()
                ), 0, 0, 0);
            }
            setRightButtonText(Decrypter.decrypt2(new byte[]{}, 211))
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Ends the whole process, not just the dialog, so no cancel or dismiss
                            // callback follows.
                            Helpers.killCurrentProcess();
                        }
                    });
        }

        @Override
        public void onBackPressed() {
        }
    }
}
