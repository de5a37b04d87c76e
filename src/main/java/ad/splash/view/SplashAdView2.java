/*
 * Builds a splash ad screen on an AbstractAdBannerView: init inflates one of two layouts chosen by
 * SplashConfig's display mode, fills title, description, button and app-info views from adData,
 * prepares a 4-second CountDownTimer and adds the inflated root to this view. The ad content goes
 * into aspectLayout, either as a supplied view through attachView or as a decoded image through
 * showBitmap; each path also adds the bottom-right footerLayout. trackEvent starts the countdown,
 * and both timer expiry and a tap on the countdown label call show, which cancels the timer before
 * handing over to the superclass.
 */
package ad.splash.view;

import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;
import app.config.xml.SplashConfig;
import app.image.cache.ImageLoader;
import app.assets.LogUtil;
import ad.manager.AdInfo;
import ad.manager.ViewBinder;
import app.ads.view.AdViewHolder;
import app.ads.view.NativeAdView;
import ads.banner.view.callback.AbstractAdBannerView;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.widget2.AspectRatioFrameLayout;
import com.yh.xszc.vivo.R;
import com.actionview.AdActionView;

/**
 * Fields are filled by init and shared with attachView, showBitmap and the timer, so those callers
 * depend on init having run first.
 */
public class SplashAdView2 extends AbstractAdBannerView {

   public ViewGroup rootView;
   public TextView countdownView;
   public AspectRatioFrameLayout aspectLayout;
   public LinearLayout footerLayout;
   public CountDownTimer countDownTimer;

   public SplashAdView2(Context context, NativeAdView nativeAdView) {
      super(context, nativeAdView);
   }

   @Override
   public void show() {
      // Cancelling here means that after a tap on the countdown label, the running timer cannot
      // reach onFinish and call show a second time.
      if(this.countDownTimer != null) {
         this.countDownTimer.cancel();
      }

      super.show();
   }

   @Override
   public void attachView(View adView) {
      // Children added later in a FrameLayout draw above earlier ones. So the cover layers from
      // fillBackground sit under adView, and the footer sits on top of everything.
      FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
      layoutParams.gravity = Gravity.CENTER;
      // A width-to-height ratio of 4:3, since 4 / 3 ≈ 1.3333334.
      float ratio = 1.3333334F;
      this.aspectLayout.setRatio(ratio);
      LogUtil.logDebugEvent(StringDecoder.decode(new byte[]{}, 245), Decrypter.decrypt2(new byte[]{}, 189) + ratio);
      // A null bitmap takes fillBackground's URL branch, so any cover image arrives
      // asynchronously.
      this.fillBackground(this.aspectLayout, (Bitmap)null);
      this.aspectLayout.addView(adView, layoutParams);
      FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
      params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
      this.aspectLayout.addView(this.footerLayout, params);
      // The footer is attached before addHeaderViews fills it, so whatever it adds lands inside a
      // view already in the hierarchy.
      this.addHeaderViews(this.footerLayout);
   }

   /**
    * Shows this app's own name, version and icon, read from its PackageInfo. If the package lookup
    * fails, the three views keep their layout defaults and only a stack trace is printed.
    */
   public final void loadAppInfo() {
      TextView appNameView = (TextView)this.rootView.findViewById(R.id.app_name);
      TextView appVersionView = (TextView)this.rootView.findViewById(R.id.app_version);
      ImageView appIconView = (ImageView)this.rootView.findViewById(R.id.app_icon);

      try {
         PackageManager packageManager = this.getContext().getPackageManager();
         PackageInfo packageInfo = packageManager.getPackageInfo(this.getContext().getPackageName(), 0);
         int stringResId = packageInfo.applicationInfo.labelRes;
         appNameView.setText(this.getContext().getResources().getString(stringResId));
         appVersionView.setText(packageInfo.versionName);
         appIconView.setImageDrawable(packageInfo.applicationInfo.loadIcon(packageManager));
      } catch (PackageManager.NameNotFoundException e) {
         e.printStackTrace();
      }

   }

