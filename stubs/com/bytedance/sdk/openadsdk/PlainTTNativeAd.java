/*
 * Stand-in for the native ads that the ad network SDK com.bytedance.sdk.openadsdk hands out; no real ad network is
 * behind it. A plain large-image ad without material: it reports shown when its container is first attached to a
 * window and a click when the registered view is clicked.
 */
package com.bytedance.sdk.openadsdk;

import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.List;

class PlainTTNativeAd implements TTNativeAd {

    private boolean shown;

    @Override
    public int getImageMode() {
        return 3;
    }

    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public String getDescription() {
        return "";
    }

    @Override
    public String getIconUrl() {
        return "";
    }

    @Override
    public List<String> getImageUrls() {
        return Collections.emptyList();
    }

    @Override
    public void registerViewForInteraction(ViewGroup container, View clickView, AdInteractionListener listener) {
        if (clickView != null) {
            clickView.setOnClickListener(v -> listener.onAdClicked(v, this));
        }
        container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (!shown) {
                    shown = true;
                    listener.onAdShow(PlainTTNativeAd.this);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }
}
