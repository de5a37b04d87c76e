/*
 * An AdTextView that implements S9View and reports a click as a button-flagged Analysis. The
 * record is built from individual setters, not from defaultInit, using the coordinates and
 * listener kept by AdTextView. Each constructor mirrors a superclass constructor and assigns three
 * private strings.
 */
package com.vivo.mobilead.unified.base.view.area;

import app.util.codec.StringDecoder;
import app.util.codec.Decrypter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.vivo.ad.view.AdTextView;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.viewcallback.S9View;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;

public class BtnAdTextView extends AdTextView implements S9View {
   private String secondText;
   private String thirdText;
   private String fourthText;

   public BtnAdTextView(Context context) {
      super(context);
      this.secondText = StringDecoder.decode(new byte[]{32}, 18);
      this.thirdText = StringDecoder.decode(new byte[]{-15}, 197);
      this.fourthText = Decrypter.decrypt2(new byte[]{}, 177);
   }

   @Override
   public void onClick(View view) {
      // Builds the record field by field on a fresh Analysis, so nothing that defaultInit would
      // set applies here. There is no try/catch, so an exception from setNative reaches the caller
      // of onClick.
      Analysis analysis = (new Analysis())
              .setRawX(this.mRawX)
              .setRawY(this.mRawY)
              .setX(this.mX)
              .setY(this.mY)
              .setBtnClick(true)
              .setTriggerAction(Constants.TriggerAction.CLICK)
              .setNative(view);
      // The listener is read once into a local, and the click is dropped when it is null.
      OnADWidgetItemClickListener mOnAdWidgetClickListener =
              this.mOnAdWidgetClickListener;
      if (mOnAdWidgetClickListener != null) {
         mOnAdWidgetClickListener.onClick(view, analysis);
      }

   }

   /**
    * Like the other constructors, this assigns all three strings, so every construction path
    * leaves them non-null.
    */
   public BtnAdTextView(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      this.secondText = Decrypter.decrypt2(new byte[]{}, 114);
      this.thirdText =Decrypter.decrypt2(new byte[]{}, 234);
      this.fourthText = StringDecoder.decode(new byte[]{42}, 31);
   }

   public BtnAdTextView(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.secondText = StringDecoder.decode(new byte[]{-92}, 150);
      this.thirdText =Decrypter.decrypt2(new byte[]{}, 55);
      this.fourthText = StringDecoder.decode(new byte[]{26}, 47);
   }
}
