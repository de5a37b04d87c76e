/*
 * Dialog that rebuilds its content on every show(int) call: a title with the app name, a body 300
 * dp high, then an OK button that dismisses. Type 0 loads the app's privacy policy URL in a
 * WebView, type 1 lists the permissions one per line, and any other value shows the description in
 * a scroll view. The listener gets onShow right after the dialog appears. It gets dismiss from the
 * dismiss listener, which fires whether the OK button, the back key or an outside touch closed the
 * dialog.
 */
package com.vivo.ad.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.mobilead.util.DensityUtils;

/**
 * 下载类广告应用的隐私政策（0）、权限（1）、介绍（2）对话框；打开与关上时告诉 {@link OnDialogListener}
 */
public class PrivacyPermissionDialog extends Dialog {
    public static final int TYPE_PRIVACY = 0;
    public static final int TYPE_PERMISSION = 1;
    public static final int TYPE_DESCRIPTION = 2;

    private final ADItemData adItemData;
    private final String sourceAppend;
    private OnDialogListener dialogListener;

    public interface OnDialogListener {
        void onShow();

        void dismiss();
    }

    public PrivacyPermissionDialog(Context context, ADItemData adItemData, String sourceAppend) {
        super(context);
        this.adItemData = adItemData;
        this.sourceAppend = sourceAppend;
        // A window feature must be requested before any content is set, and show(int) sets content
        // only later.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // This is registered once in the constructor, so every dismissal path reaches the
        // listener, including dismissals after repeated shows.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dialogListener != null) {
                    dialogListener.dismiss();
                }
            }
        });
    }

    /**
     * Set this before show(int); otherwise that show's onShow is missed.
     */
    public void setDialogListener(OnDialogListener listener) {
        this.dialogListener = listener;
    }

    /** 打开对话框，显示应用的隐私政策、权限或介绍 */
    public void show(int type) {
        Context context = getContext();
        // A null ad or null app info still shows the dialog, with an empty title and an empty
        // body.
        NormalAppInfo appInfo = adItemData != null ? adItemData.getNormalAppInfo() : null;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int padding = DensityUtils.dip2px(context, 16);
        root.setPadding(padding, padding, padding, padding);
        TextView title = new TextView(context);
        title.setText(appInfo != null ? appInfo.getName() : "");
        root.addView(title);
        View content;
        if (type == TYPE_PRIVACY) {
            WebView webView = new WebView(context);
            // With an empty or missing URL, the WebView stays blank.
            if (appInfo != null && !TextUtils.isEmpty(appInfo.getPrivacyPolicyUrl())) {
                webView.loadUrl(appInfo.getPrivacyPolicyUrl());
            }
            content = webView;
        } else {
            TextView text = new TextView(context);
            if (appInfo != null) {
                // Permissions are joined with newlines, e.g. [A, B] becomes "A\nB". Every type
                // other than 1 takes the description.
                text.setText(type == TYPE_PERMISSION ? TextUtils.join("\n", appInfo.getPermissions()) : appInfo.getDescription());
            }
            ScrollView scroll = new ScrollView(context);
            scroll.addView(text);
            content = scroll;
        }
        // The body has a fixed 300 dp height at full width, so longer content scrolls inside it
        // while the button stays visible.
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(context, 300)));
        Button close = new Button(context);
        close.setText(android.R.string.ok);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        root.addView(close);
        // Setting content again replaces the previous tree, so repeated calls don't stack views.
        setContentView(root);
        show();
        // This is called after show(), so the listener runs once the dialog is on screen.
        if (dialogListener != null) {
            dialogListener.onShow();
        }
    }
}
