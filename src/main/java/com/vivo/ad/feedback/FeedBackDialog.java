/*
 * Shows an ad's negative-feedback options in a list dialog with no title, built through Builder.
 * Builder collects the context, the ad and the listeners and checks that there is something to
 * show. It then creates the dialog, hands the top-level options to the UnifiedFeedbackAdapter and
 * positions the window before showing it. Tapping an option that has sub-options hands those
 * sub-options to the adapter inside the same dialog. Tapping a leaf option reports its name to the
 * FeedbackListener and closes the dialog.
 */
package com.vivo.ad.feedback;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.vivo.ad.model.ADFeedback;
import com.vivo.ad.model.ADItemData;

import java.util.ArrayList;

/**
 * 广告标记上的负反馈对话框：列出广告的反馈选项，有下一级的进入下一级，选中一项即反馈（选项的名称）并关上
 */
public class FeedBackDialog extends Dialog {

    /** 用户对广告做了反馈（选项的名称） */
    public interface FeedbackListener {
        void onFeedback(String id);
    }

    private final UnifiedFeedbackAdapter adapter;
    private FeedbackListener feedbackListener;

    /**
     * The constructor is private, so only Builder creates the dialog. Builder sets the listener
     * and fills the adapter after construction; this works because the click handler reads both
     * fields when the tap happens.
     */
    private FeedBackDialog(Context context) {
        super(context);
        // This must come before setContentView, because Android rejects window features requested
        // after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        adapter = new UnifiedFeedbackAdapter(context);
        ListView listView = new ListView(context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ADFeedback feedback = adapter.getItem(position);
                // An option with children passes them to the adapter at level 1 and returns. The
                // dialog stays open and no listener is told.
                if (feedback.getChildren() != null && !feedback.getChildren().isEmpty()) {
                    adapter.showMajorFeedback(feedback.getChildren(), 1);
                    return;
                }
                // Without a listener, the tap still closes the dialog.
                if (feedbackListener != null) {
                    feedbackListener.onFeedback(feedback.getName());
                }
                // Dismissing fires the dismiss listener given to the Builder, if one was set.
                dismiss();
            }
        });
        setContentView(listView);
    }

    public static class Builder {
        private final Context context;
        private ADItemData adItemData;
        private String sourceAppend;
        private DialogInterface.OnDismissListener dismissListener;
        private DialogInterface.OnShowListener showListener;
        private FeedbackListener feedbackListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setAdItemData(ADItemData adItemData) {
            this.adItemData = adItemData;
            return this;
        }

        public Builder setSourceAppend(String sourceAppend) {
            this.sourceAppend = sourceAppend;
            return this;
        }

        public Builder setDismissListener(DialogInterface.OnDismissListener dismissListener) {
            this.dismissListener = dismissListener;
            return this;
        }

        public Builder setShowListener(DialogInterface.OnShowListener showListener) {
            this.showListener = showListener;
            return this;
        }

        public Builder setFeedbackListener(FeedbackListener feedbackListener) {
            this.feedbackListener = feedbackListener;
            return this;
        }

        /** 在屏幕中间打开 */
        public void showFeedback() {
            showFeedback(Gravity.CENTER, 0f);
        }

        /** 打开对话框，列出广告的反馈选项；没有选项或页面已关时不打开 */
        public void showFeedback(int gravity, float verticalMargin) {
            // Returns without a dialog when the context is null, when an Activity context is
            // finishing, or when the ad or its option list is null or empty. A context that is not
            // an Activity skips the finishing check.
            if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())
                    || adItemData == null || adItemData.getFeedbacks() == null
                    || adItemData.getFeedbacks().isEmpty()) {
                return;
            }
            FeedBackDialog dialog = new FeedBackDialog(context);
            dialog.feedbackListener = feedbackListener;
            // The new ArrayList copies the ad's options, so the adapter does not hold the ad's own
            // list object. The top level is handed over with 0.
            dialog.adapter.showMajorFeedback(new ArrayList<>(adItemData.getFeedbacks()), 0);
            dialog.setOnDismissListener(dismissListener);
            dialog.setOnShowListener(showListener);
            Window window = dialog.getWindow();
            if (window != null) {
                // The gravity and vertical margin replace the window's defaults before show.
                // verticalMargin is a fraction of the container's height, so 0f adds no offset.
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.gravity = gravity;
                lp.verticalMargin = verticalMargin;
                window.setAttributes(lp);
            }
            dialog.show();
        }
    }
}
