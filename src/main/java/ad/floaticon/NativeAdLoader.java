/*
 * Receives the ad SDK's native-ad results for one AdInfo and builds a NativeAdView bean from the
 * first response. The bean's fields are filled and a branch is picked by material mode, and on
 * success the bean is bound to adInfo and cached in the controller's mNativeBeans. The loader also
 * installs a CloseCallback on adInfo and a RegisterCallback on the bean, so later close and
 * view-attach events reach the controller. No-ad, show and click events are forwarded as reports
 * on adInfo.
 */
package ad.floaticon;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.view.NativeVideoView;

import java.util.List;

import ad.manager.AdInfo;
import ad.manager.AdManager2;
import app.ads.view.NativeAdView;
import app.assets.LogUtil;
import app.boot.AdSdkManager;
import app.image.cache.ImageLoader;
import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

public class NativeAdLoader implements NativeAdListener {

    /**
     * Shared controller whose bean cache this loader fills and whose registerView and closeMsg its
     * callbacks reach.
     */
    public final NativeAdController controller;
    /**
     * The ad this request belongs to; every report, bind and callback installation goes to it.
     */
    public final AdInfo adInfo;

    public NativeAdLoader(NativeAdController controller, AdInfo adInfo) {
        this.controller = controller;
        this.adInfo = adInfo;
    }

