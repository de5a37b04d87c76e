/*
 * Overlay controls for the reward video page. setData comes first, because clicks, feedback, the
 * five elements and the retain dialog all read the stored ad and listener. The add and create
 * methods each place one group of controls, and the page then drives the countdown and close state
 * through updateReward, showClose and showJustClose. Dialog show and dismiss events reach the
 * listener through the shared dialogShowListener and dialogDismissListener.
 */
package com.vivo.mobilead.unified.base.view.reward;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.feedback.FeedBackDialog;
import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.ad.view.ADTagView;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.unified.base.callback.InteractiveClickListener;
import com.vivo.mobilead.unified.base.callback.InteractiveRetainClickListener;
import com.vivo.mobilead.unified.base.view.CloseDialog;
import com.vivo.mobilead.unified.base.view.CloseVideoRetainDialog;
import com.vivo.mobilead.unified.base.view.CustomToast;
import com.vivo.mobilead.unified.base.view.dialog.VDialog;
import com.vivo.mobilead.unified.base.view.dialog.coordinate.CoordinateInfo;
import com.vivo.mobilead.unified.base.view.dialog.listener.DialogAreaClickListener;
import com.vivo.mobilead.util.AdItemDataUtil;
import com.vivo.mobilead.util.DensityUtils;

/**
 * 激励视频播放页上盖在广告之上的公共控件：右上角的奖励倒计时与关闭，左上角的静音，广告标与反馈，
 * 底部的五要素，提示与挽留弹窗。点击交给 InteractiveClickListener
 */
public class RewardCommonView extends RelativeLayout {
    /**
     * May be null; the feedback tag, five elements and retain dialog all allow for that.
     */
    private ADItemData adItemData;
    private InteractiveClickListener listener;
    private InteractiveRetainClickListener retainClickListener;
    /**
     * Extra callback run only for the retain dialog, after dialogShowListener.
     */
    private DialogInterface.OnShowListener retainReportShowListener;
    private final CustomToast toast;
    private TextView countDownView;
    private TextView closeView;
    private TextView muteView;
    /**
     * Current sound state, flipped on each tap; muteClick gets no state, so the listener keeps its
     * own.
     */
    private boolean mute;

    public RewardCommonView(Context context) {
        super(context);
        toast = new CustomToast(context);
    }

    public void setData(ADItemData adItemData, InteractiveClickListener listener) {
        this.adItemData = adItemData;
        this.listener = listener;
    }

    public void setInteractiveRetainClickListener(InteractiveRetainClickListener listener) {
        this.retainClickListener = listener;
    }

    public void setRetainReportShowListener(DialogInterface.OnShowListener listener) {
        this.retainReportShowListener = listener;
    }

