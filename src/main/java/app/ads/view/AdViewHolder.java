/*
 * Captures the root View of an ad layout, built through the nested Builder. The Builder collects a
 * layout id and ids for description, title, media, advertiser, icon, privacy and call-to-action
 * views. It exposes each of these through static getters that take a Builder. The AdViewHolder
 * constructor reads those ids but stores only the root view, so getView returns the only thing a
 * holder keeps. Code that needs the ids must keep the Builder and read them from it.
 */
package app.ads.view;

import android.view.View;

import androidx.annotation.NonNull;

import java.util.Collections;

public class AdViewHolder {
    public View rootView;

    /**
     * builder must be non-null, since its fields are read at once.
     */
    public AdViewHolder(@NonNull Builder builder) {
        int unused = builder.layoutId;
        int unused2 = builder.descViewId;
        int unused3 = builder.titleViewId;
        int unused4 = builder.mediaViewId;
        int unused5 = builder.advertiserViewId;
        int unused6 = builder.iconViewId;
        int unused7 = builder.privacyViewId;
        int unused8 = builder.ctaViewId;
        this.rootView = builder.rootView;
    }

    public View getView() {
        return this.rootView;
    }

    public static final class Builder {
        public View rootView;
        /**
         * Final and set to 0 by the only constructor, so getLayoutId always returns 0.
         */
        public final int layoutId;
        public int descViewId;
        public int titleViewId;
        public int mediaViewId;
        public int advertiserViewId;
        public int iconViewId;
        public int privacyViewId;
        /**
         * Has no setter, so it stays 0 unless the public field is assigned directly.
         */
        public int ctaViewId;

        /**
         * Only the root view is taken; every id field starts at 0 until a setter runs.
         */
        public Builder(View view) {
            this.layoutId = 0;
            Collections.emptyMap();
            this.rootView = view;
        }

        /**
         * Setters return this so calls chain, e.g. new
         * Builder(v).setTitleViewId(t).setIconViewId(i).build().
         */
        @NonNull
        public final Builder setDescViewId(int descViewId) {
            this.descViewId = descViewId;
            return this;
        }

        @NonNull
        public final Builder setTitleViewId(int titleViewId) {
            this.titleViewId = titleViewId;
            return this;
        }

        @NonNull
        public final Builder setMediaViewId(int mediaViewId) {
            this.mediaViewId = mediaViewId;
            return this;
        }

        @NonNull
        public final Builder setAdvertiserViewId(int advertiserViewId) {
            this.advertiserViewId = advertiserViewId;
            return this;
        }

        @NonNull
        public final Builder setIconViewId(int iconViewId) {
            this.iconViewId = iconViewId;
            return this;
        }

        @NonNull
        public final Builder setPrivacyViewId(int privacyViewId) {
            this.privacyViewId = privacyViewId;
            return this;
        }

        @NonNull
        public final AdViewHolder build() {
            return new AdViewHolder(this);
        }

        /**
         * These static accessors read the given builder's public fields; a null builder throws
         * NullPointerException.
         */
        public static int getIconViewId(Builder builder) {
            return builder.iconViewId;
        }

        public static int getTitleViewId(Builder builder) {
            return builder.titleViewId;
        }

        public static int getLayoutId(Builder builder) {
            return builder.layoutId;
        }

        public static int getCtaViewId(Builder builder) {
            return builder.ctaViewId;
        }

        public static View getRootView(Builder builder) {
            return builder.rootView;
        }

        public static int getPrivacyViewId(Builder builder) {
            return builder.privacyViewId;
        }

        public static int getDescViewId(Builder builder) {
            return builder.descViewId;
        }

        public static int getAdvertiserViewId(Builder builder) {
            return builder.advertiserViewId;
        }

        public static int getMediaViewId(Builder builder) {
            return builder.mediaViewId;
        }
    }
}
