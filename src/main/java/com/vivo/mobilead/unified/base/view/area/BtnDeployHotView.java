/*
 * A DeployHotView that implements S9View and reports a click as a button-flagged Analysis, with
 * NativeManager jump and area data for the clicked view. Its constructors chain to the
 * three-argument superclass constructor. The three string fields are set by field initializers, so
 * every constructor gets them.
 */
package com.vivo.mobilead.unified.base.view.area;

import app.util.codec.Decrypter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.vivo.ad.view.DeployHotView;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S9View;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;

public class BtnDeployHotView extends DeployHotView implements S9View {
   private String secondText = Decrypter.decrypt2(new byte[]{}, 110);
   private String thirdText = Decrypter.decrypt2(new byte[]{}, 253);
   private String fourthText = Decrypter.decrypt2(new byte[]{}, 199);

   /**
    * Chains through the two-argument constructor with null attributes and then a default style of
    * 0.
    */
   public BtnDeployHotView(Context context) {
      this(context, (AttributeSet)null);
   }

   @Override
   public void onClick(View view) {
      // Kept as the fallback record if building the detailed one throws.
      Analysis analysis = new Analysis();

      try {
         // True marks a button click. Only Exceptions are caught, so an Error from these calls
         // still reaches the caller.
         analysis = Analysis.defaultInit(
            this.mRawX,
            this.mRawY,
               mX, mY,
            true,
            Constants.TriggerAction.CLICK)
                .setStoreParam(NativeManager.from().handlerJump(view))
                .setArea(NativeManager.from().getArea(view));
      } catch (Exception e) {
      }
      OnADWidgetItemClickListener mOnADWidgetClickListener =
              this.mOnADWidgetClickListener;
      // The click is not reported when no listener is set.
      if (mOnADWidgetClickListener != null) {
         mOnADWidgetClickListener.onClick(view, analysis);
      }

   }

   public BtnDeployHotView(Context context, @Nullable AttributeSet attrs) {
      this(context, attrs, 0);
   }

   public BtnDeployHotView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
   }
}