    /**
     * Builds white text on half-transparent black with 6dp padding and adds it to parent before
     * returning, so callers only set text and visibility.
     */
    private TextView label(Context context, ViewGroup parent) {
        TextView view = new TextView(context);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0x80000000);
        int padding = DensityUtils.dip2px(context, 6);
        view.setPadding(padding, padding, padding, padding);
        parent.addView(view);
        return view;
    }

    /**
     * A horizontal row pinned to the top and to the side given by verb, a RelativeLayout rule such
     * as ALIGN_PARENT_LEFT, with 16dp margins.
     */
    private LinearLayout corner(Context context, int verb) {
        LinearLayout corner = new LinearLayout(context);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_TOP);
        params.addRule(verb);
        params.topMargin = params.leftMargin = params.rightMargin = DensityUtils.dip2px(context, 16);
        addView(corner, params);
        return corner;
    }

    /** 右上角：奖励倒计时与关闭（关闭先不出现） */
    public void addClose(Context context) {
        // The countdown is added first, so Close sits to its right in the row.
        LinearLayout corner = corner(context, ALIGN_PARENT_RIGHT);
        countDownView = label(context, corner);
        // Both stay hidden until updateReward or showClose/showJustClose is called.
        countDownView.setVisibility(GONE);
        closeView = label(context, corner);
        closeView.setText("Close");
        closeView.setVisibility(GONE);
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.playCloseClick();
                }
            }
        });
    }

    /** 左上角的静音开关；muteState 1 为开始就静音 */
    public void addMute(Context context, int muteState) {
        // Any other value starts with the sound on.
        mute = muteState == 1;
        muteView = label(context, corner(context, ALIGN_PARENT_LEFT));
        muteView.setText(mute ? "Sound off" : "Sound on");
        muteView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag and label change before the listener is told.
                mute = !mute;
                muteView.setText(mute ? "Sound off" : "Sound on");
                if (listener != null) {
                    listener.muteClick();
                }
            }
        });
    }

    /** 左下角的广告标：点它打开反馈 */
    public void addFeedbackAndAdTag(final String sourceAppend) {
        // With no ad data, no tag is added.
        if (adItemData == null) {
            return;
        }
        ADTagView tagView = new ADTagView(getContext());
        tagView.setNewTagData(MaterialHelper.from().getBitmap(adItemData.getAdLogo()), adItemData.getAdText(),
                adItemData.getTag(), false);
        tagView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The listener is told first; the dialog then uses the shared show and dismiss
                    // listeners, so dialogShow and dialogHide fire for feedback too.
                    listener.feedbackClick();
                }
                new FeedBackDialog.Builder(getContext()).setAdItemData(adItemData).setSourceAppend(sourceAppend)
                        .setShowListener(dialogShowListener).setDismissListener(dialogDismissListener).showFeedback();
            }
        });
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.addRule(ALIGN_PARENT_LEFT);
        addView(tagView, params);
    }

    /** 底部的五要素：应用名、版本、开发者 */
    public void createFiveElement(String sourceAppend) {
        // No ad data or no app info means nothing is added.
        NormalAppInfo appInfo = adItemData == null ? null : adItemData.getNormalAppInfo();
        if (appInfo == null) {
            return;
        }
        TextView view = new TextView(getContext());
        view.setTextColor(Color.WHITE);
        // Joined by single spaces; a null field shows as the text null.
        view.setText(appInfo.getName() + " " + appInfo.getVersionName() + " " + appInfo.getDeveloper());
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.addRule(CENTER_HORIZONTAL);
        addView(view, params);
    }

    public void showToast(String text) {
        toast.showToast(text);
    }

    /** 还差几秒拿到奖励 */
    public void updateReward(int total, int elapsed) {
        // Example: total 30 and elapsed 12 show "18s"; elapsed equal to total shows "0s"; elapsed
        // over total keeps the last text. Before addClose nothing happens.
        if (countDownView == null || elapsed > total) {
            return;
        }
        countDownView.setText((total - elapsed) + "s");
        countDownView.setVisibility(VISIBLE);
    }

    /** 拿到奖励了：倒计时换成关闭 */
    public void showClose() {
        if (countDownView != null) {
            countDownView.setVisibility(GONE);
        }
        // Hides the countdown and then shows Close through the shared path.
        showJustClose();
    }

    /** 可以关闭了（奖励还没拿到时倒计时还在关闭的左边） */
    public void showJustClose() {
        if (closeView != null) {
            closeView.setVisibility(VISIBLE);
        }
    }

    public boolean isCloseShown() {
        // True only after addClose and then showClose or showJustClose.
        return closeView != null && closeView.getVisibility() == VISIBLE;
    }

    /** 广告按钮的状态（见 AdItemDataUtil.getBtnTextStatus） */
    public int getIconStatus() {
        return AdItemDataUtil.getBtnTextStatus(getContext(), adItemData);
    }

    /** 奖励没拿到就关：挽留弹窗（点击领奖励的样式或关闭确认） */
    public void showInterruptDialog() {
        AdConfig adConfig = adItemData == null ? null : adItemData.getAdConfig();
        // Click-reward style type 1 picks CloseVideoRetainDialog; no config, or any other value,
        // picks CloseDialog.
        VDialog<ADItemData> dialog = adConfig != null && adConfig.getClickRewardStyleType() == 1
                ? new CloseVideoRetainDialog(getContext()) : new CloseDialog(getContext());
        dialog.bindData(adItemData);
        dialog.setAreaClickListener(new DialogAreaClickListener() {
            @Override
            public void onAreaClickListener(int code, CoordinateInfo coordinate, Constants.TriggerAction triggerAction) {
                // 501 goes to interuptCloseClick, 502 to interuptResumeClick, and 503 to 505 to
                // the retain listener. Any other code, or a missing listener, does nothing.
                if (code == 501 && listener != null) {
                    listener.interuptCloseClick();
                } else if (code == 502 && listener != null) {
                    listener.interuptResumeClick();
                } else if (retainClickListener != null && code >= 503 && code <= 505) {
                    // The Analysis carries the trigger action and the tap's view coordinates; with
                    // no coordinate, x and y stay unset.
                    Analysis analysis = new Analysis().setTriggerAction(triggerAction);
                    if (coordinate != null) {
                        analysis.setX(coordinate.getX()).setY(coordinate.getY());
                    }
                    retainClickListener.onClick(analysis, code);
                }
            }
        });
        dialog.setShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                // The shared dialogShow runs before the retain report.
                dialogShowListener.onShow(d);
                if (retainReportShowListener != null) {
                    retainReportShowListener.onShow(d);
                }
            }
        });
        dialog.setDismissListener(dialogDismissListener);
        dialog.show();
    }

    /**
     * Initialised during construction, before any method can run, so the feedback and retain
     * dialogs always get a non-null listener.
     */
    private final DialogInterface.OnShowListener dialogShowListener = new DialogInterface.OnShowListener() {
        @Override
        public void onShow(DialogInterface dialog) {
            if (listener != null) {
                listener.dialogShow();
            }
        }
    };

    private final DialogInterface.OnDismissListener dialogDismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            if (listener != null) {
                listener.dialogHide();
            }
        }
    };
}
