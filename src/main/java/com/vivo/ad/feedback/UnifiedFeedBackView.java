/*
 * Shows a small ad tag (logo, ad text and tag label) inside a transparent frame. When the ad data
 * carries feedback entries, tapping the tag opens a feedback dialog. The nested builder holds
 * styling and listeners, and getView builds the frame and calls showFeedback. showFeedback decides
 * whether feedback is offered, stores the ad data and listeners through setFeedback, fills the tag
 * and installs it through setCustomView. The view's own show, dismiss and feedback listeners sit
 * between the dialog and the caller's listeners. They record whether the dialog is open and
 * whether feedback was given, then pass each event on.
 */
package com.vivo.ad.feedback;

import app.util.codec.StringDecoder;
import app.util.codec.Decrypter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.view.ADTagView;
import com.vivo.ad.view.PrivacyPermissionDialog;
import com.vivo.mobilead.listener.ThresholdClickListener;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.base.annotation.Nullable;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.Utils;
import com.vivo.mobilead.util.ViewUtils;

public class UnifiedFeedBackView extends FrameLayout {
    public static final String VIEW_TAG = null;
    /**
     * Most recently built tag view. getTagView overwrites it on every call, so the indicator
     * updates in showFeedback's dialog listeners and in setSimpleTag() act on whatever tag it
     * holds at that moment.
     */
    private ADTagView mAdLogo;
    private String sourceAppend;
    /**
     * Passed to the dialog on each tap. Once a feedback callback sets it true, it stays true until
     * setFeedback assigns it again.
     */
    private boolean isFeedback = false;
    /**
     * The caller's feedback listener. It receives the accumulated isFeedback value rather than the
     * raw flag from the dialog.
     */
    private UnifiedFeedBackDialog.FeedbackListener valFeedbackListener;
    private DialogInterface.OnShowListener onShowListener;
    private DialogInterface.OnDismissListener onDismissListener;
    private ADItemData itemData;
    private PrivacyPermissionDialog.OnDialogListener permissionListener;
    /**
     * True between the dialog's show and dismiss callbacks. isFeedbackShow reads it, and
     * setFeedback resets it to false.
     */
    private boolean isDalogShow = false;

    /**
     * Creates a fresh tag styled from the builder's text, padding, background and corner values
     * and records it in mAdLogo. It does not attach the tag to this frame.
     */
    private ADTagView getTagView(BuilderNewFeedBack builder) {
        mAdLogo = new ADTagView(getContext());
        mAdLogo.setTextStyle(builder.textSize, builder.textColor);
        mAdLogo.setPadding(builder.paddingLeft, builder.paddingTop, builder.paddingRight, builder.paddingBottom);
        mAdLogo.setTagBackground(builder.backgroundColor, builder.cornerRadii);
        return mAdLogo;
    }

    public UnifiedFeedBackView(@NonNull Context context) {
        super(context);
        initView();
    }

