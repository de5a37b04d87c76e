/*
 * A RelativeRootView that implements S1View and reports a click as a non-button Analysis record to
 * the inherited widget click listener. It uses the touch coordinates stored by the superclass.
 */
package com.vivo.mobilead.unified.base.view.area;

import app.util.codec.StringDecoder;
import app.util.codec.Decrypter;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.RelativeRootView;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.viewcallback.S1View;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;

public class BannerRelativeRootView extends RelativeRootView implements S1View {
   private String firstText = Decrypter.decrypt2(new byte[]{}, 232);
   private String secondText = StringDecoder.decode(new byte[]{-46}, 224);
   private String thirdText = StringDecoder.decode(new byte[]{-50}, 250);
   public BannerRelativeRootView(Context context) {
      super(context);
   }

   @Override
   public void onClick(View view) {
      // Unlike the other banner views, this has no try/catch, so an exception from defaultInit or
      // setNative reaches the caller of onClick. The clicked view goes in through setNative
      // instead of separate NativeManager area and store lookups.
      Analysis analysis =
              Analysis.defaultInit(this.mRawX, this.mRawY, mX, mY, false, Constants.TriggerAction.CLICK).setNative(view);
      // Read into a local so that the check and the call use the same listener.
      OnADWidgetItemClickListener mOnADWidgetClickListener = this.mOnADWidgetClickListener;
      if (mOnADWidgetClickListener != null) {
         mOnADWidgetClickListener.onClick(view, analysis);
      }

   }
}