   /**
    * Always reports ready, after making this view fill its parent and centre its content.
    */
   @Override
   public boolean isReady() {
      FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
      layoutParams.gravity = Gravity.CENTER;
      this.setLayoutParams(layoutParams);
      return true;
   }

   @Override
   public void showBitmap(Bitmap imgBitmap) {
      // A null bitmap counts as a failed load. If the current action has a track index, the
      // failure goes through reportEvent; otherwise, with index -1, it is sent as a FAIL track to
      // the action's URLs with its track params.
      if(imgBitmap == null) {
         LogUtil.logDebugEvent(StringDecoder.decode(new byte[]{}, 206), StringDecoder.decode(new byte[]{}, 51));
         if(this.currentAction.getTrackIndex() != -1) {
            this.currentAction.reportEvent(StringDecoder.decode(new byte[]{}, 30), "");
         } else {
            AdInfo.sendTrack(this.currentAction.getTrackUrls(Decrypter.decrypt2(new byte[]{}, 237)), AdInfo.AdActionType.FAIL, this.currentAction.getTrackParams());
         }

         this.dismissed = false;
      } else {
         ImageView imageView = new ImageView(this.getContext());
         imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
         imageView.setImageBitmap(imgBitmap);
         imageView.setId(R.id.x64);
         int bitmapWidth = imgBitmap.getWidth();
         int bitmapHeight = imgBitmap.getHeight();
         FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
         layoutParams.gravity = Gravity.CENTER;
         // Small images keep their own size
         if((float)bitmapWidth < 150.0F || (float)bitmapHeight < 150.0F) {
            layoutParams.width = bitmapWidth;
            layoutParams.height = bitmapHeight;
         }

         // Only landscape images change the ratio. A 600x300 bitmap sets 600 / 300 = 2.0, while a
         // square or portrait image keeps the ratio the layout already has.
         if(bitmapWidth > bitmapHeight) {
            float imgRatio = 1.0F * (float)bitmapWidth / (float)bitmapHeight;
            this.aspectLayout.setRatio(imgRatio);
         }

         this.aspectLayout.addView(imageView, layoutParams);
         FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
         params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
         this.aspectLayout.addView(this.footerLayout, params);
         this.addHeaderViews(this.footerLayout);
      }

   }

