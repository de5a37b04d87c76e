/*
 * Base frame for one ad view. The constructor stores the view data in two fields and its ad info
 * in two more, then calls the subclass's init. bindView hands the ViewBinder to the subclass's
 * showAd, and onClick reports a click to AdController only while the ad is still held. show is the
 * close path: it cancels any animation, detaches the view, releases the view data, clears all four
 * references, marks the ad closed, dispatches the result and notifies the close listener. reset
 * clears the content and runs init again.
 */
package ads.banner.view.callback;

import ad.manager.AdController;
import ad.manager.AdInfo;
import ad.manager.AdManager2;
import ad.manager.ViewBinder;
import app.ads.view.AdViewHolder;
import app.ads.view.NativeAdView;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The frame of an ad view that the app lays out itself: it holds the ad's view data ({@link NativeAdView}) and its ad
 * ({@link AdInfo}), builds its content ({@link #init()}) when made, is shown through the ad layer's {@link ViewBinder},
 * and on {@link #show()} (what its close buttons call) leaves its parent and hands the ad's result to the game.
 */
public abstract class AbstractAdView extends FrameLayout implements AdInteractionListener {

    public NativeAdView request;
    public NativeAdView adData;
    public AdInfo currentAction;
    public AdInfo adInfo;
    public AdViewHolder.Builder adSettings;
    public final List<View> childViews = new ArrayList<>();
    public boolean dismissed;
    public boolean mIsDismissed;
    public Bitmap iconBitmap;
    public Bitmap cachedBitmap;
    public Animator animator;
    public OnCloseListener closeListener;

    public AbstractAdView(Context context, AttributeSet attrs, int defStyleAttr, NativeAdView adView) {
        super(context, attrs, defStyleAttr);
        this.request = adView;
        this.adData = adView;
        // A null adView leaves both ad references null, which turns the result dispatch in show
        // and the report in onClick into no-ops.
        this.currentAction = adView != null ? adView.getAdInfo() : null;
        this.adInfo = this.currentAction;
        // Because init runs from the constructor, a subclass override runs before that subclass's
        // own field initializers and constructor body.
        init();
    }

    /** Builds the view's content from the ad's data. */
    public abstract void init();

    /** Lays the view out for the ad; false when it can't be shown. */
    public abstract boolean isReady();

    /** Puts the ad network's own view into the content. */
    public abstract void attachView(View view);

    /** Puts the ad's image into the content. */
    public abstract void showBitmap(Bitmap bitmap);

    /** The name under which the view is shown. */
    public abstract String getAdUnitId();

    public abstract void bindRequest(ViewBinder listener);

    /**
     * bindView forwards here, so this is how the ad layer's ViewBinder reaches a subclass.
     */
    public abstract void showAd(ViewBinder listener);

    public abstract void applyLayoutParams(AdViewHolder holder);

    public abstract void trackEvent(ViewBinder listener, String action);

    @Override
    public void setCloseListener(OnCloseListener listener) {
        this.closeListener = listener;
    }

    @Override
    public void bindView(ViewBinder listener) {
        showAd(listener);
    }

    /** Closes the view: it leaves its parent, its data goes and the game gets the ad's result. */
    @Override
    public void show() {
        // The animator is cancelled first so it stops before the view is detached.
        if (this.animator != null) {
            this.animator.cancel();
            this.animator = null;
        }
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        // The ad is held in a local because the fields are cleared before the result goes out.
        AdInfo ad = this.currentAction;
        if (this.request != null) {
            this.request.release();
        }
        // With the references cleared, a second show skips both the release and the dispatch, but
        // the close listener is never cleared and hears every call.
        this.request = this.adData = null;
        this.currentAction = this.adInfo = null;
        if (ad != null) {
            // The status is set before dispatching, so whoever receives the result sees the ad as
            // closed.
            ad.setStatus(AdInfo.STATE_CLOSED);
            AdController.obtain().dispatchResult(AdManager2.EVENT_RESULT, ad.getTrackInfo(), ad);
        }
        if (this.closeListener != null) {
            this.closeListener.onClose();
        }
    }

    /** A click on the ad: the game hears of it. */
    @Override
    public void onClick() {
        if (this.currentAction != null) {
            AdController.obtain().dispatchResult(AdManager2.EVENT_CLICKED, this.currentAction.getTrackInfo(),
                    this.currentAction);
        }
    }

    /** The view starts over: its content is built again. */
    public void reset(int resetType) {
        // Every reset, whatever its type, empties the frame, the child list and the dismissed flag
        // before init rebuilds the content.
        removeAllViews();
        this.childViews.clear();
        this.dismissed = false;
        init();
    }
}
