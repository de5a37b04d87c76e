/*
 * A retention dialog built entirely in code: a rounded vertical card holding a two-colour title,
 * the ad icon, the app name, a description, an install button and a quit text. The constructor
 * builds the whole view tree through initView, and the order of the init calls there fixes the
 * top-to-bottom order of the card's children. onTouch records the coordinates of the last finger
 * lift on any view it is attached to. Each click handler then wraps those coordinates in a
 * CoordinateInfo and sends them to the DialogAreaClickListener with an area code (503 install
 * button, 504 quit text, 505 icon or card) before dismissing. bindData must be called after
 * construction to fill in the texts, start the icon load and wire the button.
 */
package com.vivo.mobilead.unified.base.view;

import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.video.video.DynamicUtil;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.view.area.EndingCardBtnAdInstallView;
import com.vivo.mobilead.unified.base.view.area.EndingCardGifView;
import com.vivo.mobilead.unified.base.view.area.EndingCardLinearLayout;
import com.vivo.mobilead.unified.base.view.dialog.VDialog;
import com.vivo.mobilead.unified.base.view.dialog.coordinate.CoordinateInfo;
import com.vivo.mobilead.unified.base.view.dialog.listener.DialogAreaClickListener;
import com.vivo.mobilead.util.AdClickComplianceUtil;
import com.vivo.mobilead.util.AdItemDataUtil;
import com.vivo.mobilead.util.ColorUtil;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.ViewUtils;
import com.vivo.mobilead.util.download.image.VivoImageloader;
import com.vivo.mobilead.util.download.image.model.SimpleImageLoadLoadListener;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.File;

public class CloseVideoRetainDialog extends Dialog implements VDialog<ADItemData>, View.OnTouchListener {

    /**
     * Stays null until bindData runs, and the icon and card click handlers check it, so taps
     * before binding are ignored.
     */
    private ADItemData mItemData = null;
    /**
     * Every click path requires this listener; while it is null no click is reported and the
     * dialog is not dismissed by any of them.
     */
    private DialogAreaClickListener mDialogAreaClickListener;
    //x.y轴
    private int mX, mY;
    //屏幕x.y轴
    private int mRawY;
    private int mRawX;
    /**
     * Root card of the dialog; bindData also posts its image-load results through it so they reach
     * the views on the UI thread.
     */
    private EndingCardLinearLayout mContentLayout = null;
    private TextView mTvAppName;
    private TextView mTvAppDesc;
    private TextView mTitleText;
    private EndingCardGifView mIvIcon;
    private TextView mCruelQuit;
    private EndingCardBtnAdInstallView mAdInstallView;
    private Context mContext;
    /**
     * Title text; initTitleText colours it in two parts, split at a marker string.
     */
    private String mDefaultTextStr = Decrypter.decrypt2(new byte[]{}, 120);
    private String mInstallText = StringDecoder.decode(new byte[]{}, 32);
    private String mCruelQuitText = Decrypter.decrypt2(new byte[]{}, 50);

    /**
     * The view tree is complete once the constructor returns, so bindData can use the views
     * directly.
     */
    public CloseVideoRetainDialog(@NonNull Context context) {
        super(context);
        mContext = context;
        initView();
    }