    /**
     * markLoaded runs first on every call, even when the list is empty and an error is reported
     * afterwards.
     */
    @Override
    public void onADLoaded(List<NativeResponse> nativeResponses) {
        this.adInfo.markLoaded();
        if (null != nativeResponses && nativeResponses.size() > 0) {
            // Only the first response is used; any further responses are ignored.
            final NativeResponse nativeResponse = nativeResponses.get(0);
            final NativeAdView adBean = new NativeAdView(AdManager2.getInstance().getApplication(), this.adInfo);
            // The mark image loads asynchronously, and its bitmap becomes the cover whenever it
            // arrives, possibly after bindView has already run; a failure is only logged.
            if (!TextUtils.isEmpty(nativeResponse.getAdMarkUrl())) {
                ImageLoader.getInstance().loadThumbnail(AdManager2.getInstance().getApplication(), nativeResponse.getAdMarkUrl(), new ImageLoader.ImageCallback() {
                    @Override
                    public void onBitmapLoaded(String url, Bitmap bitmap) {
                        adBean.setCoverBitmap(bitmap);
                    }

                    @Override
                    public void onLoadFailed(String url, String error) {
                        Log.e(StringDecoder.decode(new byte[]{}, 60), Decrypter.decode(new byte[]{}, 49));
                    }
                });
            }
            // Response fields go into differently named bean fields: icon url to subtitle, title
            // to description and desc to click url. The bean's own iconUrl is used below as a
            // layout marker.
            String iconUrl = nativeResponse.getIconUrl();
            if (null != iconUrl) {
                adBean.setSubtitle(iconUrl);
            }
            // registerView reads this back through getExtra and reports a failure when it is
            // missing.
            adBean.setExtra(nativeResponse);//保存响应数据

            adBean.setDescription(nativeResponse.getTitle());
            adBean.setClickUrl(nativeResponse.getDesc());
            // App status 0, status 1 and any other value each choose a separate decoded title
            // text.
            switch (nativeResponse.getAPPStatus()) {
                case 0:
                    adBean.setTitle(Decrypter.decode(new byte[]{}, 70));
                    break;
                case 1:
                    adBean.setTitle(StringDecoder.decode(new byte[]{}, 188));
                    break;
                default:
                    adBean.setTitle(Decrypter.decode(new byte[]{}, 156));
                    break;

            }


            // Both callbacks are installed before the material checks, so they stay on adInfo and
            // the bean even when a branch below returns with an error.
            this.adInfo.setCloseCallback(new CloseCallback(this));
            adBean.setLoadListener(new RegisterCallback(this, adBean));
            int materialMode = nativeResponse.getMaterialMode();
            switch (materialMode) {
                // Mode 1 requires at least one image url, or the load error is reported and
                // nothing is bound or cached. The count picks the marker: 3 urls give the multi
                // marker, 1 url the single one.
                case 1: {
                    if (null == nativeResponse.getImgUrl() || nativeResponse.getImgUrl().size() <= 0) {
                        this.adInfo.reportLoadError(StringDecoder.decode(new byte[]{}, 111), Decrypter.decode(new byte[]{}, 177));
                        return;
                    }
                    if (nativeResponse.getImgUrl().size() > 1) {
                        adBean.setIconUrl(StringDecoder.decode(new byte[]{}, 208));
                    } else if (nativeResponse.getImgUrl().size() == 1) {
                        adBean.setIconUrl(StringDecoder.decode(new byte[]{}, 169));
                    }

                    // The image url list is stored on the bean as its tags.
                    adBean.addTags(nativeResponse.getImgUrl());
                    LogUtil.logDebugEvent(Decrypter.decode(new byte[]{}, 231), StringDecoder.decode(new byte[]{}, 105) + this.adInfo.getId());
                    adInfo.bindView(adBean);//用于传递素材资源
                }
                break;
                // Images are optional in this mode and serve only as cover. The bean always gets
                // the video marker and a fresh NativeVideoView, which registerView can later take
                // back through getView.
                case 4://视频布局
                    if (null != nativeResponse.getImgUrl() && nativeResponse.getImgUrl().size() > 0 && null != nativeResponse.getImgUrl().get(0)) {
                        adBean.addTags(nativeResponse.getImgUrl());//封面地址
                    }
                    adBean.setIconUrl(Decrypter.decode(new byte[]{}, 85));//视频
                    final NativeVideoView nativeVideoView = new NativeVideoView(AdSdkManager.getSdkInstance().getApplication());
                    adBean.setAdView(nativeVideoView);
                    // Player events are relayed to the bean's video listener when one is set;
                    // events before a listener is set are only logged.
                    nativeVideoView.setMediaListener(new MediaListener() {
                        @Override
                        public void onVideoPlay() {
                            LogUtil.logDebugEvent(StringDecoder.decode(new byte[]{}, 126), StringDecoder.decode(new byte[]{}, 89));
                            if (adBean.getVideoListener() != null) {
                                adBean.getVideoListener().onVideoAdContinuePlay();
                            }
                        }

                        @Override
                        public void onVideoPause() {
                            LogUtil.logDebugEvent(StringDecoder.decode(new byte[]{}, 60), Decrypter.decode(new byte[]{}, 138));
                            if (adBean.getVideoListener() != null) {
                                adBean.getVideoListener().onVideoAdPaused();
                            }
                        }

                        @Override
                        public void onVideoStart() {
                            LogUtil.logDebugEvent(StringDecoder.decode(new byte[]{}, 162), StringDecoder.decode(new byte[]{}, 248));
                            // Start is reported as load followed by start-play, in that order.
                            if (adBean.getVideoListener() != null) {
                                adBean.getVideoListener().onVideoLoad();
                                adBean.getVideoListener().onVideoAdStartPlay();
                            }
                        }

                        @Override
                        public void onVideoError(VivoAdError vivoAdError) {
                            LogUtil.logDebug(Decrypter.decode(new byte[]{}, 102), StringDecoder.decode(new byte[]{}, 68) + vivoAdError.getCode() + StringDecoder.decode(new byte[]{}, 19) + vivoAdError.getMsg());
                            if (adBean.getVideoListener() != null) {
                                // The SDK error code and message are passed through unchanged.
                                adBean.getVideoListener().onVideoAdError(vivoAdError.getCode(), vivoAdError.getMsg());
                            }
                        }

                        @Override
                        public void onVideoCompletion() {//播放结束状态
                            LogUtil.logDebug(Decrypter.decode(new byte[]{}, 68), StringDecoder.decode(new byte[]{}, 144));
                            if (adBean.getVideoListener() != null) {
                                adBean.getVideoListener().onVideoAdComplete();
                            }
                        }

                        @Override
                        public void onVideoCached() {
                            LogUtil.logDebug(Decrypter.decode(new byte[]{}, 174), StringDecoder.decode(new byte[]{}, 160));
                        }
                    });
                    LogUtil.logDebugEvent(StringDecoder.decode(new byte[]{}, 79), StringDecoder.decode(new byte[]{}, 225) + this.adInfo.getId());
                    adInfo.bindView(adBean);//用于传递素材资源
                    break;
                // For other modes, a matching type presets a marker, and images, if present, then
                // override it with the multi or single marker. A list whose first url is null
                // counts as having no image. With no usable image the ad fails, unless its type
                // matches the second decoded type.
                default:
                    if (TextUtils.equals(adInfo.getType(), Decrypter.decode(new byte[]{}, 65))) {
                        adBean.setIconUrl(Decrypter.decode(new byte[]{}, 178));
                    }
                    if (null != nativeResponse.getImgUrl() && nativeResponse.getImgUrl().size() > 0 && null != nativeResponse.getImgUrl().get(0)) {
                        if (nativeResponse.getImgUrl().size() > 1) {
                            adBean.setIconUrl(StringDecoder.decode(new byte[]{}, 245));
                        } else if (nativeResponse.getImgUrl().size() == 1) {
                            adBean.setIconUrl(StringDecoder.decode(new byte[]{}, 235));
                        }
                        adBean.addTags(nativeResponse.getImgUrl());
                    } else if (!TextUtils.equals(adInfo.getType(), StringDecoder.decode(new byte[]{}, 52))) {
                        LogUtil.logDebugEvent(Decrypter.decode(new byte[]{}, 149), StringDecoder.decode(new byte[]{}, 51));
                        // Returning here skips bindView and the mNativeBeans cache for this ad.
                        adInfo.reportError(Decrypter.decode(new byte[]{}, 155), Decrypter.decode(new byte[]{}, 69), "", "");
                        return;
                    }
                    LogUtil.logDebugEvent(Decrypter.decode(new byte[]{}, 158), StringDecoder.decode(new byte[]{}, 78) + this.adInfo.getId());
                    adInfo.bindView(adBean);//用于传递素材资源
                    break;
            }
            // Reached only by branches that bound the bean, since error returns above never cache
            // it; a repeated id overwrites the earlier bean.
            controller.mNativeBeans.put(adInfo.getId(), adBean);
        } else {
            // A null or empty response list is reported as an error, with no bean built.
            LogUtil.logDebugEvent(Decrypter.decode(new byte[]{}, 229), Decrypter.decode(new byte[]{}, 219));
            adInfo.reportError(Decrypter.decode(new byte[]{}, 215), Decrypter.decode(new byte[]{}, 0), "", "");
        }
    }

    @Override
    public void onNoAD(AdError adError) {
        LogUtil.logDebugMessage(StringDecoder.decode(new byte[]{}, 255), Decrypter.decode(new byte[]{}, 124) + adError.getErrorCode() + Decrypter.decode(new byte[]{}, 31) + adError.getErrorMsg());
        // The error code is turned into a string by concatenation, and the message is passed on as
        // is.
        this.adInfo.reportError(StringDecoder.decode(new byte[]{}, 141), "", "" + adError.getErrorCode(), adError.getErrorMsg());
    }

    @Override
    public void onAdShow(NativeResponse nativeResponse) {
        LogUtil.logDebugMessage(StringDecoder.decode(new byte[]{}, 110), StringDecoder.decode(new byte[]{}, 134));
        // Show is reported on adInfo; no other state changes.
        this.adInfo.reportShow();
    }

    @Override
    public void onClick(NativeResponse nativeResponse) {
        LogUtil.logDebugMessage(StringDecoder.decode(new byte[]{}, 202), StringDecoder.decode(new byte[]{}, 218));
        // Click is reported on adInfo; no other state changes.
        this.adInfo.reportClick();
    }

}
