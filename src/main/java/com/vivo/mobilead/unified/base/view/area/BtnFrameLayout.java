/*
 * A FrameLayout that implements S9View and has no behaviour of its own. Unlike BannerFrameLayout,
 * each constructor calls its own superclass counterpart directly instead of chaining through
 * this(...). Each one also assigns the three private strings itself.
 */
package com.vivo.mobilead.unified.base.view.area;

import app.util.codec.StringDecoder;
import app.util.codec.Decrypter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.mobilead.nnative.viewcallback.S9View;

public class BtnFrameLayout extends FrameLayout implements S9View {
   private String secondText;
   private String thirdText;
   private String fourthText;
   /**
    * Uses FrameLayout's one-argument constructor, with no attributes and no explicit default
    * style.
    */
   public BtnFrameLayout(@NonNull Context context) {
      super(context);
      this.secondText = StringDecoder.decode(new byte[]{43}, 25);
      this.thirdText = StringDecoder.decode(new byte[]{-75}, 129);
      this.fourthText = Decrypter.decrypt2(new byte[]{}, 249);
   }

   public BtnFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
      super(context, attrs);
      this.secondText = Decrypter.decrypt2(new byte[]{}, 168);
      this.thirdText = StringDecoder.decode(new byte[]{110}, 90);
      this.fourthText =StringDecoder.decode(new byte[]{-33}, 234);
   }

   /**
    * The only constructor that passes a caller-chosen default style on to FrameLayout.
    */
   public BtnFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      this.secondText =StringDecoder.decode(new byte[]{-125}, 177);
      this.thirdText =Decrypter.decrypt2(new byte[]{}, 137);
      this.fourthText =Decrypter.decrypt2(new byte[]{}, 31);
   }
}
