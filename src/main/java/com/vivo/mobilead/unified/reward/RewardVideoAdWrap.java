/*
 * Shows a reward video ad through the base wrapper, and turns any exception thrown while showing
 * into a listener failure callback instead of letting it reach the caller.
 */
package com.vivo.mobilead.unified.reward;

import app.util.codec.StringDecoder;

import android.app.Activity;
import android.content.Context;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

public class RewardVideoAdWrap extends BaseRewardVideoAdWrap {

    /**
     * Stores the listener in the inherited field that the catch block in showAd reads.
     */
    public RewardVideoAdWrap(Context context, AdParams adParams, UnifiedVivoRewardVideoAdListener videoAdListener) {
        super(context, adParams);
        this.rewardVideoAdListener = videoAdListener;
    }

    @Override
    public void showAd(Activity activity) {
        try {
            super.showAd(activity);
        } catch (Exception e) {
            // Clears the shared playing flag first so a failed show does not leave it set, then
            // reports error 402129 if a listener was given.
            RequestLimit.from().setPlaying(false);
            if (this.rewardVideoAdListener != null) {
                this.rewardVideoAdListener.onAdFailed(new VivoAdError(402129, StringDecoder.decode(new byte[]{}, 49)));
            }
        }

    }
}
