/*
 * Loads splash ads from the ad SDK ahead of time, one per AdInfo id, and keeps each ready view
 * until openSplash places it. The SDK listener turns each stage into a report on the AdInfo. Skip,
 * time-over and failure all go through clearTimeOutAd, so the two maps drop the id together.
 * loadMsg must come first, because openSplash only finds a view that onAdReady has stored.
 */
package ad.floaticon;

import ad.manager.AdInfo;
import ad.manager.AdManager2;
import ad.manager.ViewBinder;
import app.boot.AdSdkManager;
import app.ui.toast.ViewUtils2;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAd;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAdListener;

/**
 * The splash ads that load ahead and open later (VivoAdManager2's loadMsg and openSplash), through the ad SDK's splash
 * ad. A splash that no game ad stands behind (id -1, as at the start) shows once it is ready.
 */
public class SplashAdManager {

    /**
     * The SDK object for each ad id, from loadAd until it fails, is skipped, times out or is
     * cleared. A second load under the same id replaces the earlier entry.
     */
    private final SparseArray<UnifiedVivoSplashAd> splashAds = new SparseArray<>();
    /**
     * The ready view for each id. An id missing here means the ad is not ready yet or has been
     * cleared.
     */
    private final SparseArray<View> adViews = new SparseArray<>();

    /**
     * Builds the SDK splash for the activity's orientation, stores it under the ad's id and starts
     * loading.
     */
    public void loadMsg(final AdInfo adInfo) {
        Activity activity = AdSdkManager.getSdkInstance().getActivity();
        AdParams.Builder builder = new AdParams.Builder(adInfo.getPosId());
        builder.setFetchTimeout(3000);
        // A null activity falls to 1, the value used for a screen that is not landscape.
        builder.setSplashOrientation(activity != null && ViewUtils2.isLandscape(activity) ? 2 : 1);
        UnifiedVivoSplashAd splashAd = new UnifiedVivoSplashAd(activity, new UnifiedVivoSplashAdListener() {
            @Override
            public void onAdReady(View adView) {
                // Stored before anything else, so that openSplash finds the view both in the id -1
                // call just below and when the layer calls it later.
                adViews.put(adInfo.getId(), adView);
                // An id -1 ad has no binder, so openSplash adds its view to the layer's container.
                // It also skips onReady and onLoaded, so the game is never told that it loaded.
                if (adInfo.getId() == -1) {
                    openSplash(adInfo, null);
                    return;
                }
                adInfo.onReady();
                adInfo.onLoaded();
            }

            @Override
            public void onAdFailed(VivoAdError error) {
                // Clearing first drops the view and the SDK object, so a later openSplash for this
                // id reports an error instead of showing an old view.
                clearTimeOutAd(adInfo);
                adInfo.reportFailed("" + error.getCode(), error.getMsg());
            }

            @Override
            public void onAdShow() {
                adInfo.onShown();
            }

            @Override
            public void onAdClick() {
                adInfo.onClicked();
            }

            @Override
            public void onAdSkip() {
                // Skip and time-over end the same way: the view leaves the screen and the game
                // gets a close with error code 0.
                clearTimeOutAd(adInfo);
                adInfo.closeAd();
            }

            @Override
            public void onAdTimeOver() {
                clearTimeOutAd(adInfo);
                adInfo.closeAd();
            }
        }, builder.build());
        splashAds.put(adInfo.getId(), splashAd);
        splashAd.loadAd();
    }

    /** Shows the loaded splash through the binder, or over the game without one; an ad not loaded fails. */
    public void openSplash(AdInfo adInfo, ViewBinder binder) {
        View adView = adViews.get(adInfo.getId());
        if (adView == null) {
            // The code "" parses to -1 in AdInfo.reportFail, so the game gets a failed result with
            // code -1.
            adInfo.reportError("open", "", "", "");
        } else if (binder != null) {
            // With a binder, placing the view and counting the show are left to the binder.
            binder.bind(adView, adInfo.getPosId());
        } else {
            ViewGroup container = AdManager2.getInstance().getContainer(adInfo.getPosId());
            // The parent check keeps a view already on screen from being added twice, which
            // ViewGroup.addView rejects with an exception.
            if (container != null && adView.getParent() == null) {
                container.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
    }

    /** Drops the ad and takes its view off the screen. */
    public void clearTimeOutAd(AdInfo adInfo) {
        ViewUtils2.removeView(adViews.get(adInfo.getId()));
        adViews.remove(adInfo.getId());
        splashAds.remove(adInfo.getId());
    }

    public void onPause() {
    }

    public void onResume() {
    }
}
