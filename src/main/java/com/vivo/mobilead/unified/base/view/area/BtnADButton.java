/*
 * An ADButton that implements S9View and reports clicks as button-flagged Analysis records. The
 * click handler reads the touch coordinates and listener kept by ADButton. It sets speed and angle
 * to -1.0 and adds NativeManager's jump and area data for the clicked view. Each constructor
 * mirrors one ADButton constructor and also assigns three private strings.
 */
package com.vivo.mobilead.unified.base.view.area;

import app.util.codec.StringDecoder;
import app.util.codec.Decrypter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.vivo.ad.view.ADButton;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S9View;

public class BtnADButton extends ADButton implements S9View {
   private String secondText;
   private String thirdText;
   private String fourthText;

   @Override
   public void onClick(View view) {
      // With no listener set, no Analysis is built and the click does nothing.
      if (this.mOnADWidgetClickListener != null) {
         Analysis analysis = new Analysis();

         // The assignment happens only if the whole chain completes. On any Throwable, the
         // listener gets the empty Analysis created above, never a half-built one.
         try {
            // The true argument marks a button click. Speed and angle are fixed at -1.0 here and
            // are not derived from the touch.
            analysis =
                    Analysis.defaultInit(
                    this.mRawX,
                    this.mRawY,
                    mX, mY,
                    true,
                    Constants.TriggerAction.CLICK)
                    .setSpeed(-1.0)
                    .setAngle(-1.0)
                    .setStoreParam(NativeManager.from().handlerJump(view))
                    .setArea(NativeManager.from().getArea(view));
         } catch (Throwable e) {
         }

         this.mOnADWidgetClickListener.onClick(view, analysis);
      }

   }

   /**
    * Each constructor assigns the three string fields itself. A new constructor would need to do
    * the same, or those fields would stay null.
    */
   public BtnADButton(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      this.secondText =StringDecoder.decode(new byte[]{-37}, 233);
      this.thirdText =Decrypter.decrypt2(new byte[]{}, 185);
      this.fourthText =Decrypter.decrypt2(new byte[]{}, 130);
   }

   public BtnADButton(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.secondText =Decrypter.decrypt2(new byte[]{}, 165);
      this.thirdText =Decrypter.decrypt2(new byte[]{}, 154);
      this.fourthText = Decrypter.decrypt2(new byte[]{}, 85);
   }

   public BtnADButton(Context context) {
      super(context);
      this.secondText =Decrypter.decrypt2(new byte[]{}, 23);
      this.thirdText = StringDecoder.decode(new byte[]{2}, 54);
      this.fourthText =Decrypter.decrypt2(new byte[]{}, 19);
   }

}
