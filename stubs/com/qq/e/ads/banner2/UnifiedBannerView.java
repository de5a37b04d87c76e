/*
 * Stand-in for the ad network SDK class com.qq.e.ads.banner2.UnifiedBannerView; no real ad network is behind it.
 * The banner is a plain coloured View. loadAD() answers with onADReceive on the main looper; the banner reports
 * exposure when it is first attached to a window, a click when it is clicked, and closed when it is destroyed after
 * being shown.
 */
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.Map;

public class UnifiedBannerView extends View {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UnifiedBannerADListener listener;
    private int refreshSeconds;
    private boolean shown;
    private boolean closed;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        this(activity, posId, listener, null, null);
    }

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener,
            Map<String, String> extra, String loadParam) {
        // posId, extra and loadParam are ignored here.
        super(activity);
        this.listener = listener;
        setBackgroundColor(Color.LTGRAY);
        setOnClickListener(v -> handler.post(listener::onADClicked));
    }

    public void setRefresh(int refreshSeconds) {
        // Only stored: the banner never reloads, unlike the real SDK, which refreshes it on this
        // interval.
        this.refreshSeconds = refreshSeconds;
    }

    public void loadAD() {
        handler.post(listener::onADReceive);
    }

    public void destroy() {
        if (shown && !closed) {
            closed = true;
            handler.post(listener::onADClosed);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!shown) {
            shown = true;
            handler.post(listener::onADExposure);
        }
    }
}
