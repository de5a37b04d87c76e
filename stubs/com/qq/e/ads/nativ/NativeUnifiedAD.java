/*
 * Stand-in for the ad network SDK class com.qq.e.ads.nativ.NativeUnifiedAD; no real ad network is behind it.
 * loadData(count) answers on the main looper with that many plain native ads (at least one): large landscape image ads
 * without material, which report shown when their container is first attached to a window and a click when a bound
 * view is clicked.
 */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NativeUnifiedAD {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final NativeADUnifiedListener listener;

    public NativeUnifiedAD(Context context, String posId, NativeADUnifiedListener listener) {
        this(context, posId, listener, null);
    }

    public NativeUnifiedAD(Context context, String posId, NativeADUnifiedListener listener, String token) {
        this.listener = listener;
    }

    /**
     * Every load succeeds here, so onNoAD is never called, unlike the SDK, which reports onNoAD
     * when no ad is available.
     */
    public void loadData(int count) {
        handler.post(() -> {
            List<NativeUnifiedADData> ads = new ArrayList<>();
            for (int i = 0; i < Math.max(1, count); i++) {
                ads.add(new PlainData());
            }
            listener.onADLoaded(ads);
        });
    }

    private static class PlainData implements NativeUnifiedADData {

        private NativeADEventListener eventListener;
        private boolean shown;

        @Override
        public int getAdPatternType() {
            return 1;
        }

        @Override
        public int getPictureWidth() {
            return 1280;
        }

        @Override
        public int getPictureHeight() {
            return 720;
        }

        @Override
        public String getTitle() {
            return "";
        }

        @Override
        public String getDesc() {
            return "";
        }

        @Override
        public String getIconUrl() {
            return "";
        }

        @Override
        public List<String> getImgList() {
            return Collections.emptyList();
        }

        @Override
        public void bindAdToView(Context context, ViewGroup container, List<View> clickViews) {
            for (View clickView : clickViews) {
                clickView.setOnClickListener(v -> {
                    if (eventListener != null) {
                        eventListener.onADClicked();
                    }
                });
            }
            container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    if (!shown && eventListener != null) {
                        shown = true;
                        eventListener.onADExposed();
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }

        @Override
        public void setNativeAdEventListener(NativeADEventListener listener) {
            this.eventListener = listener;
        }
    }
}