    /**
     * Single line, ellipsized at the end, with 15dp side margins so long descriptions never widen
     * the card.
     */
    private void initAppDescText() {
        mTvAppDesc = new TextView(mContext);
        LinearLayout.LayoutParams mTvAppDescParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mTvAppDescParams.topMargin = DensityUtils.dip2px(mContext, 10);
        mTvAppDescParams.gravity = Gravity.CENTER_HORIZONTAL;
        mTvAppDescParams.leftMargin = DensityUtils.dip2px(mContext, 15);
        mTvAppDescParams.rightMargin = mTvAppDescParams.leftMargin;
        mTvAppDesc.setLayoutParams(mTvAppDescParams);
        mTvAppDesc.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 154)));
        mTvAppDesc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mTvAppDesc.setLines(1);
        mTvAppDesc.setEllipsize(TextUtils.TruncateAt.END);
        mContentLayout.addView(mTvAppDesc, mTvAppDescParams);
    }

    /**
     * Bold 19dp single-line name, ellipsized at the end, with the same 15dp side margins as the
     * description.
     */
    private void initAppNameText() {
        mTvAppName = new TextView(mContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = DensityUtils.dip2px(mContext, 13.333333f);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        mTvAppName.setLayoutParams(params);
        mTvAppName.setTextColor(Color.parseColor(Decrypter.decrypt2(new byte[]{}, 101)));
        mTvAppName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19);
        mTvAppName.setEllipsize(TextUtils.TruncateAt.END);
        params.leftMargin = DensityUtils.dip2px(mContext, 15);
        params.rightMargin = params.leftMargin;
        mTvAppName.setLines(1);
        mTvAppName.setTypeface(Typeface.DEFAULT_BOLD);
        mContentLayout.addView(mTvAppName, params);

    }

    /**
     * Last child of the card; its 20dp bottom margin provides the card's bottom spacing.
     */
    private void initCruelQuit() {
        mCruelQuit = new TextView(mContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = DensityUtils.dip2px(mContext, 20f);
        params.bottomMargin = DensityUtils.dip2px(mContext, 20f);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        mCruelQuit.setLayoutParams(params);
        mCruelQuit.setText(mCruelQuitText);
        mCruelQuit.setTextColor(Color.parseColor(Decrypter.decrypt2(new byte[]{}, 104)));
        mCruelQuit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        mCruelQuit.setTypeface(Typeface.DEFAULT_BOLD);
        mContentLayout.addView(mCruelQuit);
        mCruelQuit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dismiss sits inside this check, so with no listener set the quit text does
                // nothing.
                if (mDialogAreaClickListener != null) {
                    CoordinateInfo coordinateInfo = new CoordinateInfo(mRawX, mRawY, mX, mY);
                    mDialogAreaClickListener.onAreaClickListener(504, coordinateInfo, Constants.TriggerAction.CLICK);
                    dismiss();
                }
            }
        });
        // onTouch returns false, so the click listener still fires after the coordinates have been
        // recorded.
        mCruelQuit.setOnTouchListener(this);


    }

    /**
     * Fixed-size button of 206.67 x 46 dp; its label and click handling are set later in bindData.
     */
    private void initInstallButton() {
        mAdInstallView = new EndingCardBtnAdInstallView(mContext);
        mAdInstallView.setBtnBigger();
        mAdInstallView.setInstallText(mInstallText);
        int adBtnWidth = DensityUtils.dp2px(mContext, 206.66667f);
        int adBtnHeight = DensityUtils.dp2px(mContext, 46f);
        LinearLayout.LayoutParams buttonParms = new LinearLayout.LayoutParams(adBtnWidth, adBtnHeight);
        buttonParms.topMargin = DensityUtils.dip2px(mContext, 20);
        buttonParms.gravity = Gravity.CENTER_HORIZONTAL;
        mContentLayout.addView(mAdInstallView, buttonParms);

    }

    private void initMiddleAppIcon() {
        // The icon is a square of about 66.67dp, centred under the title.
        mIvIcon = new EndingCardGifView(mContext, DensityUtils.dip2px(mContext, 12));
        mIvIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        int mIvIconSize = DensityUtils.dip2px(mContext, 66.666664f);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(mIvIconSize, mIvIconSize);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        layoutParams.topMargin = DensityUtils.dip2px(mContext, 15);
        mContentLayout.addView(mIvIcon, layoutParams);
        mIvIcon.setOnTouchListener(this);
        mIvIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap counts only when the item is bound and AdClickComplianceUtil allows
                // ending-card clicks for it.
                if (mDialogAreaClickListener != null && mItemData != null && AdClickComplianceUtil.isEndingCardClickable(mItemData)) {  //支持结尾页点击
                    int area = 0;
                    String handJump = "";
                    // Failures from NativeManager are swallowed; the click is still reported, with
                    // area 0 and an empty handJump.
                    try {
                        area = NativeManager.from().getArea(view);
                        handJump = NativeManager.from().handlerJump(view);
                    } catch (Throwable e) {
                    }
                    CoordinateInfo coordinateInfo = new CoordinateInfo(mRawX, mRawY, mX, mY, area, handJump);
                    mDialogAreaClickListener.onAreaClickListener(505, coordinateInfo, Constants.TriggerAction.CLICK);
                    dismiss();
                }
            }
        });
    }

    private void initTitleText() {
        mTitleText = new TextView(mContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        params.topMargin = DensityUtils.dip2px(mContext, 20);
        mTitleText.setLayoutParams(params);
        mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);


        // The title is split at the first occurrence of conditionNor: characters before it get one
        // colour, and the rest to the end get another. For example, if the marker starts at index
        // 4 of a 10-character title, the spans cover 0–4 and 4–10. The code relies on the marker
        // being present, because indexOf returns -1 otherwise and setSpan rejects a negative end.
        SpannableStringBuilder spannableString_Nor = new SpannableStringBuilder(mDefaultTextStr);
        String conditionNor = Decrypter.decrypt2(new byte[]{}, 239);
        //第一个出现的索引位置
        int indexNor = mDefaultTextStr.indexOf(conditionNor);
        spannableString_Nor.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder.decode(new byte[]{}, 170))), //设置字体的颜色
                0, indexNor, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString_Nor.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder.decode(new byte[]{}, 41))), //设置字体的颜色
                indexNor, mDefaultTextStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTitleText.setText(spannableString_Nor);

        mTitleText.setTypeface(Typeface.DEFAULT_BOLD);
        mContentLayout.addView(mTitleText, params);
    }

    /**
     * Sets up the window without a title, sets its background drawable, and places a 304dp-wide,
     * wrap-height card inside a FrameLayout used as the content view.
     */
    private void initView() {
        //隐藏标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(ViewUtils.dynamicDrawable(mContext));
        }
        mContentLayout = new EndingCardLinearLayout(mContext);
        int width = DensityUtils.dip2px(mContext, 304);
        LinearLayout.LayoutParams contentLayoutParams = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        mContentLayout.setLayoutParams(contentLayoutParams);
        mContentLayout.setOrientation(LinearLayout.VERTICAL);
        // Card background comes from DynamicUtil with the value 30 and a decoded colour string.
        mContentLayout.setBackground(DynamicUtil.getDynamicDrawable(getContext(), 30, Decrypter.decrypt2(new byte[]{}, 107)));

        final FrameLayout frameLayout = new FrameLayout(mContext);
        frameLayout.addView(mContentLayout);

        setContentView(frameLayout);

        //点击边缘不消失
        setCanceledOnTouchOutside(false);
        //初始化标题
        initTitleText();
        //中间的Icon
        initMiddleAppIcon();
        //App标题
        initAppNameText();
        //App描述
        initAppDescText();
        //安装按钮
        initInstallButton();
        //残忍退出
        initCruelQuit();
        // Making the card itself clickable means taps on empty card space report 505, the same as
        // taps on the icon.
        mContentLayout.setOnTouchListener(this);
        mContentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDialogAreaClickListener != null && mItemData != null && AdClickComplianceUtil.isEndingCardClickable(mItemData)) {  //支持结尾页点击
                    int area = 0;
                    String handJump = "";
                    try {
                        area = NativeManager.from().getArea(v);
                        handJump = NativeManager.from().handlerJump(v);
                    } catch (Throwable e) {
                    }
                    CoordinateInfo coordinateInfo = new CoordinateInfo(mRawX, mRawY, mX, mY, area, handJump);
                    mDialogAreaClickListener.onAreaClickListener(505, coordinateInfo, Constants.TriggerAction.CLICK);
                    dismiss();
                }
            }
        });

    }

    /**
     * Every handled click ends here, so the install view is cleared after each reported click as
     * well as on a normal dismiss.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (mAdInstallView != null) {
            mAdInstallView.clear();
        }
    }

    /**
     * Only ACTION_UP is stored. The fields are shared by every view using this listener, so they
     * always hold the most recent lift, which is the one that triggers the following click.
     * Returning false leaves the event to the view's own click handling.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            //创建时获取的坐标是0，没有使用，需要触摸后获取x y
            mX = (int) event.getX();
            mY = (int) event.getY();
            //需要屏幕的x,y
            mRawX = (int) event.getRawX();
            mRawY = (int) event.getRawY();
        }
        return false;
    }

    @Override
    public void setAreaClickListener(DialogAreaClickListener listener) {
        this.mDialogAreaClickListener = listener;
    }

    @Override
    public void setDismissListener(OnDismissListener onDismissListener) {
        setOnDismissListener(onDismissListener);
    }

    @Override
    public void setShowListener(OnShowListener onShowListener) {
        setOnShowListener(onShowListener);
    }

    /**
     * A null item is ignored and any previously bound data is kept.
     */
    @Override
    public void bindData(ADItemData itemData) {
        if (itemData == null) {
            return;
        }
        mItemData = itemData;

        //App图标
        if (mIvIcon != null) {
            // The icon loads asynchronously; a still image goes through the Bitmap callback, and
            // animated content through the bytes/file callback.
            VivoImageloader.get().loadImage(AdItemDataUtil.getIconUrl(mItemData), new SimpleImageLoadLoadListener() {
                @Override
                public void onSuccess(String imgUrl, Bitmap bitmap) {
                    mContentLayout.post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            if (bitmap != null) {
                                mIvIcon.setImageBitmap(bitmap);
                            }
                        }
                    });
                }

                @Override
                public void onSuccess(String imgUrl, byte[] bytes, File gifFile) {
                    super.onSuccess(imgUrl, bytes, gifFile);
                    mContentLayout.post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            // The overlay colour is set before decode so the animated icon is
                            // drawn with it from the first frame.
                            if (bytes != null || gifFile != null) {
                                mIvIcon.setGifRoundWithOverlayColor(ColorUtil.parseColor(Decrypter.decrypt2(new byte[]{}, 235)));
                                mIvIcon.decode(bytes, gifFile);
                            }
                        }
                    });
                }
            });
        }

        //标题和副标题
        String title = "";
        String desc = "";

        // Title precedence is the video, then the ad material, then the app name if the title is
        // still empty. The description has no fallback. For example, a video with an empty title
        // plus app info named "X" shows "X" together with the video's description.
        if (mItemData.getVideo() != null) {
            title = mItemData.getVideo().getTitle();
            desc = mItemData.getVideo().getDesc();
        } else if (mItemData.getAdMaterial() != null) {
            title = mItemData.getAdMaterial().getTitle();
            desc = mItemData.getAdMaterial().getSummary();
        }
        //title可能为空
        if (TextUtils.isEmpty(title) && mItemData.getNormalAppInfo() != null) {
            title = mItemData.getNormalAppInfo().getName();
        }

        mTvAppName.setText(title);
        mTvAppDesc.setText(desc);

        //按钮
        mAdInstallView.setText(mItemData);
        mAdInstallView.setBtnBig();
        //按钮字体大小
        mAdInstallView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        mAdInstallView.setTypeface(Typeface.DEFAULT_BOLD);
        mAdInstallView.setOnAWClickListener(new OnADWidgetItemClickListener() {
            @Override
            public void onClick(View v, Analysis analysis) {
                // Unlike the other paths, this one needs a non-null Analysis and passes its area,
                // store parameter and trigger action instead of a fixed CLICK.
                if (mDialogAreaClickListener != null && mItemData != null && analysis != null) {
                    CoordinateInfo coordinateInfo = new CoordinateInfo(mRawX, mRawY, mX, mY, analysis.area, analysis.storeParam);
                    mDialogAreaClickListener.onAreaClickListener(503, coordinateInfo, analysis.triggerAction);
                    CloseVideoRetainDialog.this.dismiss();
                }
            }
        });
        // Lets button taps update the shared coordinates before the click listener reads them.
        mAdInstallView.setOnTouchListener(this);
    }
}
