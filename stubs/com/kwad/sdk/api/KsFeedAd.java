/*
 * Stand-in for the ad network SDK class com.kwad.sdk.api.KsFeedAd; no real ad network is behind it. Its view is a
 * plain coloured View, made on the first getFeedView() call and handed out again after that: the ad reports shown when
 * the view is first attached to a window and a click when it is clicked.
 */
package com.kwad.sdk.api;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class KsFeedAd {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private View view;
    private AdInteractionListener listener;
    private KsAdVideoPlayConfig videoPlayConfig;
    private boolean shown;

    KsFeedAd() {
    }

    public View getFeedView(Context context) {
        if (view == null) {
            view = new View(context) {
                @Override
                protected void onAttachedToWindow() {
                    super.onAttachedToWindow();
                    if (!shown) {
                        shown = true;
                        handler.post(() -> {
                            if (listener != null) {
                                listener.onAdShow();
                            }
                        });
                    }
                }
            };
            view.setBackgroundColor(Color.LTGRAY);
            view.setOnClickListener(v -> handler.post(() -> {
                if (listener != null) {
                    listener.onAdClicked();
                }
            }));
        }
        return view;
    }

    public void setVideoPlayConfig(KsAdVideoPlayConfig videoPlayConfig) {
        // Only stored: nothing plays video here.
        this.videoPlayConfig = videoPlayConfig;
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        // onDislikeClicked and the download-tip callbacks are never called here.
        this.listener = listener;
    }

    public interface AdInteractionListener {

        void onAdClicked();

        void onAdShow();

        void onDislikeClicked();

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();
    }
}
