/*
 * Builds one vertical item of an exit float: an icon, a one-line title and an install button,
 * stacked and centered horizontally. Icon size and button margin depend on the screen orientation,
 * which is read once when the view is built. render() fills the widgets from ADItemData, taking
 * the icon either from an already loaded bitmap or from an asynchronous image load. Clicks on the
 * whole item, the icon or the button all reach one OnADWidgetItemClickListener with an Analysis
 * tagged by this item's position. The whole-item path also uses touch coordinates captured in
 * onTouchEvent.
 */
package com.vivo.mobilead.unified.base.view.exitfloat;

import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.video.video.DynamicUtil;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;
import com.vivo.mobilead.unified.base.annotation.Nullable;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.view.area.AdGifView;
import com.vivo.mobilead.unified.base.view.area.BtnADButton;
import com.vivo.mobilead.util.AdItemDataUtil;
import com.vivo.mobilead.util.AssetsTool;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.download.image.VivoImageloader;
import com.vivo.mobilead.util.download.image.model.SimpleImageLoadLoadListener;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.File;

public class ExitFloatItemView extends LinearLayout implements S8View {

    private boolean isPortrait;
    private AdGifView mIvIcon;
    private TextView mTvTitle;
    private BtnADButton mBtnInstall;
    /**
     * mX and mY hold the last ACTION_UP position relative to this view, and mRawX and mRawY hold
     * the screen position; the item click listener reads all four.
     */
    private float mX;
    private float mY;
    private float mRawX;
    private float mRawY;
    /**
     * Position reported with every click; it stays 0 unless the (Context, int) constructor sets
     * it.
     */
    private int mPosition;
    private OnADWidgetItemClickListener mItemClickListener;

    private String labelText = StringDecoder.decode(new byte[]{}, 80);
    private String hintText = Decrypter.decrypt2(new byte[]{}, 108);
    private String captionText = StringDecoder.decode(new byte[]{}, 135);

    /**
     * Chains to the three-argument constructor, so initView runs before mPosition is assigned;
     * this works because the listeners read mPosition only when a click happens.
     */
    public ExitFloatItemView(Context context, int position) {
        this(context, null);
        mPosition = position;
    }

