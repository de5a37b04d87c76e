/*
 * Loads and shows interstitial ads through the ad SDK, holding one SDK ad per AdInfo id. The SDK
 * listener forwards ready, show and click to the AdInfo. The map entry decides whether a close is
 * reported: whichever of onAdClose and releaseAd comes first removes it and calls closeAd, so the
 * game gets one result.
 */
package ad.floaticon;

import ad.manager.AdInfo;
import ad.manager.ViewBinder;
import app.boot.AdSdkManager;

import android.util.SparseArray;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;

/** The interstitial ads (VivoAdManager2's interstitial types), through the ad SDK's interstitial ad. */
public class VivoInterstitialManager {

    private final SparseArray<UnifiedVivoInterstitialAd> ads = new SparseArray<>();

    public void loadInterstitialAd(final AdInfo adInfo) {
        AdParams params = new AdParams.Builder(adInfo.getPosId()).build();
        UnifiedVivoInterstitialAd interstitialAd = new UnifiedVivoInterstitialAd(AdSdkManager.getSdkInstance().getActivity(),
                params, new UnifiedVivoInterstitialAdListener() {
            @Override
            public void onAdReady() {
                adInfo.onReady();
                adInfo.onLoaded();
            }

            @Override
            public void onAdFailed(VivoAdError error) {
                // A failed ad is dropped, so showInterstitialAd takes the not-loaded path instead
                // of calling showAd.
                ads.remove(adInfo.getId());
                adInfo.reportFailed("" + error.getCode(), error.getMsg());
            }

            @Override
            public void onAdClick() {
                adInfo.onClicked();
            }

            @Override
            public void onAdShow() {
                adInfo.onShown();
            }

            @Override
            public void onAdClose() {
                // No entry means releaseAd already removed and destroyed the ad, so no second
                // close is reported.
                if (ads.get(adInfo.getId()) != null) {
                    ads.remove(adInfo.getId());
                    adInfo.closeAd();
                }
            }
        });
        ads.put(adInfo.getId(), interstitialAd);
        interstitialAd.loadAd();
    }

    /** Shows the loaded ad; one that isn't loaded is done with. */
    public void showInterstitialAd(AdInfo adInfo, ViewBinder viewBinder) {
        UnifiedVivoInterstitialAd interstitialAd = ads.get(adInfo.getId());
        if (interstitialAd != null) {
            interstitialAd.showAd();
        } else {
            // The four-argument reportEvent only keeps a view event. finish then reports it and
            // marks a shown ad closed, without posting a result to the game.
            adInfo.reportEvent("show", "", "", "not loaded");
            adInfo.finish();
        }
    }

    /** The game closes the ad: it goes, and the game gets its result. */
    public void releaseAd(AdInfo adInfo) {
        UnifiedVivoInterstitialAd interstitialAd = ads.get(adInfo.getId());
        if (interstitialAd != null) {
            // Removed before destroy, so any later onAdClose for this id finds no entry and
            // reports nothing more.
            ads.remove(adInfo.getId());
            interstitialAd.destroy();
            adInfo.closeAd();
        }
    }

    public void removeAd(AdInfo adInfo) {
        // Drops the ad without destroying it or reporting to the game.
        ads.remove(adInfo.getId());
    }
}
