/*
 * Builds one JsonTemplateView for each parsed ad item whose ad source can be made, then passes the
 * listener calls on to those children. bindView and onClick go to each child in list order. show
 * closes every child, empties the list and then fires the close listener a single time.
 */
package ad.splash.view;

import ad.manager.AdInfo;
import ad.manager.AdManager2;
import ad.manager.ViewBinder;
import app.ads.view.NativeAdView;
import ads.banner.view.callback.AdInteractionListener;
import ads.banner.view.callback.OnCloseListener;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Two ads shown over each other, named by the ad list text: each has its own view; clicks go to every one, and
 * closing closes them all, after which the close listener hears of it once.
 */
public class AdOverlayView implements AdInteractionListener {

    /**
     * The child views in the order of the ad list; show empties the list, so any later call
     * reaches no child.
     */
    private final List<AdInteractionListener> views = new ArrayList<>();
    private OnCloseListener closeListener;

    public AdOverlayView(Context context, String adList) {
        // An item whose ad source comes back null gets no view, so the list can hold fewer views
        // than the text named.
        for (AdInfo item : AdManager2.getInstance().parseAdItems(adList)) {
            NativeAdView data = AdManager2.getInstance().createAdSource(item);
            if (data != null) {
                this.views.add(new JsonTemplateView(context, data));
            }
        }
    }

    @Override
    public void setCloseListener(OnCloseListener listener) {
        this.closeListener = listener;
    }

    @Override
    public void show() {
        for (AdInteractionListener view : this.views) {
            view.show();
        }
        // Clearing the list and then nulling the listener means a second show loops over nothing
        // and notifies no one.
        this.views.clear();
        if (this.closeListener != null) {
            this.closeListener.onClose();
            this.closeListener = null;
        }
    }

    @Override
    public void bindView(ViewBinder listener) {
        for (AdInteractionListener view : this.views) {
            view.bindView(listener);
        }
    }

    @Override
    public void onClick() {
        for (AdInteractionListener view : this.views) {
            view.onClick();
        }
    }
}
