/*
 * A GifView that implements S9View and turns a click into an Analysis record for the inherited
 * widget click listener. It reads the touch coordinates stored by GifView. The button flag is
 * false here even though the class carries the S9View interface.
 */
package com.vivo.mobilead.unified.base.view.area;

import app.util.codec.StringDecoder;
import app.util.codec.Decrypter;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.GifView;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S9View;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;

public class BtnGifView extends GifView implements S9View {
   private String secondText = StringDecoder.decode(new byte[]{7}, 53);
   private String thirdText = StringDecoder.decode(new byte[]{5}, 49);
   private String fourthText = Decrypter.decrypt2(new byte[]{}, 68);
   public BtnGifView(Context context, int defaultIcon) {
      super(context, defaultIcon);
   }

   @Override
   public void onClick(View view) {
      // Fallback record that the listener receives if the detailed build fails.
      Analysis analysis = new Analysis();

      try {
         // Catches Exception only, unlike BannerGifView, which catches Throwable. An Error from
         // defaultInit or the NativeManager lookups therefore reaches the caller.
         analysis = Analysis.defaultInit(
            this.mRawX,
            this.mRawY,
               mX, mY,
            false,
            Constants.TriggerAction.CLICK)
                .setStoreParam(NativeManager.from().handlerJump(view))
                .setArea(NativeManager.from().getArea(view));
      } catch (Exception e) {
      }
      OnADWidgetItemClickListener mOnADWidgetClickListener =
              this.mOnADWidgetClickListener;
      // Nothing is reported when no listener has been set.
      if (mOnADWidgetClickListener != null) {
         mOnADWidgetClickListener.onClick(view, analysis);
      }

   }
}
