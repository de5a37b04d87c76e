/*
 * Aggregates reward-video sources for one position. loadAd creates one wrap per configured media
 * source and starts them all; VIVO is added whenever configured, while TT, GDT and KS also need
 * their package check to pass. A shared FilterTask serves as every wrap's extend callback and is
 * then run on a worker thread. Its filterCallback either adopts the winning wrap into adWrap,
 * giving it the token and listeners and announcing ready and cached, or reports failure. The
 * callback passes the winner's id, or null on failure, to destroyNewUnusedWraps. After that, price
 * queries, win and loss notifications, showAd and destroy delegate to adWrap, with defaults when
 * no source won.
 */
package com.vivo.mobilead.unified.reward;

import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.vivo.ad.model.PositionUnit;
import com.vivo.mobilead.model.UnionReportData;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.FilterCallback;
import com.vivo.mobilead.unified.base.FilterTask;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.PackageCheckUtil;
import com.vivo.mobilead.util.PositionHelper;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.TestToast;
import com.vivo.mobilead.util.Utils;
import com.vivo.mobilead.util.WorkerThread;

import java.util.HashMap;

/**
 * 激励视频聚合实现
 */
public class UnionRewardVideoAdWrap extends BaseRewardVideoAdWrap {

    /**
     * Keyed by media source id, using the same keys as positionUnits.
     */
    private SparseArray<ThirdRewardVideoAdWrap> adWraps;
    private HashMap<Integer, PositionUnit> positionUnits;
    /**
     * The winning wrap. It stays null until onAdReady runs, and stays null after a failed load.
     */
    private ThirdRewardVideoAdWrap adWrap;
    private FilterTask filterTask;

    /**
     * 构造函数
     *
     * @param context            上下文
     * @param adParams           广告参数
     * @param rewardVideoAdListener 广告播放监听
     */
    public UnionRewardVideoAdWrap(Context context, AdParams adParams, UnifiedVivoRewardVideoAdListener rewardVideoAdListener) {
        super(context, adParams);
        this.rewardVideoAdListener = rewardVideoAdListener;
        // Units come from PositionHelper for this position id; loadAd reads this map directly, so
        // it must be non-null.
        positionUnits = PositionHelper.getPositionUnits(adParams.getPositionId());
        adWraps = new SparseArray<>();
        filterTask = new FilterTask(positionUnits, reqId, adParams.getPositionId());
    }

    @Override
    public void loadAd() {
        StringBuilder sb = new StringBuilder();
        // Only the VIVO wrap inherits the caller's floor price and app id; the other sources get
        // just their own position id.
        if (positionUnits.get(ParserField.MediaSource.VIVO) != null) {
            AdParams adParams = new AdParams.Builder(positionUnits.get(ParserField.MediaSource.VIVO).posId)
                    .setFloorPrice(this.adParams.getFloorPrice())
                    .setWxAppid(this.adParams.getWxAppId())
                    .build();
            VivoThirdRewardVideoAdWrap vivoAdWrap = new VivoThirdRewardVideoAdWrap(context, adParams);
            adWraps.put(ParserField.MediaSource.VIVO, vivoAdWrap);
            sb.append(ParserField.MediaSource.VIVO).append(Decrypter.decrypt2(new byte[]{}, 12));
        }

        if (PackageCheckUtil.ttRewardCheck() && positionUnits.get(ParserField.MediaSource.TT) != null) {
            AdParams adParams = new AdParams.Builder(positionUnits.get(ParserField.MediaSource.TT).posId)
                    .build();
            TTThirdRewardVideoAdWrap ttAdWrap = new TTThirdRewardVideoAdWrap(context, adParams);
            adWraps.put(ParserField.MediaSource.TT, ttAdWrap);
            sb.append(ParserField.MediaSource.TT).append(StringDecoder.decode(new byte[]{}, 11));
        }

        if (PackageCheckUtil.gdtRewardCheck() && positionUnits.get(ParserField.MediaSource.GDT) != null) {
            AdParams adParams = new AdParams.Builder(positionUnits.get(ParserField.MediaSource.GDT).posId)
                    .build();
            GDTThirdRewardVideoAdWrap gdtAdWrap = new GDTThirdRewardVideoAdWrap(context, adParams);
            adWraps.put(ParserField.MediaSource.GDT, gdtAdWrap);
            sb.append(ParserField.MediaSource.GDT).append(Decrypter.decrypt2(new byte[]{}, 199));
        }

        if (PackageCheckUtil.ksRewardCheck() && positionUnits.get(ParserField.MediaSource.KS) != null) {
            AdParams adParams = new AdParams.Builder(positionUnits.get(ParserField.MediaSource.KS).posId)
                    .build();
            KsThirdRewardVideoAdWrap ksAdWrap = new KsThirdRewardVideoAdWrap(context, adParams);
            adWraps.put(ParserField.MediaSource.KS, ksAdWrap);
            sb.append(ParserField.MediaSource.KS).append(Decrypter.decrypt2(new byte[]{}, 30));

        }

        // Equals the number of sources that passed their checks; for example, VIVO plus TT with a
        // passing TT check gives 2, so the filter expects two results.
        int realRequestCnt = adWraps.size();
        if (realRequestCnt > 0) {
            // The callback and count are set before any wrap starts loading, because a wrap can
            // report synchronously; for example, the TT wrap fails at once when its SDK is not
            // initialized.
            filterTask.setCallback(filterCallback);
            filterTask.setRequestCount(realRequestCnt);
            for (int i = 0; i < realRequestCnt; i++) {
                ThirdRewardVideoAdWrap adWrap = adWraps.valueAt(i);
                if (adWrap != null) {
                    adWrap.setExtendCallback(filterTask);
                    // puuid is the aggregator's position id, while each wrap's own params carry
                    // its source-specific id. The shared reqId ties all source reports to one
                    // request.
                    adWrap.setPuuid(adParams.getPositionId());
                    adWrap.setReqId(reqId);
                    if (adWrap instanceof VivoThirdRewardVideoAdWrap) {
                        // The VIVO wrap uses its four-argument load; every other source uses the
                        // no-argument loadAd.
                        adWrap.loadAd(2, 1, -1, false);
                    } else {
                        adWrap.loadAd();
                    }
                }
            }
            // Scheduled only after every wrap has started loading, with a timeout value taken from
            // PositionHelper.getTimeout(9).
            WorkerThread.runOnWorkerThread(filterTask, PositionHelper.getTimeout(9).longValue());
            // The substring drops the separator appended after the last source id. It cannot be
            // empty here, since a count above zero means at least one source was appended.
            ReportUtil.reportMoreRequest(StringDecoder.decode(new byte[]{}, 88),
                    sb.substring(0, sb.length() - 1),
                    reqId,
                    adParams.getPositionId());
        } else {
            // Error 40212 is reported when no source is configured or passes its package check,
            // and no filter task is run.
            if (this.rewardVideoAdListener != null) {
                this.rewardVideoAdListener.onAdFailed(new VivoAdError(40212,
                        StringDecoder.decode(new byte[]{}, 253)));
            }
        }
    }

