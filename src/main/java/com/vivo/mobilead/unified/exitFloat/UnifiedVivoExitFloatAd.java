/*
 * Public entry point that loads an exit float ad once and shows it once. The caller's listener is
 * reached through an internal forwarding listener, which reads mAdListener at callback time and
 * swallows any exception the caller's code throws. loadAd checks for a context and for helper
 * initialisation, then builds a wrapper that does the actual loading and showing; each failure
 * path reports an error code and a link report instead.
 */
package com.vivo.mobilead.unified.exitFloat;

import app.util.codec.StringDecoder;
import app.util.codec.Decrypter;

import android.app.Activity;
import android.content.Context;

import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.LinkReportUtil;

public class UnifiedVivoExitFloatAd {

    private UnifiedVivoExitAdListener mAdListener;
    private Context mContext;
    private BaseExitFloatAdWrap mFloatAdWrap;
    private volatile boolean mHasLoad = false;
    private volatile boolean mHasShow = false;
    private String mAppPackage;

    /**
     * Because mAdListener is read on each callback, calling setAdListener after loadAd still
     * receives later events.
     */
    private UnifiedVivoExitAdListener mVivoExitAdListener = new UnifiedVivoExitAdListener() {
        @Override
        public void onAdReady() {
            try {
                if (mAdListener != null) {
                    mAdListener.onAdReady();
                }
            } catch (Exception ignored) {
            }

        }

        @Override
        public void onAdClick(int index) {
            try {
                if (mAdListener != null) {
                    mAdListener.onAdClick(index);
                }
            } catch (Exception ignored) {
            }

        }

        @Override
        public void onAdShow() {
            try {
                if (mAdListener != null) {
                    mAdListener.onAdShow();
                }
            } catch (Exception ignored) {
            }

        }

        @Override
        public void onAdClose() {
            try {
                if (mAdListener != null) {
                    mAdListener.onAdClose();
                }
            } catch (Exception ignored) {
            }

        }

        @Override
        public void onAdFailed(VivoAdError adError) {
            try {
                if (mAdListener!=null){
                    mAdListener.onAdFailed(adError);
                }
            }
            catch (Exception ignored){

            }

        }
    };

    public UnifiedVivoExitFloatAd(Context context) {
        mContext = context;
    }

    public boolean isValid() {
        // Stays false until loadAd has created a wrapper.
        return mFloatAdWrap != null ? mFloatAdWrap.isValid() : false;
    }

    public void loadAd() {
        // Only the first call loads; each later call only sends a link report.
        if (!mHasLoad) {
            mHasLoad = true;
            if (mContext == null) {
                // A null constructor context falls back to the helper's context.
                mContext = VivoAdHelper.from().getContext();
            }
            mAppPackage = mContext == null ? "" : mContext.getPackageName();
            // With no context at all, the load fails with 40211 and returns before any wrapper
            // exists.
            if (mContext == null) {
                mVivoExitAdListener.onAdFailed(new VivoAdError(40211, StringDecoder.decode(new byte[]{}, 173)));
                LinkReportUtil.reportLinkLoadRequest("", mAppPackage, Decrypter.decrypt(new byte[]{}, 85), String.valueOf(1), String.valueOf(0), String.valueOf(5), StringDecoder.decode(new byte[]{}, 110));
                return;
            }

            // When the helper is not initialised, the load fails with 402111 and no wrapper is
            // made, so the load call below is skipped.
            if (!VivoAdHelper.from().isInit()) {
                mVivoExitAdListener.onAdFailed(new VivoAdError(402111, Decrypter.decrypt(new byte[]{}, 187)));
                LinkReportUtil.reportLinkLoadRequest("", mAppPackage, Decrypter.decrypt(new byte[]{}, 18), String.valueOf(1), String.valueOf(0), String.valueOf(5), Decrypter.decrypt(new byte[]{}, 188));
            } else {
                AdParams adParams = new AdParams.Builder("").build();
                mFloatAdWrap = new VivoExitFloatAdWrap(mContext, adParams, mVivoExitAdListener);
            }

            if (mFloatAdWrap != null) {
                mFloatAdWrap.loadAd();
            }
        } else {
            // Sent for every repeated loadAd call, with mAppPackage from the first call.
            LinkReportUtil.reportLinkLoadRequest("", mAppPackage, Decrypter.decrypt(new byte[]{}, 207), String.valueOf(1), String.valueOf(0), String.valueOf(5), StringDecoder.decode(new byte[]{}, 154));
        }
    }

    public void setAdListener(UnifiedVivoExitAdListener adListener) {
        mAdListener = adListener;
    }

    public void showAd(Activity activity) {
        if (!mHasShow) {
            // The flag is set before the null check, so a call made before a wrapper exists still
            // uses up the single show.
            mHasShow = true;
            if (mFloatAdWrap != null) {
                mFloatAdWrap.showAd(activity);
            }
        }
    }
}
