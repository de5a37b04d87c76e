/*
 * Stand-in for the ad network SDK class com.qq.e.ads.nativ.NativeExpressADView; no real ad network is behind it.
 * The ad is a plain coloured View. render() reports render success on the main looper; the ad reports exposure when
 * it is first attached to a window, a click when it is clicked, and closed when it is destroyed after being shown.
 */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class NativeExpressADView extends View {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final NativeExpressAD.NativeExpressADListener listener;
    private boolean shown;
    private boolean closed;

    NativeExpressADView(Context context, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.listener = listener;
        setBackgroundColor(Color.LTGRAY);
        setOnClickListener(v -> handler.post(() -> listener.onADClicked(this)));
    }

    /**
     * Rendering always succeeds here and onRenderFail is never reported, whereas the SDK reports
     * onRenderFail when an ad cannot be drawn.
     */
    public void render() {
        handler.post(() -> listener.onRenderSuccess(this));
    }

    /**
     * Here destroy() itself reports onADClosed, once and only after exposure; in the SDK a close
     * comes from the user closing the ad, and destroy() only releases it.
     */
    public void destroy() {
        if (shown && !closed) {
            closed = true;
            handler.post(() -> listener.onADClosed(this));
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!shown) {
            shown = true;
            handler.post(() -> listener.onADExposure(this));
        }
    }
}
