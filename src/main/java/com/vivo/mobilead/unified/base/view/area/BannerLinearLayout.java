/*
 * A LinearLayout that implements S1View and has no behaviour of its own. Its constructors chain
 * down to the three-argument superclass constructor, using a null attribute set and a default
 * style of 0 where those are not given.
 */
package com.vivo.mobilead.unified.base.view.area;

import app.util.codec.StringDecoder;
import app.util.codec.Decrypter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.vivo.mobilead.nnative.viewcallback.S1View;

public class BannerLinearLayout extends LinearLayout implements S1View {
   private String firstText = StringDecoder.decode(new byte[]{75}, 122);
   private String secondText = Decrypter.decrypt2(new byte[]{}, 218);
   private String thirdText = Decrypter.decrypt2(new byte[]{}, 196);
   /**
    * Forwards a null attribute set, which then goes on with a default style of 0.
    */
   public BannerLinearLayout(Context context) {
      this(context, (AttributeSet)null);
   }

   public BannerLinearLayout(Context context, @Nullable AttributeSet attrs) {
      this(context, attrs, 0);
   }

   public BannerLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
   }
}
