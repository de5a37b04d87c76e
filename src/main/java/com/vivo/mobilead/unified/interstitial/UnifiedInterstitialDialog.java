/*
 * Image interstitial dialog. createAdView builds a white rounded ad area holding a 150 dp image
 * with a centred title and description below it, and initData fills these from SimpleAdInfo. The
 * base dialog supplies superRootView, mRootView and the click listener, and clicks anywhere in the
 * ad area go through mOnADWidgetClickListener.
 */
package com.vivo.mobilead.unified.interstitial;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.interstitial.BaseInterstitialDialog;
import com.vivo.ad.interstitial.SimpleAdInfo;
import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.mobilead.extendvideo.IMediaCallbackImpl;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.view.area.AdRoundCornerView;
import com.vivo.mobilead.unified.base.view.area.AdRoundImageView;
import com.vivo.mobilead.util.DensityUtils;

/**
 * 插屏广告的对话框（系统版本低于30时用）：广告的大图，下面是标题与描述；点广告区域时回调点击
 */
public class UnifiedInterstitialDialog extends BaseInterstitialDialog {

    private AdRoundImageView mAdImageView;
    private TextView mTitleView;
    private TextView mDescView;

    public UnifiedInterstitialDialog(Context context, ADItemData adItemData, NormalAppInfo normalAppInfo,
                                     SimpleAdInfo simpleAdInfo, String sourceAppend,
                                     OnADWidgetItemClickListener listener, IMediaCallbackImpl mediaCallback, int version) {
        super(context, adItemData, normalAppInfo, simpleAdInfo, sourceAppend, listener, mediaCallback, version);
        // The dialog content is fixed at 260 dp wide and wraps its height.
        setContentView(superRootView, new ViewGroup.LayoutParams(DensityUtils.dp2px(getContext(), 260),
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void createAdView() {
        // The ad parent is the click target, so the image and the texts inside it all count as ad
        // area.
        mADParentView = new AdRoundCornerView(getContext());
        mADParentView.setBackgroundColor(Color.WHITE);
        mADParentView.setOnADWidgetClickListener(mOnADWidgetClickListener);
        mRootView.addView(mADParentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        mAdImageView = new AdRoundImageView(getContext(), DensityUtils.dp2px(getContext(), 3.33f));
        // FIT_CENTER shows the whole image inside the 150 dp box without cropping it.
        mAdImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        content.addView(mAdImageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                DensityUtils.dp2px(getContext(), 150)));
        mTitleView = new TextView(getContext());
        mTitleView.setGravity(Gravity.CENTER_HORIZONTAL);
        mTitleView.setTextColor(Color.BLACK);
        content.addView(mTitleView);
        mDescView = new TextView(getContext());
        mDescView.setGravity(Gravity.CENTER_HORIZONTAL);
        mDescView.setTextColor(Color.DKGRAY);
        content.addView(mDescView);
        mADParentView.addView(content);
    }

    @Override
    public void initData() {
        // Without ad info nothing is filled, and the style refresh is skipped as well.
        if (mSimpleAdInfo == null) {
            return;
        }
        refershInterstitialStyle();
        // The ad bitmap is used first, otherwise the app icon; with neither, the image is hidden
        // so only the texts remain.
        if (mSimpleAdInfo.getAdBitmap() != null) {
            mAdImageView.setImageBitmap(mSimpleAdInfo.getAdBitmap());
        } else if (mSimpleAdInfo.getAppIconBitmap() != null) {
            mAdImageView.setImageBitmap(mSimpleAdInfo.getAppIconBitmap());
        } else {
            mAdImageView.setVisibility(View.GONE);
        }
        // Title and description are set even when empty, so the text views keep their place under
        // the image.
        mTitleView.setText(mSimpleAdInfo.getAppTitle());
        mDescView.setText(mSimpleAdInfo.getAppDesc());
    }
}
