/*
 * Bridges a bean's view-attach event to the controller. When the holder's view is attached, it
 * passes that view, the attach layout params, the loader's ad and the stored bean to registerView.
 */
package ad.floaticon;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

import app.ads.view.AdViewData.ViewAttachListener;
import app.ads.view.AdViewHolder;
import app.ads.view.NativeAdView;

public class RegisterCallback implements ViewAttachListener {
    public final NativeAdLoader loader;
    public final NativeAdView nativeAdView;

    public RegisterCallback(NativeAdLoader loader, NativeAdView nativeAdView) {
        this.loader = loader;
        this.nativeAdView = nativeAdView;
    }

    @Override
    public void onViewAttach(AdViewHolder holder, List<View> views, FrameLayout.LayoutParams layoutParams) {
        View view = holder.getView();
        // The holder's view is cast to ViewGroup, so a non-group view makes the cast throw.
        loader.controller.registerView((ViewGroup) view, views, loader.adInfo, layoutParams, nativeAdView);
    }

}
