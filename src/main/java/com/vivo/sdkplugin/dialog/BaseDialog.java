/*
 * Base for the SDK's message dialogs. The constructor builds a DialogLayout as content, copies its
 * title, content and two button views into fields, and clears a background view, all before any
 * subclass constructor body runs. Subclasses then fill those views through the setters and use the
 * clicked flag to ignore repeated taps.
 */
package com.vivo.sdkplugin.dialog;

import app.util.codec.Decrypter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

/** 弹窗基类 */
public class BaseDialog extends Dialog {
    private TextView titleView;
    private TextView contentView;
    public DialogLayout layout;
    private TextView leftButton;
    private TextView rightButton;
    /** 构造时传入的context */
    public Context ownerContext;
    /**
     * Set by subclass click handlers to drop repeat taps; only resetClicked clears it.
     */
    public boolean clicked = false;

    public BaseDialog(Context context) {
        super(context);
        ownerContext = context;

        setCanceledOnTouchOutside(false);
        // Must run before bindViews, which reads the layout this call assigns; an override that
        // leaves layout null leaves every view field null.
        createContentView();
        bindViews();
        hideBackground();
    }

    private void bindViews() {
        if (layout != null) {
            titleView = layout.getTitleTextView();
            contentView = layout.getContentView();
            leftButton = layout.getLeftButton();
            rightButton = layout.getRightButton();
        }
    }

    public TextView setRightButtonText(String text) {
        // Needs the layout to have supplied a right button, since there is no null check here,
        // unlike the text setters.
        rightButton.setText(text);
        return rightButton;
    }

    public void resetClicked() {
        clicked = false;
    }

    public void createContentView() {
        // A ColorDrawable of 0 is fully transparent, so only the DialogLayout's own drawing shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));

        DialogLayout dialogLayout = new DialogLayout(ownerContext);
        setContentView(dialogLayout, dialogLayout.getDefaultLayoutParams());
        layout = dialogLayout;
    }

    private void hideBackground() {
        try {
            // With null type and package, getIdentifier needs a fully qualified resource name; if
            // no id or view is found, the exception is caught and that background stays.
            findViewById(getContext().getResources().getIdentifier(Decrypter.decrypt2(new byte[]{}, 107), null, null)).setBackgroundColor(0);
        } catch (Exception e) {
            // 找不到该视图时忽略
        }
    }

    public TextView setLeftButtonText(String text) {
        leftButton.setText(text);
        return leftButton;
    }

    /** 内容区域 */
    public View getContentView() {
        return contentView;
    }

    public void setContentText(String content) {
        if (contentView != null) {
            // The text is parsed as HTML, so tags in it are rendered rather than shown; nothing
            // happens if the layout gave no content view.
            contentView.setText(Html.fromHtml(content));
        }
    }

    public Context getOwnerContext() {
        return ownerContext;
    }

    public void setTitleText(String titleText) {
        if (titleView != null) {
            titleView.setText(Html.fromHtml(titleText));
        }
    }
}