    public ExitFloatItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExitFloatItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        initView(context);
    }

    private void initView(final Context context) {
        // Evaluated only here, so the icon size and button margin chosen below are not recomputed
        // if the orientation changes later.
        isPortrait = DensityUtils.getOrientation(context) == Configuration.ORIENTATION_PORTRAIT;
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, clicks are ignored and no Analysis is built.
                if (null != mItemClickListener) {
                    Analysis analysis = new Analysis();
                    // If building the full Analysis throws, the empty instance created above is
                    // still sent, so the listener always gets a non-null Analysis.
                    try {
                        analysis = Analysis.defaultInit((int) mRawX, (int) mRawY, (int) mX, (int) mY, false, Constants.TriggerAction.CLICK).setPosition(mPosition).setStoreParam(NativeManager.from().handlerJump(v)).setArea(NativeManager.from().getArea(v));
                    } catch (Throwable tr) {
                    }
                    mItemClickListener.onClick(v, analysis);
                }
            }
        });

        mIvIcon = new AdGifView(context, DensityUtils.dip2px(context, 13));
        mIvIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        int iconWidth, iconHeight;
        // The icon is square: 58.3 dp per side in portrait and 48.6 dp otherwise.
        if (isPortrait) {
            iconWidth = iconHeight = DensityUtils.dip2px(context, 58.3f);
        } else {
            iconWidth = iconHeight = DensityUtils.dip2px(context, 48.6f);
        }
        LayoutParams ivIconParams = new LayoutParams(iconWidth, iconHeight);
        // Icon clicks arrive with their own Analysis; only the position is stamped on it before
        // forwarding.
        mIvIcon.setOnADWidgetClickListener(new OnADWidgetItemClickListener() {
            @Override
            public void onClick(View view, Analysis analysis) {
                if (null != mItemClickListener) {
                    analysis.setPosition(mPosition);
                    mItemClickListener.onClick(view, analysis);
                }
            }
        });

        mTvTitle = new TextView(context);
        mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        // The title is limited to one line about five ems wide and is cut with an ellipsis at the
        // end.
        mTvTitle.setMaxEms(5);
        mTvTitle.setMaxLines(1);
        mTvTitle.setEllipsize(TextUtils.TruncateAt.END);
        mTvTitle.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 106)));
        LayoutParams tvParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tvParams.topMargin = DensityUtils.dip2px(context, 6);

        mBtnInstall = new BtnADButton(context);
        mBtnInstall.setBackground(
                DynamicUtil.getDynamicDrawable(context, 12.0f,
                        StringDecoder.decode(new byte[]{}, 8)));
        mBtnInstall.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        mBtnInstall.setTextColor(Color.parseColor(Decrypter.decrypt2(new byte[]{}, 19)));
        mBtnInstall.setGravity(Gravity.CENTER);
        mBtnInstall.setIncludeFontPadding(false);
        // The button has a fixed size of 67 by 24 dp; its top margin ends up as 8 dp in portrait
        // and 6 dp otherwise.
        LayoutParams btnInstallParams = new LayoutParams(DensityUtils.dip2px(context, 67), DensityUtils.dip2px(context, 24));
        btnInstallParams.topMargin = DensityUtils.dip2px(context, 6);
        if (isPortrait) {
            btnInstallParams.topMargin = DensityUtils.dip2px(context, 8);
        } else {
            btnInstallParams.topMargin = DensityUtils.dip2px(context, 6);
        }
        mBtnInstall.setOnADWidgetClickListener(new OnADWidgetItemClickListener() {
            @Override
            public void onClick(View view, Analysis analysis) {
                // Button clicks are forwarded only when a listener is set and an Analysis is
                // supplied.
                if (null != mItemClickListener && analysis != null) {
                    analysis.setPosition(mPosition);
                    mItemClickListener.onClick(view, analysis);
                }
            }
        });

        addView(mIvIcon, ivIconParams);
        addView(mTvTitle, tvParams);
        addView(mBtnInstall, btnInstallParams);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Coordinates are stored before super handles the event, because super's ACTION_UP
        // handling leads to the click listener that reads them.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            mX = ev.getX();
            mY = ev.getY();
            mRawX = ev.getRawX();
            mRawY = ev.getRawY();
        }
        return super.onTouchEvent(ev);
    }

    public void render(ADItemData data) {
        // Null data leaves whatever was rendered before unchanged.
        if (data == null)
            return;

        String icon = AdItemDataUtil.getIconUrl(data);
        String name = AdItemDataUtil.getIconName(data);
        String install = AdItemDataUtil.getInstallText(getContext(), data);

        // Icons whose URL ends with the decoded suffix take the asynchronous loader path; any
        // other URL, including an empty one, is looked up among MaterialHelper's bitmaps.
        boolean isGif = !TextUtils.isEmpty(icon) && icon.endsWith(Decrypter.decrypt2(new byte[]{}, 185));
        if (!isGif) {
            Bitmap bm = MaterialHelper.from().getBitmap(icon);
            // A missing bitmap falls back to a bundled asset image, so the icon slot is filled
            // either way.
            if (bm == null) {
                mIvIcon.setImageBitmap(AssetsTool.getBitmap(getContext(), Decrypter.decrypt2(new byte[]{}, 204)));
            } else {
                mIvIcon.setImageBitmap(bm);
            }
        } else {
            VivoImageloader.get().loadImage(icon, new SimpleImageLoadLoadListener() {
                @Override
                public void onFail(VivoAdError error) {
                    // Loader callbacks are posted to this view's message queue, so the icon is
                    // updated on the thread that owns the view.
                    post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            mIvIcon.setImageBitmap(AssetsTool.getBitmap(getContext(), StringDecoder.decode(new byte[]{}, 7)));
                        }
                    });
                }

                @Override
                public void onSuccess(String url, final byte[] bytes, final File file) {
                    post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            // The AdGifView decodes the downloaded bytes or file itself.
                            mIvIcon.decode(bytes, file);
                        }
                    });
                }
            });
        }
        // The title and button text are set right away, before any asynchronously loaded icon
        // arrives.
        mTvTitle.setText(name);
        mBtnInstall.setText(install);
    }

    /**
     * One listener is shared by the item, icon and button paths; calling this again replaces it,
     * and null turns off click forwarding.
     */
    public void setOnADWidgetItemClickListener(OnADWidgetItemClickListener listener) {
        mItemClickListener = listener;
    }
}
