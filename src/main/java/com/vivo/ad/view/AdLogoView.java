/*
 * Renders a small ad badge: an optional logo image, a short tag text, and a small indicator shown
 * when the ad offers feedback options. setLogoData stores the ad and its listeners, then
 * parserData gets the logo bitmap from a cache or loads it asynchronously and passes the result to
 * setData, which builds the visible content. Tapping the badge opens a feedback dialog built from
 * the stored ad, source string and three internal listeners. Those listeners track whether the
 * dialog is showing and whether feedback was already submitted, and they forward show and dismiss
 * events to the caller's listeners.
 */
package com.vivo.ad.view;

import app.util.codec.StringDecoder;
import app.util.codec.Decrypter;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.vivo.ad.feedback.FeedBackDialog;
import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.listener.ThresholdClickListener;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.base.annotation.Nullable;
import com.vivo.mobilead.util.AssetsTool;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.download.image.VivoImageloader;
import com.vivo.mobilead.util.download.image.model.SimpleImageLoadLoadListener;

public class AdLogoView extends LinearLayout {

    /**
     * 最大文本长度 文本最多只能显示10位
     */
    private final int MAX_TAG_LENGTH = 10;

    /**
     * Final defaults decoded in each constructor; initView reads both, so every constructor must
     * assign them before calling initView.
     */
    private final int defaultBgColor;
    private final int defaultTvColor;

    private ImageView mLogImage;
    private TextView mTagText;
    private ImageView mFeedbackIndicator;
    /**
     * Set to true only by feedbackListener and never reset here, so after one submission every
     * later tap shows a toast instead of the dialog.
     */
    private boolean isFeedback = false;
    /**
     * True between the dialog's show and dismiss callbacks; read through isFeedBackShow.
     */
    private boolean isFeedbackShow = false;
    private String mSourceAppend;
    private ADItemData mAdItemData;
    private DialogInterface.OnShowListener mOnShowListener;
    private DialogInterface.OnDismissListener mOnDismissListener;


    /**
     * Registered on the whole badge in initView, so a tap anywhere on the badge triggers it.
     */
    private OnClickListener onClickListener = new ThresholdClickListener() {
        @Override
        public void onThreadholdClick(View v) {
            // A second feedback attempt on the same view is blocked here once isFeedback is true.
            if (isFeedback) {
                toast();
                return;
            }
            // The dialog receives the internal listeners, not the caller's, so this view's state
            // updates before the caller's listeners are called.
            new FeedBackDialog.Builder(getContext())
                    .setSourceAppend(mSourceAppend)
                    .setAdItemData(mAdItemData)
                    .setDismissListener(dismissListener)
                    .setShowListener(showListener)
                    .setFeedbackListener(feedbackListener)
                    .showFeedback();
        }
    };

    /**
     * Records that the dialog is visible, then passes the event on to the optional listener given
     * to setLogoData.
     */
    private DialogInterface.OnShowListener showListener = new DialogInterface.OnShowListener() {
        @Override
        public void onShow(DialogInterface dialog) {
            isFeedbackShow = true;
            if (mOnShowListener != null) {
                mOnShowListener.onShow(dialog);
            }
        }
    };

