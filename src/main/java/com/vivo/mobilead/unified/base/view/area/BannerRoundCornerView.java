/*
 * A RoundCornerView that keeps its own touch coordinates and listener and reports its clicks as
 * non-button Analysis records. onTouchEvent saves the release position on ACTION_UP. The standard
 * View click that follows a release comes after that, so onClick reads the coordinates of the
 * touch that triggered it.
 */
package com.vivo.mobilead.unified.base.view.area;

import app.util.codec.StringDecoder;
import app.util.codec.Decrypter;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S1View;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.interstitial.view.RoundCornerView;

public class BannerRoundCornerView extends RoundCornerView implements View.OnClickListener, S1View {
   private OnADWidgetItemClickListener mOnADWidgetClickListener;
   /**
    * Position of the last ACTION_UP relative to this view. mRawX and mRawY hold the same point in
    * screen coordinates. All four are 0 until the first release.
    */
   private int mX;
   private int mY;
   private int mRawX;
   private int mRawY;
   private String firstText = Decrypter.decrypt2(new byte[]{}, 87);
   private String secondText = StringDecoder.decode(new byte[]{-113}, 189);
   private String thirdText = StringDecoder.decode(new byte[]{-87}, 157);

   public BannerRoundCornerView(Context context) {
      super(context);
      this.mX = 0;
      this.mY = 0;
      this.mRawX = 0;
      this.mRawY = 0;
      // The view is its own click listener. If a caller sets another OnClickListener, this onClick
      // and the Analysis reporting stop.
      this.setOnClickListener(this);
   }

   @Override
   public void onClick(View view) {
      Analysis analysis = new Analysis();

      try {
         // Exceptions from defaultInit or the NativeManager lookups are caught, and the listener
         // then gets the empty Analysis. Errors that are not Exceptions are not caught here.
         analysis = Analysis.defaultInit(this.mRawX, this.mRawY, this.mX, this.mY, false, Constants.TriggerAction.CLICK).setArea(NativeManager.from().getArea(view)).setStoreParam(NativeManager.from().handlerJump(view));
      } catch (Exception e) {
      }

      if (this.mOnADWidgetClickListener != null) {
         this.mOnADWidgetClickListener.onClick(view, analysis);
      }

   }

   @Override
   public boolean onTouchEvent(MotionEvent event) {
      if (event.getAction() == MotionEvent.ACTION_UP) {
         // The casts truncate fractional pixels toward zero, so a raw X of 120.7 is stored as 120.
         this.mRawX = (int)event.getRawX();
         this.mRawY = (int)event.getRawY();
         this.mX = (int)event.getX();
         this.mY = (int)event.getY();
      }

      // The coordinates are stored before delegating, so they are already set by the time the
      // click reaches onClick.
      return super.onTouchEvent(event);
   }

   @Override
   public void setOnADWidgetClickListener(OnADWidgetItemClickListener listener) {
      // Replaces any earlier listener. Passing null turns reporting off, because onClick checks
      // for null.
      this.mOnADWidgetClickListener = listener;
   }
}
