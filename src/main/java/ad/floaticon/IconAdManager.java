/*
 * Loads, shows and closes floating icon ads from the vivo ad SDK, keeping one SDK ad object per ad
 * id in a SparseArray. loadIconAD creates the ad and starts loading it. Its listener reports each
 * SDK event back to the matching AdInfo. openIconAd reads position and size parameters from the
 * AdInfo and shows the ad on the binder's activity. closeIconAd destroys the ad and reopens
 * loading. Two flags are shared between these calls and the listener: canLoadIconAD blocks new
 * loads once an ad is ready, and openADed decides how a failure is reported.
 */
package ad.floaticon;

import app.boot.AdSdkManager;
import app.assets.LogUtil;
import ad.manager.AdInfo;
import ad.manager.ViewBinder;
import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import android.util.SparseArray;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAd;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAdListener;

public class IconAdManager {

    private static final String TAG = null;
    /**
     * Entries are added when a load starts, before the SDK answers. They are removed on close,
     * timeout, failure or onDestroy, so a missing entry means no live ad for that id.
     */
    private SparseArray<UnifiedVivoFloatIconAd> iconAdArray = new SparseArray<>();
    private UnifiedVivoFloatIconAd unifiedVivoFloatIconAd;
    private AdInfo pendingAd;
    /**
     * Set to false when an ad reports ready and back to true only in closeIconAd. While it is
     * false, loadIconAD returns without reporting anything.
     */
    private boolean canLoadIconAD = true;
    /**
     * Set to true just before showAd and back to false on the SDK close callback. onAdFailed uses
     * it to tell a failure after showing from a failure while loading.
     */
    private boolean openADed;

    public IconAdManager() {
    }

    /**
     * If no ad is stored for the id, nothing happens. The load gate is left as it is.
     */
    public void clearTimeOutAd(AdInfo adInfo) {
        UnifiedVivoFloatIconAd iconAd = iconAdArray.get(adInfo.getAdId());
        if (iconAd != null) {
            iconAd.destroy();
            iconAdArray.remove(adInfo.getAdId());
        }
    }

    /**
     * 关闭icon
     */
    public void closeIconAd(AdInfo adInfo) {
        UnifiedVivoFloatIconAd floatIconAd = iconAdArray.get(adInfo.getAdId());
        // Closing an id with no stored ad reports an error and returns early, so the load gate
        // stays closed.
        if (floatIconAd == null) {
            adInfo.reportError(Decrypter.decrypt2(new byte[]{}, 119), Decrypter.decrypt2(new byte[]{}, 38), "", "");
            return;
        }

        // The AdInfo is told first. Then the SDK object is destroyed, its entry dropped and the
        // gate reopened, so a later loadIconAD can start.
        adInfo.closeAd();
        floatIconAd.destroy();

        iconAdArray.remove(adInfo.getAdId());
        canLoadIconAD = true;

        if (pendingAd != null) {
            AdInfo ad = pendingAd;
            pendingAd = null;
            loadIconAD(ad);
        }

    }

    /**
     * iconAD广告加载
     */
    public void loadIconAD(final AdInfo adInfo) {
        // A call made while an earlier ad is ready is dropped, not queued.
        if (!canLoadIconAD) {
            return;
        }

        AdParams adParams = new AdParams.Builder(adInfo.getPosId()).build();
        UnifiedVivoFloatIconAd floatIconAd = new UnifiedVivoFloatIconAd(AdSdkManager.getSdkInstance().getActivity(), adParams, new UnifiedVivoFloatIconAdListener() {

            @Override
            public void onAdClick() {
                LogUtil.logDebugEvent(StringDecoder.decode(new byte[]{}, 58), Decrypter.decrypt2(new byte[]{}, 197));
                adInfo.reportClick();
            }

            @Override
            public void onAdClose() {
                LogUtil.logDebugEvent(Decrypter.decrypt2(new byte[]{}, 231), StringDecoder.decode(new byte[]{}, 221));

                openADed = false;
                // Routing through closeIconAd runs the same cleanup and gate reset as an explicit
                // close.
                closeIconAd(adInfo);
            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                LogUtil.logDebugEvent(Decrypter.decrypt2(new byte[]{}, 145), Decrypter.decrypt2(new byte[]{}, 99) + vivoAdError.getCode() + Decrypter.decrypt2(new byte[]{}, 213) + vivoAdError.getMsg());

                // After this removal, opening or closing this id takes the error path.
                iconAdArray.remove(adInfo.getAdId());

                if (openADed) {
                    adInfo.reportFailed(vivoAdError.getCode() + "", vivoAdError.getMsg());
                    adInfo.closeAd();
                } else {
                    adInfo.reportLoadFailed("" + vivoAdError.getCode(), vivoAdError.getMsg());
                }
            }

            @Override
            public void onAdReady() {
                LogUtil.logDebugEvent(Decrypter.decrypt2(new byte[]{}, 50), Decrypter.decrypt2(new byte[]{}, 189) + adInfo.getAdId());
                // A ready ad closes the gate until closeIconAd runs.
                canLoadIconAD = false;
                adInfo.reportReady();
                adInfo.markLoaded();
            }

            @Override
            public void onAdShow() {
                LogUtil.logDebugEvent(StringDecoder.decode(new byte[]{}, 118), Decrypter.decrypt2(new byte[]{}, 82));
                adInfo.reportShow();
                adInfo.markShown();
            }

        });

        // The ad is stored before loadAd so callbacks and clearTimeOutAd can find it by id. A
        // second load for the same id replaces the stored entry.
        iconAdArray.put(adInfo.getAdId(), floatIconAd);
        floatIconAd.loadAd();
    }

