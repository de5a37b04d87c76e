/*
 * Holds one ad slot: a placement id, at most one bound AdInfo, and a listener that receives events
 * from load, setAd and the notify methods. Both load and setAd bind an ad only when none is bound
 * yet, stamping it with placement ids and bind state 1. load acts only once per holder, because
 * nativeAdRequested is never reset. destroy, reached directly or through release and close,
 * removes the holder from AdController, sets bind state 0 and drops the ad and listener, so later
 * notifications reach no one.
 */
package ad.manager;

import com.xbehtl.hegdyt;

public class NativeAdHolder {

    public interface AdListener {

        void onLoadResult(boolean success);

        void onShow();

        void onClose();

        void onLoaded();

        void onInfoChanged(NativeAdInfo adInfo);

        void onDataReady(NativeAdInfo adInfo);

        void onClick();

        void onExposure();

    }
    public String        placementId      = "";
    public AdInfo adInfo        = null;
    public AdListener adListener  = null;
    /**
     * Returned by getAdIndex; nothing in this class changes it from -1.
     */
    public int           nativeAdIndex    = -1;
    public boolean       nativeAdRequested = false;


    public String getPlacementId() {
        return hegdyt.umtnKWboTCTUU(placementId);
    }

    public void release() {
        destroy();
    }

    public void load(AdInfo adInfo) {
        // A second call returns with no callback at all, even if the first call bound nothing.
        if (nativeAdRequested) {
            return;
        }

        nativeAdRequested = true;
        // onLoadResult below reports whether any ad is bound, so it is true when an earlier setAd
        // bound one even though this call passes null.
        if (null!=adInfo&&null==this.adInfo) {
            bindAd(adInfo);
            if (adListener != null) {
                adListener.onLoaded();
            }

        }

        if (adListener != null) {
            adListener.onLoadResult(null != this.adInfo);
        }
    }



    public void destroy() {
        // Removal from AdController happens even when no ad is bound.
        AdController.obtain().removeSlot(this);
        if (adInfo != null) {
            adInfo.setBindState(0);
        }
        this.adInfo       = null;
        this.adListener = null;
    }

    /**
     * 设置广告数据，回调 onLoaded
     */
    public void setAd(AdInfo adInfo) {
        // Unlike load, this neither sets nativeAdRequested nor calls onLoadResult.
        if (this.adInfo != null) {
            return;
        }
        if (adInfo != null) {
            bindAd(adInfo);

            if (adListener != null) {

                adListener.onLoaded();
            }
        }
    }
    public void bindAd(AdInfo adInfo) {
        // The first bound ad wins; later calls are ignored until destroy clears it.
        if (this.adInfo==null) {

            this.adInfo  =  adInfo;
            // The value from getPlacementId and the raw placementId are stored side by side on the
            // ad.
            this.adInfo.setPlacementId(this.getPlacementId());
            this.adInfo.setRawPlacementId(this.placementId);
            this.adInfo.setBindState(1);
        }

    }

    public AdInfo getAd() {
        return adInfo;
    }

    public void notifyShow() {
        if (adListener != null) {
            adListener.onShow();
        }
    }

    public void notifyExposed() {
        if (adListener != null) {
            adListener.onExposure();
        }
    }

    public void notifyClicked() {
        if (adListener != null) {
            adListener.onClick();
        }
    }

    public void close() {
        // onClose must fire before release, because release clears adListener.
        if (adListener != null) {
            adListener.onClose();
        }
        release();

    }

    public void notifyDataReady(NativeAdInfo info) {
        if (adListener != null) {
            adListener.onDataReady(info);
        }
    }

    public void notifyInfo(NativeAdInfo info) {
        if (adListener != null) {
            adListener.onInfoChanged(info);
        }
    }



    public int getAdIndex() { return nativeAdIndex; }
}
