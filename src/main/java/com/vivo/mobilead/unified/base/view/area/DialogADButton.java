/*
 * An ADButton that implements S6View and reports a click as a button-flagged Analysis to the
 * listener kept by ADButton. The clicked view is attached through setNative. Each constructor
 * mirrors one ADButton constructor and assigns three private strings.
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
import com.vivo.mobilead.nnative.viewcallback.S6View;

public class DialogADButton extends ADButton implements S6View {
   private String firstText;
   private String thirdText;
   private String fourthText;

   @Override
   public void onClick(View view) {
      // The record is built only when a listener exists, so a click with no listener does no work.
      if (this.mOnADWidgetClickListener != null) {
         // There is no try/catch, so an exception from defaultInit or setNative reaches the caller
         // of onClick and the listener is not called. True marks a button click.
         Analysis analysis = (
                 Analysis.defaultInit(
                 this.mRawX, this.mRawY,
                 mX, mY,
                 true,
                 Constants.TriggerAction.CLICK))
                .setNative(view);
         this.mOnADWidgetClickListener.onClick(view, analysis);
      }

   }

   /**
    * Each constructor assigns the three strings itself, since there are no field initializers to
    * fall back on.
    */
   public DialogADButton(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      this.firstText = Decrypter.decrypt2(new byte[]{}, 71);
      this.thirdText =Decrypter.decrypt2(new byte[]{}, 3);
      this.fourthText =StringDecoder.decode(new byte[]{-82}, 155);
   }

   public DialogADButton(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.firstText =StringDecoder.decode(new byte[]{-44}, 229);
      this.thirdText =StringDecoder.decode(new byte[]{40}, 28);
      this.fourthText = Decrypter.decrypt2(new byte[]{}, 124);
   }

   public DialogADButton(Context context) {
      super(context);
      this.firstText = StringDecoder.decode(new byte[]{-106}, 167);
      this.thirdText = StringDecoder.decode(new byte[]{1}, 53);
      this.fourthText =Decrypter.decrypt2(new byte[]{}, 58);
   }
}
