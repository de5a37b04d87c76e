/*
 * Builds an interstitial ad dialog entirely in code. The constructor makes the window transparent
 * and title-less, then createView lays out a RelativeLayout holding an optional column of privacy
 * labels and a vertical LinearLayout. That LinearLayout holds the top close area, the
 * subclass-built ad view and the bottom close button. After that, the subclass's initData runs and
 * a feedback view is attached to mADParentView. setInterstitialStyle picks which close control is
 * visible for the current orientation, and once a show listener is set, onShow reports the ad
 * container's screen bounds. Tapping a privacy label records which entry to open and shows a
 * PrivacyPermissionDialog, whose show and dismiss events reach notifyPrivacyDialogShow.
 */
package com.vivo.ad.interstitial;

import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;
import app.init.AdViewRegistry;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.feedback.UnifiedFeedBackView;
import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.ad.view.PrivacyPermissionDialog;
import com.vivo.mobilead.extendvideo.IMediaCallbackImpl;
import com.vivo.mobilead.listener.WeakOnShowListener;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.view.area.AdRoundCornerView;
import com.vivo.mobilead.util.AssetsTool;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.DeviceInfo;
import com.vivo.mobilead.util.FiveElementCheckUtil;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ViewUtils;

public abstract class BaseInterstitialDialog extends Dialog implements DialogInterface.OnShowListener {

   /**
    * Style value for which refershInterstitialStyle always shows the bottom close button, with its
    * top margin depending on orientation.
    */
   public static final int NEW_STYLE = 1;

   /**
    * Default style: portrait shows the bottom close button, landscape shows the top close area
    * instead.
    */
   public static final int SOURCE_STYLE = 0;

   /**
    * Read only by refershInterstitialStyle; a value other than the two constants leaves the close
    * controls as they are.
    */
   private int mInterstitialStyle = BaseInterstitialDialog.SOURCE_STYLE;

   // feedBackView parent view
   public AdRoundCornerView mADParentView;

   //底部关闭按钮
   public Button mBottomCloseBtn;

   public LinearLayout mRootView;

   /**
    * Outermost container; the privacy column and mRootView are siblings inside it, so
    * RelativeLayout rules can place one beside the other.
    */
   public RelativeLayout superRootView;

   //广告的信息
   public SimpleAdInfo mSimpleAdInfo;

   //顶部关闭按钮
   private Button mTopCloseBtn;
   /**
    * 25dp frame that receives the taps for the smaller top close button inside it.
    */
   private FrameLayout mTopCloseBtnClickView;

   /**
    * Passed to the feedback builder only when showNewFeedback runs; showNewFeedback first runs
    * inside the constructor, before these setters can be called.
    */
   private DialogInterface.OnShowListener feedbackOnShowListener;
   private DialogInterface.OnDismissListener feedbackOnDismissListener;
   public TextView mTvAppName, mTvAppNameNoImage;
   public TextView mTvAppVersion, mTvAppVersionNoImage;
   public TextView mTvAppSize, mTvAppSizeNoImage;

   public TextView mTvNoImageAppDeveloper, mTvAppDeveloper;
   public OnADWidgetItemClickListener mOnADWidgetClickListener;//点击回调监听
   public OnShowInterstitialListener mInterstitialListener;

   public NormalAppInfo mNormalAppInfo;

   /**
    * Stored from the constructor and not read in this class.
    */
   public int mVersion;

   public ADItemData adItemData;

   // 用于上报的标识参数
   public String mSourceAppend;

   /**
    * Null until the first showNewFeedback call creates it; later calls reuse it through
    * showFeedback.
    */
   public UnifiedFeedBackView feedBackView;


   /**
    * Top margins in dp for the privacy column, applied by updatePrivacy; landscape is used only in
    * the default style.
    */
   private float portraitTopMargin = 20;
   private float landScapeTopMargin = 45;

   private LinearLayout mPermissionLl;

   /**
    * Entry the privacy dialog opens on, passed to show(): 0 from the first label, 1 from the
    * second, 2 from the third.
    */
   public int mShowPermissionDefault;

