/*
 * Loads and shows vivo reward video ads, keeping each SDK ad object in a map keyed by its AdInfo
 * id. loadAd builds the ad from the AdInfo's position id, stores it and starts loading. Load
 * callbacks forward readiness, display, clicks and failures to that AdInfo. showAd later looks the
 * object up by the same id, so loadAd must come first for that id. Closing goes through closeAd,
 * which reports success or another event depending on the shared rewarded flag, then finishes the
 * AdInfo and drops the map entry.
 */
package ad.floaticon;

import app.ads.tracker.AdReporter;
import app.assets.LogUtil;
import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;
import ad.manager.AdInfo;
import ad.manager.AdManager2;
import ad.manager.ViewBinder;

import android.util.SparseArray;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;

/**
 * 激励
 *
 */
public class RewardVideoLoader {

    /**
     * An entry is put as soon as loading starts, before the ad is ready, and removed by closeAd or
     * removeAd; a second loadAd with the same id replaces the earlier object.
     */
    public SparseArray<UnifiedVivoRewardVideoAd> ads = new SparseArray<UnifiedVivoRewardVideoAd>();
    /**
     * One flag shared by every ad in this loader: set by onRewardVerify, cleared at the start of
     * each showAd and read in closeAd.
     */
    public boolean rewarded = false;
    public void reset() {

    }
    public boolean canReward() {
        return false;
    }
    public void release() {

    }

    /**
     * 移除已加载的广告
     */
    public void removeAd(AdInfo adInfo) {
        // Only drops the entry; unlike closeAd it neither reports nor finishes the AdInfo.
        ads.remove(adInfo.getId());
    }

    /**
     * 加载广告
     */
    public void loadAd(final AdInfo adInfo) {

        AdParams.Builder builder = new AdParams.Builder(adInfo.getPosId());
        UnifiedVivoRewardVideoAd moliVideoAd = new UnifiedVivoRewardVideoAd(AdManager2.getInstance().getApplication(), builder.build(), new UnifiedVivoRewardVideoAdListener() {

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                LogUtil.logDebugEvent(Decrypter.decrypt2(new byte[]{}, 98), Decrypter.decrypt2(new byte[]{}, 57) + vivoAdError.getCode() + Decrypter.decrypt2(new byte[]{}, 163) + vivoAdError.getMsg());
                // The error code is turned into a string by concatenation; the map entry is left
                // in place after a failure.
                adInfo.reportFail(Decrypter.decrypt2(new byte[]{}, 111), "", "" + vivoAdError.getCode(), vivoAdError.getMsg());

            }

            @Override
            public void onAdShow() {
                LogUtil.logDebugEvent(StringDecoder.decode(new byte[]{}, 152), StringDecoder.decode(new byte[]{}, 224));
                adInfo.onShown();
                // Copies this ad's report count into a static field of AdReporter, so the last
                // shown ad's count is the one kept there.
                AdReporter.reportCount=adInfo.getReportCount();
                LogUtil.logDebugMessage(Decrypter.decrypt2(new byte[]{}, 132), Decrypter.decrypt2(new byte[]{}, 77)+AdReporter.reportCount);
            }

            @Override
            public void onAdClick() {
                LogUtil.logDebugEvent(Decrypter.decrypt2(new byte[]{}, 52), StringDecoder.decode(new byte[]{}, 117));
                adInfo.onClicked();
            }

            @Override
            public void onRewardVerify() {
                rewarded = true;
            }

            @Override
            public void onAdClose() {
                LogUtil.logDebugEvent(StringDecoder.decode(new byte[]{}, 160), StringDecoder.decode(new byte[]{}, 41));
                closeAd(adInfo);
            }

            @Override
            public void onAdReady() {
                LogUtil.logDebugEvent(Decrypter.decrypt2(new byte[]{}, 225), Decrypter.decrypt2(new byte[]{}, 79) + adInfo.getId());
                // onReady is called before onLoaded, in that order, once the SDK says the ad is
                // ready.
                adInfo.onReady();
                adInfo.onLoaded();
            }
        });
        // Stored before loading starts, so showAd can find the object even if onAdReady has not
        // fired yet.
        ads.put(adInfo.getId(), moliVideoAd);
        moliVideoAd.loadAd();
    }

    /**
     * 关闭广告
     */
    public void closeAd(AdInfo adInfo) {
        // True only if onRewardVerify ran after the latest showAd; otherwise a non-success event
        // is reported instead.
        if(rewarded) {
            adInfo.reportSuccess();
        }else{
            adInfo.reportEvent(Decrypter.decrypt2(new byte[]{}, 85), StringDecoder.decode(new byte[]{}, 84), "", "");
        }
        adInfo.finish();
        // After this, the same id needs a new loadAd before showAd can find it again.
        ads.remove(adInfo.getId());
    }

    public void showAd(final AdInfo adInfo, final ViewBinder viewBinder) {
        // Cleared first so a reward verified during an earlier show cannot count for this one.
        rewarded = false;
        LogUtil.logDebugMessage(StringDecoder.decode(new byte[]{}, 83), Decrypter.decrypt2(new byte[]{}, 156) + adInfo.getId());
        UnifiedVivoRewardVideoAd moliVideoAd = ads.get(adInfo.getId());
        if (moliVideoAd != null) {
            // A new media listener is set on every show and replaces any set before on the same
            // object.
            moliVideoAd.setMediaListener(new MediaListener() {
                @Override
                public void onVideoStart() {
                    LogUtil.logDebugEvent(Decrypter.decrypt2(new byte[]{}, 156), Decrypter.decrypt2(new byte[]{}, 69));
                }

                @Override
                public void onVideoPlay() {
                    LogUtil.logDebugEvent(StringDecoder.decode(new byte[]{}, 241), StringDecoder.decode(new byte[]{}, 185));
                }

                @Override
                public void onVideoPause() {
                    LogUtil.logDebugEvent(StringDecoder.decode(new byte[]{}, 34), StringDecoder.decode(new byte[]{}, 163));
                }

                @Override
                public void onVideoCached() {

                }

                @Override
                public void onVideoError(VivoAdError vivoAdError) {
                    LogUtil.logDebugEvent(StringDecoder.decode(new byte[]{}, 220), StringDecoder.decode(new byte[]{}, 223)+vivoAdError.toString());
                    adInfo.reportEvent(Decrypter.decrypt2(new byte[]{}, 100), "", vivoAdError.getCode()+Decrypter.decrypt2(new byte[]{}, 52), vivoAdError.getMsg());
                    // The AdInfo is finished here, but its entry stays in the map.
                    adInfo.finish();
                }

                @Override
                public void onVideoCompletion() {
                    LogUtil.logDebugEvent(Decrypter.decrypt2(new byte[]{}, 242), Decrypter.decrypt2(new byte[]{}, 117));
                    LogUtil.logDebugEvent(Decrypter.decrypt2(new byte[]{}, 76), StringDecoder.decode(new byte[]{}, 75)+adInfo.getId());
                }
            });
            // The ad is shown on the activity held by the view binder.
            moliVideoAd.showAd(viewBinder.getActivity());
        } else {
            // No object was stored for this id, so an event is reported and the AdInfo finished
            // without showing anything.
            adInfo.reportEvent(Decrypter.decrypt2(new byte[]{}, 169), StringDecoder.decode(new byte[]{}, 222), "", "");
            adInfo.finish();
        }

    }

}
