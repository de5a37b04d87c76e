/*
 * A GifView that implements S1View and turns a click into an Analysis click record for the
 * inherited widget click listener. The touch fields mRawX, mRawY, mX and mY come from GifView, so
 * onClick reports whatever position the superclass last stored.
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
import com.vivo.mobilead.nnative.viewcallback.S1View;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;

public class BannerGifView extends GifView implements S1View {
   private String firstText = StringDecoder.decode(new byte[]{63}, 14);
   private String secondText = StringDecoder.decode(new byte[]{-106}, 164);
   private String thirdText = Decrypter.decrypt2(new byte[]{}, 6);
   public BannerGifView(Context context, int defaultIcon) {
      super(context, defaultIcon);
   }

   @Override
   public void onClick(View view) {
      // Starts with an empty Analysis so that the listener still gets a non-null record if
      // building the detailed one fails.
      Analysis analysis = new Analysis();

      // Any Throwable from defaultInit or from the NativeManager jump and area lookups is
      // swallowed, and the empty record stays in use. The false argument marks this as a
      // non-button click.
      try {
         analysis = Analysis.defaultInit(
            this.mRawX,
            this.mRawY,
               mX, mY,
            false,
            Constants.TriggerAction.CLICK)
                .setStoreParam(NativeManager.from().handlerJump(view))
                .setArea(NativeManager.from().getArea(view));
      } catch (Throwable e) {
      }
      // Copied to a local so that the null check and the call use the same reference.
      OnADWidgetItemClickListener mOnADWidgetClickListener =
              this.mOnADWidgetClickListener;
      if (mOnADWidgetClickListener != null) {
         mOnADWidgetClickListener.onClick(view, analysis);
      }

   }
}
