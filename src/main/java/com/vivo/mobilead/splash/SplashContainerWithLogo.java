/*
 * Builds a vertical splash layout with two parts: a weighted RelativeLayout on top for the ad, and
 * a white bottom FrameLayout holding a centered row with the host app's rounded icon, a title and
 * a description. The constructor must build the parent views before the app-info row, because the
 * row is added into the bottom row created there. setAppInfo fills in and trims the texts.
 * setCustomSplashBottomView can swap the whole bottom area for a caller's view when support was
 * enabled at construction.
 */
package com.vivo.mobilead.splash;

import obfuscation.runtime.strings.codec.impl.StringCodec;
import app.util.codec.StringDecoder;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.view.RoundImageView;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.SubString;
import com.vivo.mobilead.util.VADLog;

public class SplashContainerWithLogo extends BaseSplashContainer {
   /**
    * These match the literals 8 and 5 that setAppInfo passes to getFitString; setAppInfo does not
    * read these fields.
    */
   private static final int MAX_DESC_LENGTH = 8;
   private static final int MAX_TITLE_LENGTH = 5;
   private CustomSplashBottomView customSplashBottomView;
   private RoundImageView mAppIconView;
   private LinearLayout mBottomView;
   private RelativeLayout mContainerView;
   private TextView mDescView;
   private TextView mTitleView;
   /**
    * Set only by the constructor; when false, setCustomSplashBottomView leaves the default logo
    * row in place.
    */
   private boolean isSupport = false;
   private int appInfoWidth;

   public SplashContainerWithLogo(Context context) {
      this(context, false);
   }

   public SplashContainerWithLogo(Context context, boolean isSupport) {
      super(context);
      this.isSupport = isSupport;
      // 1 is LinearLayout.VERTICAL, so the container view stacks above the bottom view in add
      // order.
      this.setOrientation(1);
      this.appInfoWidth = DensityUtils.dp2px(this.getContext(), 96.0F);
      this.createParentView();
      // Must follow createParentView, which creates the mBottomView this method adds into;
      // reversing the two calls throws a NullPointerException.
      this.createAppInfoView();
      this.setAppInfo(null, null);
   }

   private void createAppInfoView() {
      this.mAppIconView = new RoundImageView(this.getContext(), DensityUtils.dp2px(this.getContext(), 8.0F));
      LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(DensityUtils.dp2px(this.getContext(), 42.67F), DensityUtils.dp2px(this.getContext(), 42.67F));
      this.mAppIconView.setLayoutParams(iconParams);
      this.mAppIconView.setScaleType(ImageView.ScaleType.FIT_XY);
      this.mAppIconView.setImageDrawable(this.getContext().getApplicationInfo().loadIcon(this.getContext().getPackageManager()));
      LinearLayout textLayout = new LinearLayout(this.getContext());
      // 19 is Gravity.CENTER_VERTICAL | Gravity.LEFT, so the two text lines sit left-aligned
      // beside the icon.
      textLayout.setGravity(19);
      textLayout.setOrientation(1);
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
      params.setMargins(DensityUtils.dp2px(this.getContext(), 4.0F), 0, 0, 0);
      textLayout.setLayoutParams(params);
      this.getContext().getPackageManager().getApplicationIcon(this.getContext().getApplicationInfo());
      this.mTitleView = new TextView(this.getContext());
      this.mTitleView.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 216)));
      this.mTitleView.setSingleLine();
      params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
      this.mTitleView.setLayoutParams(params);
      textLayout.addView(this.mTitleView);
      this.mDescView = new TextView(this.getContext());
      this.mDescView.setTextColor(Color.parseColor(StringCodec.decode(new byte[]{}, 181)));
      this.mDescView.setSingleLine();
      params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
      params.setMargins(0, DensityUtils.dp2px(this.getContext(), 0.0F), 0, 0);
      this.mDescView.setLayoutParams(params);
      textLayout.addView(this.mDescView);
      this.mBottomView.addView(this.mAppIconView);
      this.mBottomView.addView(textLayout);
   }

   private void createParentView() {
      this.mContainerView = new RelativeLayout(this.getContext());
      // MATCH_PARENT with weight 1 makes the ad area fill the height left over by the bottom view.
      LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0F);
      this.mContainerView.setLayoutParams(containerParams);
      this.addView(this.mContainerView);
      this.customSplashBottomView = new CustomSplashBottomView(this.getContext());
      this.customSplashBottomView.setBackgroundColor(-1);
      this.addView(this.customSplashBottomView);
      this.mBottomView = new LinearLayout(this.getContext());
      this.mBottomView.setOrientation(0);
      // 0 is horizontal and 17 is Gravity.CENTER, so the icon and text are centered as one row.
      this.mBottomView.setGravity(17);
      android.widget.FrameLayout.LayoutParams bottomParams = new android.widget.FrameLayout.LayoutParams(android.widget.FrameLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(this.getContext(), 93.33F));
      this.mBottomView.setLayoutParams(bottomParams);
      this.customSplashBottomView.addView(this.mBottomView);
   }

   private String getFitString(String text, int maxLength) {
      // Empty or null input becomes an empty string; anything else is shortened by
      // SubString.getSubString to the given limit.
      return TextUtils.isEmpty(text) ? "" : SubString.getSubString(text, maxLength);
   }

   /**
    * Spreads appInfoWidth over the character count: with appInfoWidth at 288 px, a 4-character
    * text gives 72. Empty text returns 0 before dividing, which avoids division by zero.
    */
   private int getFontSizeByText(String text) {
      if (TextUtils.isEmpty(text)) {
         return 0;
      } else {
         int width = this.appInfoWidth;
         int length = text.length();
         return width / length;
      }
   }

   @Override
   public FrameLayout getBottomContainer() {
      return this.customSplashBottomView;
   }

   @Override
   public RelativeLayout getContainerView() {
      return this.mContainerView;
   }

   /**
    * Empty arguments fall back to the host app's label and a decoded default description; the
    * title is then cut to 5 and the description to 8 through getFitString.
    */
   public void setAppInfo(String title, String desc) {
      if (TextUtils.isEmpty(title)) {
         title = this.getContext().getApplicationInfo().loadLabel(this.getContext().getPackageManager()).toString();
      }

      if (TextUtils.isEmpty(desc)) {
         desc = StringDecoder.decode(new byte[]{}, 197);
      }

      String fitTitle = this.getFitString(title, 5);
      String fitDesc = this.getFitString(desc, 8);
      // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so these sizes follow screen density but not the
      // user's font scale.
      this.mTitleView.setTextSize(1, 19.33F);
      this.mTitleView.setText(fitTitle);
      this.mDescView.setTextSize(1, 12.0F);
      this.mDescView.setText(fitDesc);
   }

   /**
    * A null view throws IllegalArgumentException. A non-null view replaces every child of the
    * bottom area, including the default logo row, but only when isSupport is true; the error log
    * below runs whether or not the swap happened.
    */
   public void setCustomSplashBottomView(View view) {
      if (view != null) {
         CustomSplashBottomView bottomView = this.customSplashBottomView;
         if (bottomView != null && this.isSupport) {
            bottomView.removeAllViews();
            this.customSplashBottomView.addView(view);
         }

         VADLog.e(this.getClass().getSimpleName(), StringDecoder.decode(new byte[]{}, 216));
      } else {
         throw new IllegalArgumentException(StringCodec.decode(new byte[]{}, 99));
      }
   }
}
