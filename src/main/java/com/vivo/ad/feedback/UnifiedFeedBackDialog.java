/*
 * Shows the same kind of negative-feedback list as FeedBackDialog, but tied to an Activity and
 * without custom window placement. Builder collects the activity, the ad, the listeners and an
 * already-fed-back flag. It refuses to open when the activity is null or finishing, or when the ad
 * has no options. Otherwise it creates the dialog, gives the adapter the flag and the top-level
 * options, and shows it. Tapping an option that has sub-options opens the next level in place.
 * Tapping a leaf calls onFeedback with the option's name and true, then dismisses the dialog.
 */
package com.vivo.ad.feedback;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.vivo.ad.model.ADFeedback;
import com.vivo.ad.model.ADItemData;
import com.vivo.ad.view.PrivacyPermissionDialog;

import java.util.ArrayList;

/**
 * 广告的负反馈对话框：列出广告的反馈选项，有下一级的进入下一级，选中一项即反馈并关上
 */
public class UnifiedFeedBackDialog extends Dialog {

    /** 用户对广告做了反馈（选项的名称） */
    public interface FeedbackListener {
        /**
         * This dialog's click handler always passes true as the second argument.
         */
        void onFeedback(String id, boolean feedback);
    }

    private final UnifiedFeedbackAdapter adapter;
    private FeedbackListener feedbackListener;

    /**
     * Only Builder constructs the dialog. The listener field is assigned afterwards, which works
     * because the click handler reads it when the tap happens.
     */
    private UnifiedFeedBackDialog(Activity activity) {
        super(activity);
        // Requested before setContentView, as Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        adapter = new UnifiedFeedbackAdapter(activity);
        ListView listView = new ListView(activity);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ADFeedback feedback = adapter.getItem(position);
                // Non-empty children go to the adapter at level 1 and the tap ends here, with no
                // feedback reported.
                if (feedback.getChildren() != null && !feedback.getChildren().isEmpty()) {
                    adapter.showMajorFeedback(feedback.getChildren(), 1);
                    return;
                }
                if (feedbackListener != null) {
                    feedbackListener.onFeedback(feedback.getName(), true);
                }
                // Dismissing triggers the Builder's dismiss listener whether or not a feedback
                // listener was set.
                dismiss();
            }
        });
        setContentView(listView);
    }

    public static class Builder {
        private final Activity activity;
        private ADItemData adItemData;
        private String sourceAppend;
        private DialogInterface.OnDismissListener dismissListener;
        private DialogInterface.OnShowListener showListener;
        private FeedbackListener feedbackListener;
        private PrivacyPermissionDialog.OnDialogListener permissionListener;
        /**
         * Defaults to false, so the options show as not yet fed back unless setIsFeedBack(true) is
         * called before showFeedback.
         */
        private boolean isFeedBack;

        public Builder(Activity activity) {
            this.activity = activity;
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

        public Builder setPrivacyAndPermissionDialogListener(PrivacyPermissionDialog.OnDialogListener listener) {
            this.permissionListener = listener;
            return this;
        }

        /** 已经反馈过：选项显示为已反馈 */
        public Builder setIsFeedBack(boolean isFeedBack) {
            this.isFeedBack = isFeedBack;
            return this;
        }

        /** 打开对话框，列出广告的反馈选项；没有选项或页面已关时不打开 */
        public void showFeedback() {
            // An Activity is required here, so there is no path for a non-Activity context. A null
            // or empty option list also skips the dialog.
            if (activity == null || activity.isFinishing() || adItemData == null
                    || adItemData.getFeedbacks() == null || adItemData.getFeedbacks().isEmpty()) {
                return;
            }
            UnifiedFeedBackDialog dialog = new UnifiedFeedBackDialog(activity);
            dialog.feedbackListener = feedbackListener;
            // The flag is set before the options are handed over. The builder reads it only at
            // this moment, so a later setIsFeedBack call does not change a dialog that is already
            // open.
            dialog.adapter.setIsFeedBack(isFeedBack);
            // The copy keeps the adapter off the ad's own list object.
            dialog.adapter.showMajorFeedback(new ArrayList<>(adItemData.getFeedbacks()), 0);
            dialog.setOnDismissListener(dismissListener);
            dialog.setOnShowListener(showListener);
            // No layout params are changed, so the dialog opens at the default window placement.
            dialog.show();
        }
    }
}
