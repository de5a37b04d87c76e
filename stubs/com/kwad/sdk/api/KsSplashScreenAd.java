/*
 * Stand-in for the ad network SDK class com.kwad.sdk.api.KsSplashScreenAd; no real ad network is behind it. Its view
 * is a plain coloured View: the ad reports show start when the view is first attached to a window, a click when it is
 * clicked, and show end three seconds after it was shown.
 */
package com.kwad.sdk.api;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class KsSplashScreenAd {

    private static final long SHOW_MILLIS = 3000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean shown;

    KsSplashScreenAd() {
    }

    public View getView(Context context, SplashScreenAdInteractionListener listener) {
        View view = new View(context) {
            @Override
            protected void onAttachedToWindow() {
                super.onAttachedToWindow();
                if (!shown) {
                    shown = true;
                    handler.post(listener::onAdShowStart);
                    // Show end comes on a fixed timer, and onSkippedAd and onAdShowError are never
                    // called here.
                    handler.postDelayed(listener::onAdShowEnd, SHOW_MILLIS);
                }
            }
        };
        view.setBackgroundColor(Color.LTGRAY);
        view.setOnClickListener(v -> handler.post(listener::onAdClicked));
        return view;
    }

    public interface SplashScreenAdInteractionListener {

        void onAdClicked();

        void onAdShowError(int code, String extra);

        void onAdShowEnd();

        void onAdShowStart();

        void onSkippedAd();

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();

        void onDownloadTipsDialogCancel();
    }
}
