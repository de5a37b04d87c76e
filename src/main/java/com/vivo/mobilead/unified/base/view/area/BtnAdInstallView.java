/*
 * An AdInstallView that implements S9View. A click first calls addDownload with the view's ad
 * data, then sends a button-flagged Analysis to the inherited mListener. The coordinates, ad data
 * and listener all come from AdInstallView. Each constructor mirrors one superclass constructor
 * and assigns three private strings.
 */
package com.vivo.mobilead.unified.base.view.area;

import app.util.codec.StringDecoder;
import app.util.codec.Decrypter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S9View;
import com.vivo.mobilead.unified.base.view.AdInstallView;

public class BtnAdInstallView extends AdInstallView implements S9View {
   private String secondText;
   private String thirdText;
   private String fourthText;

   @Override
   public void onClick(View v) {
      // Without a listener the whole click is ignored, including the addDownload call.
      if (this.mListener != null) {
         // Runs before the Analysis is built, so the download is added even if building the record
         // then throws.
         this.addDownload(this.mAdItemData);
         Analysis analysis = new Analysis();

         try {
            // Speed and angle are fixed at -1.0. If any call throws, the listener still gets the
            // empty Analysis created above.
            analysis = Analysis.defaultInit(
                    this.mRawX,
                    this.mRawY,
                    mX, mY,
                    true,
                    Constants.TriggerAction.CLICK)
                    .setSpeed(-1.0)
                    .setAngle(-1.0)
                    .setStoreParam(NativeManager.from().handlerJump(v))
                    .setArea(NativeManager.from().getArea(v));
         } catch (Throwable e) {
         }

         // Called exactly once per handled click, after addDownload.
         this.mListener.onClick(v, analysis);
      }

   }

   public BtnAdInstallView(Context context) {
      super(context);
      this.secondText =Decrypter.decrypt2(new byte[]{}, 71);
      this.thirdText = StringDecoder.decode(new byte[]{29}, 41);
      this.fourthText = StringDecoder.decode(new byte[]{-17}, 218);
   }

   public BtnAdInstallView(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.secondText = StringDecoder.decode(new byte[]{107}, 89);
      this.thirdText = Decrypter.decrypt2(new byte[]{}, 146);
      this.fourthText =Decrypter.decrypt2(new byte[]{}, 167);
   }

   public BtnAdInstallView(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      this.secondText =Decrypter.decrypt2(new byte[]{}, 221);
      this.thirdText =Decrypter.decrypt2(new byte[]{}, 78);
      this.fourthText = StringDecoder.decode(new byte[]{-17}, 218);
   }

}
