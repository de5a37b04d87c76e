/*
 * Stand-in for the native ads that the ad network SDK com.kwad.sdk.api hands out; no real ad network is behind it. A
 * plain single-image ad without material (one empty landscape image): it reports shown when its container is first
 * attached to a window and a click when a registered view is clicked.
 */
package com.kwad.sdk.api;

import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.List;

class PlainKsNativeAd implements KsNativeAd {

    private boolean shown;

    @Override
    public int getMaterialType() {
        return 2;
    }

    @Override
    public int getVideoWidth() {
        return 0;
    }

    @Override
    public int getVideoHeight() {
        return 0;
    }

    @Override
    public List<KsImage> getImageList() {
        return Collections.singletonList(new KsImage() {
            @Override
            public int getWidth() {
                return 1280;
            }

            @Override
            public int getHeight() {
                return 720;
            }

            @Override
            public String getImageUrl() {
                return "";
            }
        });
    }

    @Override
    public String getAppName() {
        return "";
    }

    @Override
    public String getAdDescription() {
        return "";
    }

    @Override
    public String getAppIconUrl() {
        return "";
    }

    @Override
    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, AdInteractionListener listener) {
        for (View clickView : clickViews) {
            // Clicks go only to the listener: no landing page or download opens, unlike the real
            // SDK.
            clickView.setOnClickListener(v -> listener.onAdClicked(v, this));
        }
        container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (!shown) {
                    shown = true;
                    listener.onAdShow(PlainKsNativeAd.this);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }
}
