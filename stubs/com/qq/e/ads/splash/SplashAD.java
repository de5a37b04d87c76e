/*
 * Stand-in for the ad network SDK class com.qq.e.ads.splash.SplashAD; no real ad network is behind it.
 * fetchAdOnly() answers on the main looper with a plain loaded ad; showAd(container) puts a plain coloured view into
 * the container and reports it presented and exposed; a click on it reports clicked and dismissed.
 */
package com.qq.e.ads.splash;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

public class SplashAD {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;
    private final SplashADListener listener;
    private final int fetchDelay;

    public SplashAD(Context context, String posId, SplashADListener listener, int fetchDelay) {
        this(context, posId, listener, fetchDelay, null);
    }

    public SplashAD(Context context, String posId, SplashADListener listener, int fetchDelay, String token) {
        this.context = context;
        this.listener = listener;
        this.fetchDelay = fetchDelay;
    }

    /**
     * Every fetch succeeds here and onNoAD is never called, unlike the SDK, which reports onNoAD
     * when it has no splash ad.
     */
    public void fetchAdOnly() {
        handler.post(() -> listener.onADLoaded(System.currentTimeMillis() + 30 * 60 * 1000L));
    }

    /**
     * No countdown runs here, so onADTick is never called and only a click dismisses the ad, while
     * the SDK's splash ticks down through onADTick and dismisses itself when the time runs out.
     */
    public void showAd(ViewGroup container) {
        View view = new View(context);
        view.setBackgroundColor(Color.rgb(0x33, 0x66, 0x99));
        view.setOnClickListener(v -> {
            listener.onADClicked();
            listener.onADDismissed();
        });
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onADPresent();
        listener.onADExposure();
    }
}
