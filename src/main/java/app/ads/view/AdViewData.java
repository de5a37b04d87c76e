/*
 * Holds one ad's display data (texts, tags, URLs and bitmaps) together with its AdInfo, the ad
 * view and optional listeners. Callers fill the fields, directly or through a subclass's setters,
 * then place the view with attachView or attachToLayout. Each of these first notifies its own
 * listener, then tracks an event chosen by isExpressAd and flushes the events, but only if the
 * AdInfo's report id is not -1. release() tells the AdInfo its view is going, recycles the main
 * bitmap, nulls the bitmaps, tags, extra, view and most listeners, and releases the AdInfo last.
 */
package app.ads.view;

import ad.manager.AdInfo;
import app.assets.LogUtil;
import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class AdViewData {
    /**
     * The ad this data belongs to; release() calls onViewRelease and release on it but keeps the
     * reference.
     */
    public AdInfo controller;
    public AdMarker adMarker;
    public String label;
    public Bitmap bitmap;
    public String titleText;
    public Bitmap coverBitmap;
    public String subtitle;
    /**
     * Starts as an empty list so a subclass can append to it; release() sets it to null.
     */
    public List<String> tags = new ArrayList<>();
    public String description;
    public String iconUrl;
    public String clickUrl;
    public ViewLayoutListener layoutListener;
    /**
     * Notified by attachView; release() does not clear it.
     */
    public ViewAttachListener loadListener;
    public View adView;
    public Object extra;
    public AdContainer baseListener;
    public VideoAdListener videoListener;

    public AdViewData() {
    }

    /**
     * The Context is not stored; only the AdInfo is kept.
     */
    public AdViewData(Context context, AdInfo adInfo) {
        this.controller = adInfo;
    }

    public View getView() {
        return this.adView;
    }

    public AdInfo getController() {
        return this.controller;
    }

    public Bitmap getBitmap() {
        return this.bitmap;
    }

    public void setListener(AdContainer baseListener) {
        this.baseListener = baseListener;
    }

    public void release() {
        if (this.controller != null) {
            this.controller.onViewRelease();
        }
        LogUtil.logDebugEvent(StringDecoder.decode(new byte[]{}, 194), Decrypter.decrypt2(new byte[]{}, 35));
        Bitmap bitmap = this.bitmap;
        // Only a bitmap that is present and not yet recycled is recycled; coverBitmap is dropped
        // without recycling.
        if (bitmap != null && !bitmap.isRecycled()) {
            this.bitmap.recycle();
        }
        this.bitmap = null;
        this.coverBitmap = null;
        if (this.extra != null) {
            this.extra = null;
        }
        if (this.tags != null) {
            // Clearing before nulling means any caller still holding the list from getTags also
            // sees it empty.
            this.tags.clear();
            this.tags = null;
        }
        if (this.adMarker != null) {
            this.adMarker = null;
        }
        if (this.layoutListener != null) {
            this.layoutListener = null;
        }
        if (this.baseListener != null) {
            this.baseListener = null;
        }
        if (this.videoListener != null) {
            this.videoListener = null;
        }
        // The AdInfo is released last and its reference kept, so getController still returns it
        // after release.
        if (this.controller != null) {
            this.controller.release();
        }
        if (this.adView != null) {
            this.adView = null;
        }
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public String getLabel() {
        return this.label;
    }

    public Bitmap getCoverBitmap() {
        return this.coverBitmap;
    }

    public String getTitle() {
        return this.titleText;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public List<String> getTags() {
        return this.tags;
    }

    public String getDescription() {
        return this.description;
    }

    public String getIconUrl() {
        return this.iconUrl;
    }

    /** The ad's image: its icon's address, which the loaders keep as the subtitle. */
    public String getImageUrl() {
        return this.subtitle;
    }

    public String getClickUrl() {
        return this.clickUrl;
    }

    /**
     * Notifies the attach listener if one is set, then reports the attach through the AdInfo.
     */
    public void attachView(AdViewHolder holder, List<View> adViews, FrameLayout.LayoutParams params) {
        if (this.loadListener != null) {
            this.loadListener.onViewAttach(holder, adViews, params);
        }
        // With a report id of 5 and a non-express ad, the else branch's event is tracked and
        // flushEvents follows; with -1, nothing is tracked.
        if (this.controller != null && this.controller.getReportId() != -1) {
            if (this.controller.isExpressAd()) {
                this.controller.trackEvent(StringDecoder.decode(new byte[]{}, 14), Decrypter.decrypt2(new byte[]{}, 187));
            } else {
                this.controller.trackEvent(StringDecoder.decode(new byte[]{}, 39), Decrypter.decrypt2(new byte[]{}, 231));
            }
            this.controller.flushEvents();
        }
    }

    /**
     * Casts params to FrameLayout.LayoutParams, so any other LayoutParams type throws
     * ClassCastException; null passes through.
     */
    public void attachToGroup(ViewGroup groupView, List<View> adViews, ViewGroup.LayoutParams params) {
        attachToLayout(groupView, adViews, (FrameLayout.LayoutParams) params);
    }

    /**
     * Works like attachView, but notifies layoutListener and tracks a different pair of events.
     */
    public void attachToLayout(ViewGroup groupView, List<View> adViews, FrameLayout.LayoutParams params) {
        if (this.layoutListener != null) {
            this.layoutListener.onViewLayout(groupView, adViews, params);
        }
        if (this.controller != null && this.controller.getReportId() != -1) {
            if (this.controller.isExpressAd()) {
                this.controller.trackEvent(StringDecoder.decode(new byte[]{}, 153), Decrypter.decrypt2(new byte[]{}, 123));
            } else {
                this.controller.trackEvent(StringDecoder.decode(new byte[]{}, 168), Decrypter.decrypt2(new byte[]{}, 51));
            }
            this.controller.flushEvents();
        }
    }

    /**
     * Declares no methods and is used here only as a field type; the same holds for AdContainer.
     */
    public interface AdMarker {
    }

    public interface AdContainer {
    }

    /**
     * Video playback callbacks; the code here only stores one and hands it out, never calling it.
     */
    public interface VideoAdListener {
        void onVideoAdStartPlay();

        void onVideoAdComplete();

        void onVideoAdContinuePlay();

        void onVideoAdPaused();

        void onVideoAdError(int code, String msg);

        void onVideoLoad();
    }

    public interface ViewLayoutListener {
        void onViewLayout(ViewGroup groupView, List<View> adViews, FrameLayout.LayoutParams params);
    }

    public interface ViewAttachListener {
        void onViewAttach(AdViewHolder holder, List<View> adViews, FrameLayout.LayoutParams params);
    }
}
