/*
 * Wraps a reward video listener so that each callback is forwarded inside a try/catch, and any
 * Throwable from the wrapped listener is logged as a warning and swallowed. A null wrapped
 * listener makes each call throw NullPointerException, which is caught and logged the same way.
 * onAdClose also clears the same shared playing flag that RewardVideoAdWrap clears when showAd
 * throws.
 */
package com.vivo.mobilead.unified.reward;

import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.VOpenLog;

public class SafeUnifiedVivoRewardVideoAdListener implements UnifiedVivoRewardVideoAdListener {
   public static final String TAG = null;
   private UnifiedVivoRewardVideoAdListener mListener;

   public SafeUnifiedVivoRewardVideoAdListener(UnifiedVivoRewardVideoAdListener listener) {
      this.mListener = listener;
   }

   @Override
   public void onAdReady() {
      try {
         this.mListener.onAdReady();
      } catch (Throwable e) {
         // Concatenating with "" turns a null message into the text "null" instead of passing null
         // to the logger.
         VOpenLog.w(Decrypter.decrypt2(new byte[]{}, 178), "" + e.getMessage());
      }
   }

   @Override
   public void onAdShow() {
      try {
         this.mListener.onAdShow();
      } catch (Throwable e) {
         VOpenLog.w(StringDecoder.decode(new byte[]{}, 221), "" + e.getMessage());
      }
   }

   @Override
   public void onAdFailed(VivoAdError e) {
      try {
         this.mListener.onAdFailed(e);
      } catch (Throwable e1) {
         VOpenLog.w(Decrypter.decrypt2(new byte[]{}, 173), "" + e1.getMessage());
      }
   }

   @Override
   public void onAdClose() {
      // Cleared outside the try, so the flag is reset even if the wrapped listener throws.
      RequestLimit.from().setPlaying(false);

      try {
         this.mListener.onAdClose();
      } catch (Throwable e) {
         VOpenLog.w(Decrypter.decrypt2(new byte[]{}, 177), "" + e.getMessage());
      }

   }

   @Override
   public void onAdClick() {
      try {
         this.mListener.onAdClick();
      } catch (Throwable e) {
         VOpenLog.w(StringDecoder.decode(new byte[]{}, 59), "" + e.getMessage());
      }
   }

   @Override
   public void onRewardVerify() {
      try {
         this.mListener.onRewardVerify();
      } catch (Throwable e) {
         VOpenLog.w(StringDecoder.decode(new byte[]{}, 81), "" + e.getMessage());
      }

   }
}