    public void onDestroy() {
        // Each stored ad is destroyed, then the array is emptied in a single clear.
        for (int index = 0; index < iconAdArray.size(); index++) {
            UnifiedVivoFloatIconAd floatIconAd = iconAdArray.valueAt(index);
            if (floatIconAd != null) {
                floatIconAd.destroy();
            }
        }
        iconAdArray.clear();
    }

    /**
     * 显示iconAD广告
     */
    public void openIconAd(AdInfo adInfo, ViewBinder binder) {
        UnifiedVivoFloatIconAd iconAd = iconAdArray.get(adInfo.getAdId());

        // The binder, its activity and the stored ad are checked in that order. The first one
        // missing reports an error and stops the call.
        if (binder == null) {
            adInfo.reportError(StringDecoder.decode(new byte[]{}, 7), StringDecoder.decode(new byte[]{}, 42), "", "");
            return;
        }

        if (binder.getActivity() == null) {
            adInfo.reportError(Decrypter.decrypt2(new byte[]{}, 17), Decrypter.decrypt2(new byte[]{}, 76), "", "");
            return;
        }

        if (iconAd == null) {
            adInfo.reportError(StringDecoder.decode(new byte[]{}, 197), Decrypter.decrypt2(new byte[]{}, 202), "", "");
            return;
        }

        // -2 equals FrameLayout.LayoutParams.WRAP_CONTENT. For example, an empty width parameter
        // leaves width at -2 (wrap content), while "120" makes it 120.
        int top = -2;
        int marginLeft = -2;
        int width = -2;
        int height = -2;


        // Only a non-empty parameter is parsed as an integer. An empty string keeps the default.
        String szWidth = adInfo.getParam(StringDecoder.decode(new byte[]{}, 1));
        if (szWidth.length() > 0) {
            width = Integer.parseInt(szWidth);
        }

        String szHeight = adInfo.getParam(Decrypter.decrypt2(new byte[]{}, 79));
        if (szHeight.length() > 0) {
            height = Integer.parseInt(szHeight);
        }

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
        String szMarginLeft = adInfo.getParam(Decrypter.decrypt2(new byte[]{}, 246));
        if (szMarginLeft.length() > 0) {
            marginLeft = Integer.parseInt(szMarginLeft);
        }
        String szTop = adInfo.getParam(Decrypter.decrypt2(new byte[]{}, 25));
        if (szTop.length() > 0) {
            top = Integer.parseInt(szTop);
        }
        layoutParams.setMargins(marginLeft, top, -1, -1);
        LogUtil.logDebugEvent(Decrypter.decrypt2(new byte[]{}, 46), Decrypter.decrypt2(new byte[]{}, 70) + adInfo.getType() + Decrypter.decrypt2(new byte[]{}, 15) + marginLeft + StringDecoder.decode(new byte[]{}, 191) + top + Decrypter.decrypt2(new byte[]{}, 29) + width + StringDecoder.decode(new byte[]{}, 8) + height);

        // The flag is set before showAd, so a failure reported during showing takes the close path
        // in onAdFailed.
        openADed = true;
        iconAd.showAd(binder.getActivity(), marginLeft, top);
    }


}
