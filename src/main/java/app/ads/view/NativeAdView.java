/*
 * Adds setters to AdViewData so a loader can fill one ad's texts, tags, URLs, cover bitmap, extra
 * object, view and listeners. It also exposes the AdInfo and the video listener. The getters it
 * overrides return the same fields as the base class.
 */
package app.ads.view;

import ad.manager.AdInfo;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import java.util.List;

public class NativeAdView extends AdViewData {

    /**
     * The Context is passed up and ignored there; only the AdInfo is kept.
     */
    public NativeAdView(Context context, AdInfo adInfo) {
        super(context, adInfo);
    }

    @Override
    public View getView() {
        return this.adView;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

    public Object getExtra() {
        return this.extra;
    }

    public void setTitle(String title) {
        this.titleText = title;
    }

    public void setCoverBitmap(Bitmap bitmap) {
        this.coverBitmap = bitmap;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    @Override
    public String getTitle() {
        return this.titleText;
    }

    /**
     * Appends to the existing list; after release() the list is null, so this throws
     * NullPointerException, as does a null argument.
     */
    public void addTags(List<String> list) {
        this.tags.addAll(list);
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public String getDescription() {
        return this.description;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    @Override
    public String getClickUrl() {
        return this.clickUrl;
    }

    public void setLayoutListener(ViewLayoutListener viewLayoutListener) {
        this.layoutListener = viewLayoutListener;
    }

    public void setLoadListener(ViewAttachListener viewAttachListener) {
        this.loadListener = viewAttachListener;
    }

    public void setAdView(View view) {
        this.adView = view;
    }

    /**
     * Has no setter here, so it stays null unless the field is assigned directly.
     */
    public VideoAdListener getVideoListener() {
        return this.videoListener;
    }

    public AdInfo getAdInfo() {
        return this.controller;
    }
}