   /**
    * Builds a 16dp-wide vertical column of three small labels, adds it to superRootView and
    * returns it so createView can place mRootView to its right; it must run before superRootView
    * gets its other children for that rule to find the id.
    */
   private View createPrivacyPolicyView() {
      int topMargin = DensityUtils.dp2px(getContext(), 20);
      if (DensityUtils.getOrientation(getContext()) == Configuration.ORIENTATION_LANDSCAPE) {
         // Landscape starts at 10dp; refershInterstitialStyle later replaces this with 20dp or
         // 45dp.
         topMargin = DensityUtils.dp2px(getContext(), 10);
      }
      mPermissionLl = new LinearLayout(getContext());
      mPermissionLl.setOrientation(LinearLayout.VERTICAL);
      RelativeLayout.LayoutParams llLayoutParams =
            new RelativeLayout.LayoutParams(DensityUtils.dp2px(getContext(), 16),
                  LinearLayout.LayoutParams.WRAP_CONTENT);
      llLayoutParams.topMargin = topMargin;
      mPermissionLl.setLayoutParams(llLayoutParams);
      mPermissionLl.setId(ViewUtils.generateViewId());

      float radius = DensityUtils.dp2px(getContext(), 3);
      // GradientDrawable reads four x/y pairs in the order top-left, top-right, bottom-right,
      // bottom-left, so with r = 3dp this rounds only the two left corners.
      float[] startTvRadius = new float[]{radius, radius, 0, 0, 0, 0, radius, radius};
      int padding = DensityUtils.dp2px(getContext(), 3);

      TextView mQuickTv = new TextView(getContext());
      mQuickTv.setText(Decrypter.decrypt2(new byte[]{}, 177));
      mQuickTv.setId(ViewUtils.generateViewId());
      mQuickTv.setTextColor(Color.parseColor(Decrypter.decrypt2(new byte[]{}, 8)));
      mQuickTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
      mQuickTv.setPadding(padding, padding, padding, padding);
      mQuickTv.setBackground(getBgDrawable(Color.parseColor(StringDecoder.decode(new byte[]{}, 170)), startTvRadius));

      LinearLayout.LayoutParams quickTvLayoutParams = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);