    private FilterCallback filterCallback = new FilterCallback() {
        @Override
        public void onAdReady(Integer mediaSource) {
            // adWrap is assigned even when the id has no wrap, so price, show and notification
            // calls fall back to their defaults.
            adWrap = adWraps.get(mediaSource);
            if (adWrap != null) {
                adWrap.setToken(token);
                // Detaching the filter means the winner's later extend results no longer reach the
                // FilterTask.
                adWrap.setExtendCallback(null);
                adWrap.setRewardVideoAdListener(rewardVideoAdListener);
                adWrap.setMediaListener(mediaListener);
                // This timestamp is what the TT wrap's onAdShow measures its show delay against.
                adWrap.setAdReadyTime(System.currentTimeMillis());
                adWrap.notifyAdReady();
                // The KS wrap's cached event goes straight to mediaListener; every other winner
                // goes through notifyCahce.
                if (adWrap instanceof KsThirdRewardVideoAdWrap) {
                    if (mediaListener != null) {
                        mediaListener.onVideoCached();
                    }
                } else {
                    adWrap.notifyCahce();
                }
                // The last request time is recorded only when a wrap was actually adopted.
                RequestLimit.from().setLastRequestTime(System.currentTimeMillis());
                showToast();
            }
            Utils.destroyNewUnusedWraps(mediaSource, adWraps);
        }

        @Override
        public void onFailed(int err, String msg) {
            if (rewardVideoAdListener != null) {
                rewardVideoAdListener.onAdFailed(new VivoAdError(err, msg));
            }
            Utils.destroyNewUnusedWraps(null, adWraps);
        }

        @Override
        public void onReport(UnionReportData reportData) {
            // A non-empty report token replaces the aggregator's token, which onAdReady hands to
            // the winning wrap.
            if (!TextUtils.isEmpty(reportData.token)) {
                token = reportData.token;
            }
            ReportUtil.reportMoreResponse(StringDecoder.decode(new byte[]{}, 62), reportData.result,
                    String.valueOf(reportData.winSdk), reportData.acWinSdk, reportData.adId, reportData.token,
                    reportData.posId, reportData.reqId, reportData.linkErrCode, false);
        }
    };

    private void showToast() {
        // Only VIVO, TT and GDT winners show a test toast; a KS winner shows none.
        if (adWrap instanceof VivoThirdRewardVideoAdWrap) {
            TestToast.show(testMap.get(ParserField.MediaSource.VIVO));
        } else if (adWrap instanceof TTThirdRewardVideoAdWrap) {
            TestToast.show(testMap.get(ParserField.MediaSource.TT));
        } else if (adWrap instanceof GDTThirdRewardVideoAdWrap) {
            TestToast.show(testMap.get(ParserField.MediaSource.GDT));
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        if (adWrap != null) {
            adWrap.destroy();
        }
    }

    @Override
    public int getPrice() {
        if (adWrap == null) {
            // Returns -3 when no source has won.
            return -3;
        } else {
            return adWrap.getPrice();
        }
    }

    @Override
    public String getPriceLevel() {
        if (adWrap == null) {
            // Returns an empty level when no source has won.
            return "";
        } else {
            return adWrap.getPriceLevel();
        }
    }

    @Override
    public void sendLossNotification(int winPrice, int lossReason) {
        if (adWrap != null) {
            adWrap.sendLossNotification(winPrice, lossReason);
        }
    }

    @Override
    public void sendWinNotification(int secPrice) {
        if (adWrap != null) {
            adWrap.sendWinNotification(secPrice);
        }
    }

    @Override
    public void showAd(Activity activity) {
        // If the winner's show throws, the shared playing flag is cleared (the TT wrap sets it
        // just before playing) and error 402128 is reported. When no winner exists, the call does
        // nothing.
        if (adWrap != null) {
            try {
                adWrap.showAd(activity);
            } catch (Exception e) {
                RequestLimit.from().setPlaying(false);
                if (rewardVideoAdListener != null) {
                    rewardVideoAdListener.onAdFailed(new VivoAdError(402128,
                            StringDecoder.decode(new byte[]{}, 205)));
                }
            }
        }
    }

}