    /**
     * Clears the visibility flag before notifying the caller, so isFeedBackShow already returns
     * false inside the caller's onDismiss.
     */
    private DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            isFeedbackShow = false;
            if (mOnDismissListener != null) {
                mOnDismissListener.onDismiss(dialog);
            }
        }
    };
    private FeedBackDialog.FeedbackListener feedbackListener = new FeedBackDialog.FeedbackListener() {
        @Override
        public void onFeedback(String id) {
            isFeedback = true;
        }
    };


    public AdLogoView(@NonNull Context context) {
        super(context);
        // Both colors are parsed from decoded strings.
        defaultBgColor = Color.parseColor(Decrypter.decrypt(new byte[]{}, 3));
        defaultTvColor = Color.parseColor(Decrypter.decrypt(new byte[]{}, 162));
        initView();
    }

    public AdLogoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        defaultBgColor = Color.parseColor(Decrypter.decrypt(new byte[]{}, 102));
        defaultTvColor = Color.parseColor(Decrypter.decrypt(new byte[]{}, 216));
        initView();
    }

    public AdLogoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        defaultBgColor = Color.parseColor(StringDecoder.decode(new byte[]{}, 187));
        defaultTvColor = Color.parseColor(Decrypter.decrypt(new byte[]{}, 192));
        initView();
    }

    private void initView() {
        setTag(Decrypter.decrypt(new byte[]{}, 142));
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Padding is 4dp left and right and 2dp top and bottom, converted to pixels for the
        // current screen density.
        int ph = DensityUtils.dp2px(getContext(), 4f);
        int pv = DensityUtils.dp2px(getContext(), 2f);
        setPadding(ph, pv, ph, pv);
        mTagText = new TextView(getContext());
        mTagText.setMaxLines(1);
        mTagText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f);
        mTagText.setTextColor(defaultTvColor);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        addView(mTagText, lp);
        // The indicator starts hidden; setData shows it only when the current ad has at least one
        // feedback entry.
        mFeedbackIndicator = new ImageView(getContext());
        mFeedbackIndicator.setVisibility(GONE);
        mFeedbackIndicator.setScaleType(ImageView.ScaleType.FIT_XY);
        mFeedbackIndicator.setImageDrawable(AssetsTool.getDrawable(getContext(),
                StringDecoder.decode(new byte[]{}, 227)));
        // The indicator has a fixed size of 6.5 by 3.73 dp, and FIT_XY stretches the drawable to
        // fill it.
        LinearLayout.LayoutParams flp = new LayoutParams(DensityUtils.dp2px(getContext(), 6.5f),
                DensityUtils.dp2px(getContext(), 3.73f));
        flp.leftMargin = DensityUtils.dip2px(getContext(), 2f);
        addView(mFeedbackIndicator, flp);
        setOnClickListener(onClickListener);
        // Null corner radii are passed, so the default background has no per-corner radii set.
        setTagBackground(defaultBgColor, null);
    }

    private void parserData() {
        // Without ad data there is nothing to show, so the badge keeps its current content.
        if (mAdItemData == null) {
            return;
        }
        // The cached bitmap is tried first; only a cache miss triggers a network or disk load
        // through the image loader.
        Bitmap bitmap = MaterialHelper.from().getBitmap(mAdItemData.getAdLogo());
        if (bitmap == null) {
            VivoImageloader.get().loadImage(mAdItemData.getAdLogo(), new SimpleImageLoadLoadListener() {

                @Override
                public void onFail(VivoAdError error) {
                    // A failed load falls back to text only: setData receives a null bitmap, so
                    // the ad text is joined in front of the tag.
                    setTagData(null, mAdItemData.getAdText(), mAdItemData.getTag());
                }

                @Override
                public void onSuccess(String imageLoaderKey, Bitmap b) {
                    // The callbacks read mAdItemData when they run, so if setLogoData is called
                    // again before the load finishes, the texts come from the newer ad.
                    setTagData(b, mAdItemData.getAdText(), mAdItemData.getTag());
                }
            });

        } else {
            setTagData(bitmap, mAdItemData.getAdText(), mAdItemData.getTag());
        }
    }

    /**
     * 设置显示数据 ，不需要图片 传null
     *
     * @param bitmap
     * @param adText 前缀文本，可以为空
     * @param tag    标签名
     */
    public void setTagData(Bitmap bitmap, String adText, String tag) {
        setData(bitmap, adText, tag);
    }


    /**
     * 设置显示数据 ，不需要图片 传null
     *
     * @param bitmap
     * @param prefix 前缀文本，可以为空
     * @param tag    标签名
     */
    public void setData(Bitmap bitmap, String prefix, String tag) {
        // A null tag becomes empty, so the length check below cannot throw.
        if (tag == null) {
            tag = "";
        }
        if (bitmap == null) {
            //无图片，直接拼接
            if (!TextUtils.isEmpty(prefix)) {
                tag = prefix + tag;
            }
            if (mLogImage != null) {
                mLogImage.setVisibility(GONE);
            }
        } else {
            //有图片用图片
            if (mLogImage == null) {
                int wh = DensityUtils.dp2px(getContext(), 11f);
                mLogImage = new ImageView(getContext());
                mLogImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                LayoutParams lp = new LayoutParams(wh,
                        wh);
                lp.rightMargin = DensityUtils.dp2px(getContext(), 3f);
                addView(mLogImage, 0, lp);
            }
            mLogImage.setImageBitmap(bitmap);
            mLogImage.setVisibility(VISIBLE);
        }
        String text = tag;
        // Text longer than 10 characters is cut to 10 and a decoded suffix is added: a
        // 14-character tag shows its first 10 characters plus the suffix. A text of exactly 10
        // stays whole.
        if (text.length() > MAX_TAG_LENGTH) {
            text = tag.substring(0, MAX_TAG_LENGTH) + Decrypter.decrypt(new byte[]{}, 230);
        }
        mTagText.setText(text);
        // The indicator depends on mAdItemData, which only setLogoData sets; a direct setData call
        // on a fresh view leaves the indicator hidden.
        if (mAdItemData != null && mAdItemData.getFeedbacks()!=null&&mAdItemData.getFeedbacks().size() > 0) {
            mFeedbackIndicator.setVisibility(VISIBLE);
        } else {
            mFeedbackIndicator.setVisibility(GONE);
        }
    }

    /**
     * 设置Logo
     *
     * @param adItemData    数据
     * @param sourceAppend  广告来自何处，主要用于反馈
     * @param onShowListener 用于展示反馈
     * @param onDismissListener 消失监听
     */
    public void setLogoData(ADItemData adItemData, final String sourceAppend, DialogInterface.OnShowListener onShowListener, DialogInterface.OnDismissListener onDismissListener) {
        // A null ad is ignored, and the previous ad, listeners and content stay in place.
        if (adItemData == null) return;
        mOnShowListener = onShowListener;
        mOnDismissListener = onDismissListener;
        mSourceAppend = sourceAppend;
        mAdItemData = adItemData;
        // Runs after all fields are assigned, because the click handler and setData read them.
        parserData();
    }

    /**
     * 设置ADlogo角标容器的背景颜色
     *
     * @param bgColor
     * @param cornerRadii
     */
    public void setTagBackground(int bgColor, float[] cornerRadii) {
        // Builds a new drawable on each call, replacing any background set earlier, including the
        // default from initView.
        GradientDrawable bgDrawable = new GradientDrawable();
        bgDrawable.setColor(bgColor);
        bgDrawable.setCornerRadii(cornerRadii);
        setBackground(bgDrawable);
    }

    /**
     * 设置ADlogo角标容器的背景
     *
     * @param drawable
     */
    public void setTagBackground(GradientDrawable drawable) {
        setBackground(drawable);
    }

    private void toast() {
        // The toast is centered on screen and tells the user that feedback was already given.
        Toast toast = Toast.makeText(getContext(), Decrypter.decrypt(new byte[]{}, 160), Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Lets the host check whether the feedback dialog is open, using the flag maintained by the
     * show and dismiss listeners.
     */
    public boolean isFeedBackShow() {
        return isFeedbackShow;
    }

}