    public UnifiedFeedBackView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public UnifiedFeedBackView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public UnifiedFeedBackView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }
    /**
     * Shared by all four constructors so the frame starts transparent and only the tag's own
     * background shows.
     */
    private void initView() {
        setBackgroundColor(Color.TRANSPARENT);
    }
    /**
     * Builds a tag whose feedback indicator is off (last argument false) and adds it with no click
     * listener. Unlike setCustomView, it does not clear existing children first.
     */
    private void setSimpleTag(BuilderNewFeedBack builder, String logo, String adText, String tag) {
        ADTagView tagView = getTagView(builder);
        tagView.setNewTagData(MaterialHelper.from().getBitmap(logo), adText, tag, false);
        addView(tagView);
    }

    public boolean isFeedbackShow() {
        return isDalogShow;
    }

    /**
     * Makes view the sole child of this frame and, when isFeedBack is true, wires a tap on it to
     * open the feedback dialog. A null view is ignored and the current children stay.
     */
    public void setCustomView(View view, boolean isFeedBack) {

        if (view == null) {
            return;
        }

        // A view that already has a parent cannot be added to another, so it is detached first,
        // which lets a view be moved here from elsewhere.
        if (view.getParent() != null) {
            ((ViewGroup) (view.getParent())).removeView(view);
        }

        // Only a tag that offers feedback gets a click listener; taps are routed through
        // ThresholdClickListener to onThreadholdClick.
        if (isFeedBack) {
            view.setOnClickListener(new ThresholdClickListener() {
                @Override
                public void onThreadholdClick(View v) {
                    // The dialog is built only from an Activity; with any other Context the tap
                    // does nothing.
                    if (getContext() instanceof Activity) {
                        Activity contextActivity = (Activity)getContext();
                    // The dialog gets this view's wrapper listeners, not the caller's, so
                    // isDalogShow and isFeedback stay current. The fields are read at tap time, so
                    // a later setFeedback call applies to the next tap.
                    new UnifiedFeedBackDialog.Builder(contextActivity)
                            .setSourceAppend(sourceAppend)
                            .setAdItemData(itemData)
                            .setDismissListener(dismissListener)
                            .setShowListener(showListener)
                            .setFeedbackListener(feedbackListener)
                            .setPrivacyAndPermissionDialogListener(permissionListener)
                            .setIsFeedBack(isFeedback)
                            .showFeedback();
                    }
                }
            });
        }

        // Clearing first keeps at most one child, so repeated showFeedback calls replace the tag
        // instead of stacking tags.
        removeAllViews();
        addView(view);
    }
    /**
     * Marks the dialog open before forwarding to the show listener stored by setFeedback.
     */
    private DialogInterface.OnShowListener showListener = new DialogInterface.OnShowListener() {
        @Override
        public void onShow(DialogInterface dialog) {
            isDalogShow = true;
            if (onShowListener != null) {
                onShowListener.onShow(dialog);
            }
        }
    };

    /**
     * Marks the dialog closed before forwarding to the dismiss listener stored by setFeedback.
     */
    private DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            isDalogShow = false;
            if (onDismissListener != null) {
                onDismissListener.onDismiss(dialog);
            }
        }
    };

    private UnifiedFeedBackDialog.FeedbackListener feedbackListener = new UnifiedFeedBackDialog.FeedbackListener() {
        @Override
        public void onFeedback(String id, boolean feedback) {
            // Sticky OR. With isFeedback false, onFeedback(id, true) sets it true and forwards
            // true; a later onFeedback(id, false) still forwards true.
            isFeedback = isFeedback || feedback;
            if (valFeedbackListener != null) {
                valFeedbackListener.onFeedback(id, isFeedback);
            }
        }
    };

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
    }

    /**
     * Replaces all dialog-related state in one call, then resets the open flag and re-enables the
     * view. Passing nulls and false, as showFeedback does when feedback is not offered, clears the
     * listeners and the item data.
     */
    public void setFeedback(ADItemData itemData, String sourceAppend, DialogInterface.OnShowListener onShowListener,
                            DialogInterface.OnDismissListener onDismissListener,
                            UnifiedFeedBackDialog.FeedbackListener feedbackListener, boolean isFeedback,
                            PrivacyPermissionDialog.OnDialogListener listener) {
        this.onShowListener = onShowListener;
        this.onDismissListener = onDismissListener;
        this.itemData = itemData;
        this.sourceAppend = sourceAppend;
        this.valFeedbackListener = feedbackListener;
        this.permissionListener = listener;
        isDalogShow = false;
        this.isFeedback = isFeedback;
        setEnabled(true);
    }
    /**
     * Uses the flag set through the builder's setIsFeedback, which is false unless it was set.
     */
    public void showFeedback(BuilderNewFeedBack builder) {
        showFeedback(builder, builder.isFeedback);
    }
    /**
     * The tag is built first so that mAdLogo points to it before any dialog listener can fire.
     * Then setFeedback stores the state, the tag is filled, and setCustomView attaches it with or
     * without a click listener.
     */
    public void showFeedback(BuilderNewFeedBack builder, boolean isFeedBack) {
        ADTagView tagView = getTagView(builder);
        // Gives the frame a newly generated id on every call.
        setId(ViewUtils.generateViewId());
        AdConfig adConfig = null;
        if (builder.adItemData != null && builder.adItemData.getAdConfig() != null) {
            adConfig = builder.adItemData.getAdConfig();
        }
        // Feedback is offered only if the ad config allows interactive tags (or there is no
        // config) and the ad has at least one feedback entry. With no config and two entries the
        // result is true. A config returning false gives false whatever the entries. A config
        // returning true with a null or empty list also gives false.
        boolean isShowFeedback = adConfig != null ? adConfig.isShowAdTagInteractive() : true;
        isShowFeedback = isShowFeedback && builder.adItemData != null && builder.adItemData.getFeedbacks() != null && builder.adItemData.getFeedbacks().size() > 0 ? true : false;
        if (isShowFeedback) {
            setFeedback(builder.adItemData, builder.sourceAppend, new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    // Sets the tag's indicator while the dialog is open; the dismiss listener
                    // below sets a different value when it closes.
                    mAdLogo.setFeedbackIndicator(StringDecoder.decode(new byte[]{}, 78));
                    // The view's own showListener has already set this flag before calling this
                    // listener; setting it here as well keeps the flag right even if this listener
                    // is reached another way.
                    isDalogShow = true;
                    if (builder.showListener != null) {
                        builder.showListener.onShow(dialog);
                    }
                }
            }, new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    mAdLogo.setFeedbackIndicator(Decrypter.decode(new byte[]{}, 248));
                    isDalogShow = false;
                    if (builder.dismissListener != null) {
                        builder.dismissListener.onDismiss(dialog);
                    }
                }
            }, builder.feedbackListener, isFeedBack, builder.permissionListener);
        } else {
            // Feedback not offered, so this clears any item data and listeners left from an
            // earlier call.
            setFeedback(null, null, null, null, null, false, null);
        }
        // Without ad data the tag stays unfilled but is still attached below. The last argument
        // turns the feedback indicator on only when feedback is offered.
        if (builder.adItemData != null) {
            tagView.setNewTagData(MaterialHelper.from().getBitmap(builder.adItemData.getAdLogo()),
                    builder.adItemData.getAdText(),
                    builder.adItemData.getTag(),
                    isShowFeedback);
        }
        setCustomView(tagView, isShowFeedback);
    }

    /**
     * Turns the current tag into a plain label by hiding its indicator and making it
     * non-clickable. It does nothing before any tag has been built.
     */
    public void setSimpleTag() {
        if (mAdLogo != null) {
            mAdLogo.hidFeedbackIndicator();
            mAdLogo.setClickable(false);
        }
    }

    /**
     * Collects styling, ad data and listeners. getView and getSimpleView each create a new view
     * from the current values, so one builder can produce several views.
     */
    public static class BuilderNewFeedBack {
        /**
         * Private, so it changes only through setIsFeedback; showFeedback(builder) uses it as the
         * feedback flag it passes on.
         */
        private boolean isFeedback;
        public Context context;
        public String logo;
        public String text;
        public ADItemData adItemData;
        public String sourceAppend;
        public int textSize = 10;
        public int textColor = Color.WHITE;
        public int paddingLeft, paddingTop, paddingRight, paddingBottom;
        public float[] cornerRadii;
        public int backgroundColor;
        public String tag;
        public DialogInterface.OnShowListener showListener;
        public DialogInterface.OnDismissListener dismissListener;
        private UnifiedFeedBackDialog.FeedbackListener feedbackListener;
        private PrivacyPermissionDialog.OnDialogListener permissionListener;

        public BuilderNewFeedBack(Context context, ADItemData adItemData, String sourceAppend) {
            this.context = context;
            this.adItemData = adItemData;
            this.sourceAppend = sourceAppend;
            initParams();
        }

        /**
         * Constructor for the simple tag path; adItemData stays null here.
         */
        public BuilderNewFeedBack(Context context,String logo, String text, String tag) {
            this.context = context;
            this.logo = logo;
            this.text = text;
            this.tag = tag;
            initParams();
        }

        /**
         * Defaults shared by both constructors: 5 dp horizontal and 2 dp vertical padding, and a 3
         * dp radius on every corner. The eight array values are an x and y radius for each of the
         * four corners. This must run after context is set, because the dp conversions need it.
         */
        private void initParams() {
            paddingLeft = DensityUtils.dp2px(context, 5);
            paddingTop = DensityUtils.dp2px(context, 2);
            paddingRight = DensityUtils.dp2px(context, 5);
            paddingBottom = DensityUtils.dp2px(context, 2);
            backgroundColor = Color.parseColor(StringDecoder.decode(new byte[]{}, 105));
            float radius = DensityUtils.dip2px(context, 3);
            cornerRadii = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
            // Receives adItemData as it is at construction, which is null for the logo, text and
            // tag constructor.
            Utils.buildFeedback(adItemData);
        }

        public BuilderNewFeedBack setIsFeedback(boolean isFeedback) {
            this.isFeedback = isFeedback;
            return this;
        }

        public BuilderNewFeedBack setTextStyle(int textSize, int textColor) {
            this.textSize = textSize;
            this.textColor = textColor;
            return this;
        }

        public BuilderNewFeedBack setPadding(int left, int top, int right, int bottom) {
            paddingLeft = left;
            paddingTop = top;
            paddingRight = right;
            paddingBottom = bottom;
            return this;
        }

        public BuilderNewFeedBack setTagBackground(int backgroundColor, float[] cornerRadii) {
            this.backgroundColor = backgroundColor;
            // The array reference itself is stored, so later changes the caller makes to it show
            // up in tags built afterwards.
            this.cornerRadii = cornerRadii;
            return this;
        }

        public BuilderNewFeedBack setFeedbackListener(UnifiedFeedBackDialog.FeedbackListener feedbackListener) {
            this.feedbackListener = feedbackListener;
            return this;
        }

        public BuilderNewFeedBack setOnShowListener(DialogInterface.OnShowListener showListener) {
            this.showListener = showListener;
            return this;
        }


        public BuilderNewFeedBack setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
            this.dismissListener = dismissListener;
            return this;
        }

        public BuilderNewFeedBack setPrivacyAndPermissionDialogListener(PrivacyPermissionDialog.OnDialogListener listener) {
            this.permissionListener = listener;
            return this;
        }

        /**
         * Full path: a styled tag whose feedback handling is decided by showFeedback.
         */
        public UnifiedFeedBackView getView() {
            UnifiedFeedBackView feedbackView = new UnifiedFeedBackView(context);
            feedbackView.showFeedback(this);
            return feedbackView;
        }

        /**
         * Simple path: a tag from the builder's logo, text and tag strings, with no feedback
         * indicator or click handling.
         */
        public UnifiedFeedBackView getSimpleView() {
            UnifiedFeedBackView feedbackView = new UnifiedFeedBackView(context);
            feedbackView.setSimpleTag(this, logo, text, tag);
            return feedbackView;
        }
    }


}
