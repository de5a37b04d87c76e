/*
 * Stand-in for the ad network SDK class com.bytedance.sdk.openadsdk.TTSplashAd; no real ad network is behind it. Its
 * view is a plain coloured View: the ad reports shown when the view is first attached to a window, a click when it is
 * clicked, and time over three seconds after it was shown.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class TTSplashAd {

    private static final int INTERACTION_TYPE = 0;
    private static final long SHOW_MILLIS = 3000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final View view;
    private AdInteractionListener listener;
    private boolean shown;

    TTSplashAd(Context context) {
        view = new View(context) {
            @Override
            protected void onAttachedToWindow() {
                super.onAttachedToWindow();
                if (!shown) {
                    shown = true;
                    handler.post(() -> {
                        if (listener != null) {
                            listener.onAdShow(view, INTERACTION_TYPE);
                        }
                    });
                    // There is no skip control here, so onAdSkip is never called, unlike the real
                    // splash with its skip button.
                    handler.postDelayed(() -> {
                        if (listener != null) {
                            listener.onAdTimeOver();
                        }
                    }, SHOW_MILLIS);
                }
            }
        };
        view.setBackgroundColor(Color.LTGRAY);
        view.setOnClickListener(v -> handler.post(() -> {
            if (listener != null) {
                listener.onAdClicked(view, INTERACTION_TYPE);
            }
        }));
    }

    public View getSplashView() {
        return view;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public interface AdInteractionListener {

        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }
}
