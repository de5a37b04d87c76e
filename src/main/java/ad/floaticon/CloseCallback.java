/*
 * Runs when the express ad is closed. It drops the loader's ad id from the controller's view and
 * bean caches, then has the controller release its tracked video.
 */
package ad.floaticon;

import ad.manager.AdInfo.ExpressCloseCallback;

public class CloseCallback implements ExpressCloseCallback {
    public final NativeAdLoader loader;

    public CloseCallback(NativeAdLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onClosed() {
        // Any Throwable from the removals or the release is swallowed, so onClosed never throws to
        // its caller.
        try {
            loader.controller.mNativeViews.remove(loader.adInfo.getId());
            loader.controller.mNativeBeans.remove(loader.adInfo.getId());
            loader.controller.closeMsg(loader.adInfo);
        } catch (Throwable e) {

        }
    }

}
