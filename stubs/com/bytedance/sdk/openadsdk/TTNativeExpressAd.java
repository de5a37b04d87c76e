/*
 * Stand-in for the ad network SDK class com.bytedance.sdk.openadsdk.TTNativeExpressAd; no real ad network is behind
 * it. Its view is a plain coloured View: render() hands it to onRenderSuccess on the main looper; the ad reports shown
 * when the view is first attached to a window, a click when it is clicked, and, to an AdInteractionListener, dismissed
 * when the ad is destroyed after being shown.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class TTNativeExpressAd {

    private static final int INTERACTION_TYPE = 0;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final float width;
    private final float height;
    private final View view;
    private ExpressAdInteractionListener listener;
    private TTAdDislike.DislikeInteractionCallback dislikeCallback;
    private int slideIntervalTime;
    private boolean shown;
    private boolean closed;

    TTNativeExpressAd(Context context, float width, float height) {
        this.width = width;
        this.height = height;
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

    public void setSlideIntervalTime(int slideIntervalTime) {
        // Only stored: no carousel rotation ever happens here.
        this.slideIntervalTime = slideIntervalTime;
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback dislikeCallback) {
        // The callback is stored but never called, and the activity is ignored.
        this.dislikeCallback = dislikeCallback;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public View getExpressAdView() {
        return view;
    }

    public void render() {
        handler.post(() -> {
            // onRenderFail is never called here, whereas the real SDK reports render failures
            // through it.
            if (listener != null) {
                listener.onRenderSuccess(view, width, height);
            }
        });
    }

    public void destroy() {
        if (shown && !closed) {
            closed = true;
            handler.post(() -> {
                if (listener instanceof AdInteractionListener) {
                    ((AdInteractionListener) listener).onAdDismiss();
                }
            });
        }
    }

    public interface ExpressAdInteractionListener {

        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface AdInteractionListener extends ExpressAdInteractionListener {

        void onAdDismiss();
    }
}
