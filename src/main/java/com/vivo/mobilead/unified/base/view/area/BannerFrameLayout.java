/*
 * A FrameLayout that implements the S1View interface and adds no layout or touch behaviour of its
 * own. Its three constructors all end in the three-argument superclass constructor, so inflation
 * from XML and construction in code take the same path.
 */
package com.vivo.mobilead.unified.base.view.area;

import app.util.codec.StringDecoder;
import app.util.codec.Decrypter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.mobilead.nnative.viewcallback.S1View;

public class BannerFrameLayout extends FrameLayout implements S1View {
   private String firstText = Decrypter.decrypt2(new byte[]{}, 203);
   private String secondText =Decrypter.decrypt2(new byte[]{}, 236);
   private String thirdText = StringDecoder.decode(new byte[]{-101}, 175);
   /**
    * Passes a null attribute set, which the two-argument constructor then forwards with a default
    * style of 0.
    */
   public BannerFrameLayout(@NonNull Context context) {
      this(context, (AttributeSet)null);
   }

   public BannerFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
      this(context, attrs, 0);
   }

   public BannerFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
   }
}