      TextView mPersonalizedTv = new TextView(getContext());
      mPersonalizedTv.setText(StringDecoder.decode(new byte[]{}, 57));
      mPersonalizedTv.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 6)));
      mPersonalizedTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
      mPersonalizedTv.setPadding(padding, padding, padding, padding);
      mPersonalizedTv.setBackground(getBgDrawable(Color.parseColor(StringDecoder.decode(new byte[]{}, 106)), startTvRadius));

      LinearLayout.LayoutParams personalizedTvLayoutParams = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);
      personalizedTvLayoutParams.topMargin = DensityUtils.dp2px(getContext(), 4);

      TextView mPrivacyTv = new TextView(getContext());
      mPrivacyTv.setText(Decrypter.decrypt2(new byte[]{}, 175));
      mPrivacyTv.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 240)));
      mPrivacyTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
      mPrivacyTv.setPadding(padding, padding, padding, padding);
      mPrivacyTv.setBackground(getBgDrawable(Color.parseColor(Decrypter.decrypt2(new byte[]{}, 43)), startTvRadius));

      LinearLayout.LayoutParams privacyTvLayoutParams = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);
      privacyTvLayoutParams.topMargin = DensityUtils.dp2px(getContext(), 4);

      mPermissionLl.addView(mQuickTv, quickTvLayoutParams);
      mPermissionLl.addView(mPersonalizedTv, personalizedTvLayoutParams);
      mPermissionLl.addView(mPrivacyTv, privacyTvLayoutParams);

      superRootView.addView(mPermissionLl);

      // Each label's handler differs only in the index it stores; the index has to be set before
      // showPrivacyDialog reads it.
      mPersonalizedTv.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            mShowPermissionDefault = 1;
            ReportUtil.reportPrivacyPolicyDialogClick(adItemData, mSourceAppend);
            showPrivacyDialog();
         }
      });

      mQuickTv.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            mShowPermissionDefault = 0;
            ReportUtil.reportPrivacyPolicyDialogClick(adItemData, mSourceAppend);
            showPrivacyDialog();
         }
      });

      mPrivacyTv.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            mShowPermissionDefault = 2;
            ReportUtil.reportPrivacyPolicyDialogClick(adItemData, mSourceAppend);
            showPrivacyDialog();
         }
      });
      return mPermissionLl;
   }

   /**
    * Creates a new PrivacyPermissionDialog on each tap and routes its show and dismiss to the
    * notifyPrivacyDialogShow hook.
    */
   private void showPrivacyDialog(){
      PrivacyPermissionDialog dialog = new PrivacyPermissionDialog(getContext(), adItemData, mSourceAppend);
      dialog.setDialogListener(new PrivacyPermissionDialog.OnDialogListener() {
         @Override
         public void dismiss() {
            notifyPrivacyDialogShow(false);
         }

         @Override
         public void onShow() {
            notifyPrivacyDialogShow(true);
         }
      });
      dialog.show(mShowPermissionDefault);
   }

   /**
    *  通知弹窗弹出
    * @param isShow 是否
    */
   public void notifyPrivacyDialogShow(boolean isShow){}

   /**
    * 通知弹窗弹出
    */
   public void notifyFeedBackDialogShow(boolean isShow){}


   /**
    * In Java the superclass constructor body runs first, so createAdView and initData run here
    * before any field initializers of a subclass have run, and subclass fields still hold their
    * defaults at that point.
    */
   public BaseInterstitialDialog(Context context, ADItemData adItemData, NormalAppInfo normalAppInfo, SimpleAdInfo simpleAdInfo, String sourceAppend, OnADWidgetItemClickListener listener, IMediaCallbackImpl mMediaCallback, int version) {
      super(context, android.R.style.Theme_Dialog);
      this.mVersion = version;
      this.mMediaCallback = mMediaCallback;
      this.adItemData = adItemData;
      this.mSourceAppend = sourceAppend;
      this.mNormalAppInfo = normalAppInfo;
      this.mSimpleAdInfo = simpleAdInfo;
      this.mOnADWidgetClickListener = listener;
      setCanceledOnTouchOutside(false);
      if (context instanceof Activity) {
         setOwnerActivity((Activity) context);
      }
      // A ColorDrawable with color 0 is fully transparent, so only the views built below are
      // visible.
      getWindow().setBackgroundDrawable(new ColorDrawable(0));
      setFeatureDrawableAlpha(0, 0);
      // Requested before any views are created, since Android requires window features to be set
      // before content is added.
      requestWindowFeature(Window.FEATURE_NO_TITLE);//设置没有标题
      createView();
      initData();
      // Adds the feedback view to mADParentView, so createAdView or initData must have assigned
      // mADParentView by now or addView fails with a NullPointerException.
      showNewFeedback(adItemData, context);
   }

   /**
    * Add order fixes the vertical order inside mRootView: top close area, ad content, bottom close
    * button.
    */
   private void createView() {
      superRootView = new RelativeLayout(getContext());
      // Fixed width of 266.67dp; the height wraps its content.
      int width = DensityUtils.dp2px(getContext(), 266.67f);
      RelativeLayout.LayoutParams layoutParams =
            new RelativeLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
      mRootView = new LinearLayout(getContext());
      mRootView.setOrientation(LinearLayout.VERTICAL);
      if (FiveElementCheckUtil.shouldShowElement(adItemData)) {
         View privacyPolicyView = createPrivacyPolicyView();
         layoutParams.addRule(RelativeLayout.ALIGN_LEFT);
         layoutParams.addRule(RelativeLayout.ALIGN_TOP);
         // Places the ad column to the right of the privacy column, using the id set in
         // createPrivacyPolicyView.
         layoutParams.addRule(RelativeLayout.RIGHT_OF, privacyPolicyView.getId());
      }

      superRootView.addView(mRootView, layoutParams);

      addTopCloseView();

      createAdView();

      addBottomCloseView();

   }

   /**
    * Must add the ad content to mRootView and set mADParentView, which onShow and showNewFeedback
    * rely on.
    */
   public abstract void createAdView();

   public abstract void initData();

   /**
    * Builds the 33dp round close button below the ad; refershInterstitialStyle later resizes it or
    * hides it.
    */
   public void addBottomCloseView() {
      mBottomCloseBtn = new Button(getContext());
      mBottomCloseBtn.setBackgroundDrawable(
            AssetsTool.getDrawable(getContext(), StringDecoder.decode(new byte[]{}, 174))
      );
      int size = DensityUtils.dp2px(getContext(), 33);
      LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size, size);
      layoutParams.topMargin = DensityUtils.dp2px(getContext(), 27);
      layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
      mBottomCloseBtn.setLayoutParams(layoutParams);
      AdViewRegistry.setBaseInterstitialRefs(mBottomCloseBtn, this);
      // 将关闭按钮添加到dialog
      mRootView.addView(mBottomCloseBtn);
      // mCloseBtnListener is a field initializer, so it is already set when the constructor body
      // reaches createView.
      mBottomCloseBtn.setOnClickListener(mCloseBtnListener);
   }

   /**
    * Builds a 15.33dp close icon centered inside a 25dp frame on the right; the larger frame gives
    * a bigger touch area.
    */
   public void addTopCloseView() {
      FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(
            DensityUtils.dp2px(getContext(), 15.33f), DensityUtils.dp2px(getContext(), 15.33f));
      frameLayoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;

      mTopCloseBtn = new Button(getContext());
      // The button is not clickable, so taps fall through to the frame, which owns the listener.
      mTopCloseBtn.setClickable(false);
      mTopCloseBtn.setBackgroundDrawable(
            AssetsTool.getDrawable(getContext(),
                  Decrypter.decrypt2(new byte[]{}, 169))
            );
      mTopCloseBtn.setLayoutParams(frameLayoutParams);

      LinearLayout.LayoutParams topCloseLayoutParams = new LinearLayout.LayoutParams(
            DensityUtils.dp2px(getContext(), 25), DensityUtils.dp2px(getContext(), 25));
      topCloseLayoutParams.gravity = Gravity.RIGHT;
      mTopCloseBtnClickView = new FrameLayout(getContext());
      mTopCloseBtnClickView.setLayoutParams(topCloseLayoutParams);
      mTopCloseBtnClickView.addView(mTopCloseBtn);
      mRootView.addView(mTopCloseBtnClickView);
      mTopCloseBtnClickView.setOnClickListener(mCloseBtnListener);
   }

   /**
    * 关闭按钮的点击事件监听器
    */
   public View.OnClickListener mCloseBtnListener = new View.OnClickListener() {
      @Override
      public void onClick(View v) {
         dismiss();
      }
   };

   /**
    * Builds a solid-color rounded rectangle; cornerArray must hold eight values, two per corner.
    */
   public Drawable getBgDrawable(int color, float[] cornerArray) {
      GradientDrawable drawable = new GradientDrawable();
      drawable.setColor(color);
      drawable.setCornerRadii(cornerArray);
      return drawable;
   }

   /**
    * Reports the ad container's bounds only when both a listener and mADParentView exist and both
    * point arrays hold at least two entries. For example, left-top (40, 100) and right-bottom
    * (500, 300) give left 40, top 100, right 540, bottom 400.
    */
   @Override
   public void onShow(DialogInterface dialog) {
      if (mInterstitialListener != null && null != mADParentView) {
         int[] ltArray = DeviceInfo.getLeftTop(mADParentView);
         int[] rbArray = DeviceInfo.getRightBottom(mADParentView);
         if (null != ltArray && ltArray.length > 1 && null != rbArray && rbArray.length > 1) {
            mInterstitialListener.onShow(dialog,
                  ltArray[0],
                  ltArray[1],
                  ltArray[0] + rbArray[0],
                  ltArray[1] + rbArray[1]);
         }
      }
   }


   public interface OnShowInterstitialListener {
      void onShow(DialogInterface dialog, int left, int top, int right, int bottom);
   }

   public IMediaCallbackImpl mMediaCallback;


   /**
    * Must run after createView, since it uses both close controls. In the default style, portrait
    * shows the bottom button with a 27dp margin and a 20dp privacy margin, while landscape shows
    * only the top close area and sets a 45dp privacy margin. The new style always shows the bottom
    * button, with a 27dp margin in portrait or 13dp in landscape, and a 20dp privacy margin.
    */
   public void refershInterstitialStyle() {
      int size = DensityUtils.dp2px(getContext(), 33);
      LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size, size);

      int orientation = DensityUtils.getOrientation(getContext());
      if (mInterstitialStyle == SOURCE_STYLE) {
         if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            layoutParams.topMargin = DensityUtils.dp2px(getContext(), 27);
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            mBottomCloseBtn.setLayoutParams(layoutParams);
            mBottomCloseBtn.setVisibility(View.VISIBLE);
            mTopCloseBtnClickView.setVisibility(View.GONE);
            updatePrivacy(portraitTopMargin);
         } else {
            mTopCloseBtnClickView.setVisibility(View.VISIBLE);
            mBottomCloseBtn.setVisibility(View.GONE);
            updatePrivacy(landScapeTopMargin);
         }
      } else if (mInterstitialStyle == NEW_STYLE) {
         mBottomCloseBtn.setVisibility(View.VISIBLE);
         mTopCloseBtnClickView.setVisibility(View.GONE);
         if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            layoutParams.topMargin = DensityUtils.dp2px(getContext(), 27);
         } else {
            layoutParams.topMargin = DensityUtils.dp2px(getContext(), 13);
         }
         layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
         mBottomCloseBtn.setLayoutParams(layoutParams);
         updatePrivacy(portraitTopMargin);
      }
   }

   /**
    * topMargin is in dp and is converted here; the cast holds because createPrivacyPolicyView gave
    * the column RelativeLayout params.
    */
   public void updatePrivacy(float topMargin) {
      // When the privacy column was never built there is nothing to move.
      if (!FiveElementCheckUtil.shouldShowElement(adItemData)) {
         return ;
      }
      if (mPermissionLl != null) {
         RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mPermissionLl.getLayoutParams();
         layoutParams.topMargin = DensityUtils.dp2px(getContext(), topMargin);
         mPermissionLl.setLayoutParams(layoutParams);
      }
   }

   /**
    * Applies the style at once, so it must be called after construction.
    */
   public void setInterstitialStyle(int interstitialStyle) {
      this.mInterstitialStyle = interstitialStyle;
      refershInterstitialStyle();
   }

   /**
    * Keeps the interstitial listener and registers a WeakOnShowListener built around this dialog
    * as the Dialog's own show listener, so showing leads to the bounds report in onShow.
    */
   public void setOnShowListener(OnShowInterstitialListener listener) {
      this.mInterstitialListener = listener;
      setOnShowListener(new WeakOnShowListener<BaseInterstitialDialog>(BaseInterstitialDialog.this));
   }

   /**
    * On the first call it creates the feedback view and pins it to the right of mADParentView with
    * a fresh id. On later calls it hands the new builder to the existing view, so the current
    * feedback listeners are applied again.
    */
   public void showNewFeedback(ADItemData adItemData, Context context) {
      UnifiedFeedBackView.BuilderNewFeedBack builderNewFeedBack = new UnifiedFeedBackView.BuilderNewFeedBack(context, adItemData, mSourceAppend);
      builderNewFeedBack.setOnShowListener(feedbackOnShowListener);
      builderNewFeedBack.setOnDismissListener(feedbackOnDismissListener);

      if (feedBackView == null) {
         RelativeLayout.LayoutParams layoutParams =
               new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
         layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
         feedBackView = builderNewFeedBack.getView();
         feedBackView.setId(ViewUtils.generateViewId());
         this.mADParentView.addView(feedBackView, layoutParams);
      } else {
         feedBackView.showFeedback(builderNewFeedBack);
      }
   }

   /**
    * Takes effect only on a later showNewFeedback call.
    */
   public void setFeedbackOnShowListener(DialogInterface.OnShowListener onShowListener) {
      this.feedbackOnShowListener = onShowListener;
   }

   public void setFeedbackOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
      this.feedbackOnDismissListener = onDismissListener;
   }
}