   /**
    * Layers a cover image and the z_p drawable, stretched with FIT_XY, over the full area of the
    * given layout. With a bitmap, the cover shows it at once. Without one, the cover starts empty
    * and is filled from findImageUrl. If that URL is empty, nothing is added.
    */
   public final void fillBackground(AspectRatioFrameLayout aspectLayout, Bitmap bitmap) {
      if(bitmap != null) {
         final ImageView coverView = this.createImageView(this.getContext(), bitmap);
         aspectLayout.addView(coverView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
         ImageView midImg = new ImageView(this.getContext());
         midImg.setScaleType(ImageView.ScaleType.FIT_XY);
         midImg.setImageResource(R.drawable.z_p);
         aspectLayout.addView(midImg, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
      } else {
         String adUrl1 = this.findImageUrl();
         if(!TextUtils.isEmpty(adUrl1)) {
            final ImageView coverView = this.createImageView(this.getContext(), (Bitmap)null);
            aspectLayout.addView(coverView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            ImageView midImg = new ImageView(this.getContext());
            midImg.setScaleType(ImageView.ScaleType.FIT_XY);
            midImg.setImageResource(R.drawable.z_p);
            aspectLayout.addView(midImg, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            this.loadImage(adUrl1, new ImageLoader.ImageCallback() {
               @Override
               public void onBitmapLoaded(String url, Bitmap bitmap) {
                  // The load finishes asynchronously, so the action may be gone by then. In that
                  // case, and when no bitmap came back, the cover stays empty and only a log line
                  // is written.
                  if(SplashAdView2.getCurrentAction(SplashAdView2.this) == null) {
                     LogUtil.logDebug(StringDecoder.decode(new byte[]{}, 52), StringDecoder.decode(new byte[]{}, 139));
                  } else if(bitmap == null) {
                     LogUtil.logDebugEvent(StringDecoder.decode(new byte[]{}, 133), StringDecoder.decode(new byte[]{}, 93));
                  } else {
                     LogUtil.logDebugEvent(Decrypter.decrypt2(new byte[]{}, 191), StringDecoder.decode(new byte[]{}, 172));
                     coverView.setImageBitmap(bitmap);
                  }
               }

               @Override
               public void onLoadFailed(String url, String msg) {
                  LogUtil.logDebugEvent(StringDecoder.decode(new byte[]{}, 33), StringDecoder.decode(new byte[]{}, 231) + msg);
               }
            });
         }
      }

      LogUtil.logDebugEvent(StringDecoder.decode(new byte[]{}, 100), StringDecoder.decode(new byte[]{}, 220));
   }

   @Override
   public String getAdUnitId() {
      return Decrypter.decrypt2(new byte[]{}, 88);
   }

   /**
    * Giving this view an empty click listener makes it clickable, so taps on its background are
    * taken here instead of passing to views behind it.
    */
   public final void bindListeners(AdActionView actionView) {
      this.setOnClickListener(new OnClickListener() {
         public void onClick(View v) {
         }
      });
      // A tap on the countdown label ends the splash early through the same show call the timer
      // uses.
      this.countdownView.setOnClickListener(new OnClickListener() {
         public void onClick(View v) {
            SplashAdView2.this.show();
         }
      });
      this.bindTextView(actionView.getTextView());
   }

   @Override
   public void init() {
      // Display mode 0 selects layout uzg and aspect mode 0; any other value selects y0z and mode
      // 1.
      int dispType = SplashConfig.getInstance().getDisplayMode();
      if(dispType == 0) {
         this.rootView = (ViewGroup)LayoutInflater.from(this.getContext()).inflate(R.layout.uzg, (ViewGroup)null);
      } else {
         this.rootView = (ViewGroup)LayoutInflater.from(this.getContext()).inflate(R.layout.y0z, (ViewGroup)null);
      }

      TextView titleView = (TextView)this.rootView.findViewById(R.id.title_text);
      this.countdownView = (TextView)this.rootView.findViewById(R.id.r_n);
      this.aspectLayout = (AspectRatioFrameLayout)this.rootView.findViewById(R.id.chd);
      TextView descView = (TextView)this.rootView.findViewById(R.id.n0t);
      AdActionView actionView = (AdActionView)this.rootView.findViewById(R.id.fk8);
      // The id is reassigned before the builder is set up, so builder's media view id refers to
      // the action view's text view.
      actionView.getTextView().setId(R.id.b09);
      // The footer is created in code, not inflated. It gets the id zey so that setPrivacyViewId
      // can refer to it, and it is attached later by attachView or showBitmap.
      this.footerLayout = new LinearLayout(this.getContext());
      this.footerLayout.setOrientation(LinearLayout.HORIZONTAL);
      this.footerLayout.setId(R.id.zey);
      AdViewHolder.Builder builder = new AdViewHolder.Builder(this.rootView);
      builder.setMediaViewId(R.id.b09);
      builder.setDescViewId(R.id.title_text);
      builder.setTitleViewId(R.id.n0t);
      builder.setAdvertiserViewId(R.id.chd);
      builder.setPrivacyViewId(R.id.zey);
      this.adSettings = builder;
      if(dispType == 0) {
         this.aspectLayout.setMode(0);
      } else {
         this.aspectLayout.setMode(1);
      }

      // Shows the remaining seconds and closes the ad when time is up
      this.countDownTimer = new CountDownTimer(4000L, 100L) {
         @Override
         public void onTick(long millisUntilFinished) {
            long second = millisUntilFinished / 1000L;
            // Ticks come every 100 ms. With 3950 ms left, second is 3 and the label shows 4; with
            // 950 ms left, it shows 1. A value of 4000 would give second 4 and be skipped.
            if(SplashAdView2.getCountdownView(SplashAdView2.this) != null && second < 4L) {
               SplashAdView2.getCountdownView(SplashAdView2.this).setVisibility(View.VISIBLE);
               SplashAdView2.getCountdownView(SplashAdView2.this).setText(StringDecoder.decode(new byte[]{}, 204) + (second + 1L) + StringDecoder.decode(new byte[]{}, 102));
            }

         }

         @Override
         public void onFinish() {
            SplashAdView2.this.show();
         }
      };
      final View adLine = this.rootView.findViewById(R.id.b3s);
      // -1 is 0xFFFFFFFF, that is, opaque white.
      adLine.setBackgroundColor(-1);
      adLine.setPadding(0, 0, 0, 0);
      FrameLayout.LayoutParams advertLP = (FrameLayout.LayoutParams)adLine.getLayoutParams();
      advertLP.setMargins(0, 0, 0, 0);
      adLine.setLayoutParams(advertLP);
      // adLine is registered before the adData check, so it is in childViews even when init
      // returns early.
      this.childViews.add(adLine);
      // Without ad data, rootView is never added to this view, and app info and listeners are not
      // bound.
      if(this.adData == null) {
         return;
      } else {
         if(actionView != null) {
            actionView.setPrimaryColor(Color.parseColor(Decrypter.decrypt2(new byte[]{}, 106)));
            actionView.setSecondaryColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 245)));
         }

         String defaultTitle = "";
         // Each text starts from a fixed default or empty and is replaced by the ad's field when
         // that field is non-empty: click URL, description and title, in that order.
         if(!TextUtils.isEmpty(this.adData.getClickUrl())) {
            defaultTitle = this.adData.getClickUrl();
         }

         String buttonText = Decrypter.decrypt2(new byte[]{}, 27);
         if(!TextUtils.isEmpty(this.adData.getDescription())) {
            buttonText = this.adData.getDescription();
         }

         String buttonText_ = Decrypter.decrypt2(new byte[]{}, 197);
         if(!TextUtils.isEmpty(this.adData.getTitle())) {
            buttonText_ = this.adData.getTitle();
         }

         if(titleView != null && !TextUtils.isEmpty(buttonText)) {
            titleView.setText(buttonText);
         }

         if(!TextUtils.isEmpty(defaultTitle) || !TextUtils.isEmpty(buttonText)) {
            // The description view prefers the click URL and falls back to the description text.
            String linkText = TextUtils.isEmpty(defaultTitle) ? buttonText : defaultTitle;

            descView.setVisibility(View.VISIBLE);
            descView.setText(linkText);
         }

         this.childViews.add(this.aspectLayout);
         this.childViews.add(actionView);
         actionView.getTextView().setText(buttonText_);
         this.loadAppInfo();
         this.bindListeners(actionView);
         LogUtil.logDebugEvent(Decrypter.decrypt2(new byte[]{}, 127), Decrypter.decrypt2(new byte[]{}, 129));
         FrameLayout.LayoutParams advertLP2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
         this.addView(this.rootView, advertLP2);
      }
   }

   @Override
   public void trackEvent(ViewBinder viewBinder, String exposureTrack) {
      // The superclass handles tracking first; only then does the 4-second countdown begin.
      super.trackEvent(viewBinder, exposureTrack);
      // The countdown starts once the ad has been tracked as shown
      if(this.countDownTimer != null) {
         this.countDownTimer.start();
      }

   }

   /**
    * Static accessors used by the anonymous callback and timer classes to read the current action
    * and the countdown label of a given instance.
    */
   public static AdInfo getCurrentAction(SplashAdView2 view) {
      return view.currentAction;
   }

   public static TextView getCountdownView(SplashAdView2 view) {
      return view.countdownView;
   }
}
