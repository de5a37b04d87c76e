/*
 * Picks the winning ad source from parallel load results using a bidding order, where index 0
 * ranks first. Each onAdLoad call records report fields, a per-source result string and the
 * response, then decrements a shared counter seeded from the unit map size or from
 * setRequestCount. When the counter reaches zero, or a successful index-0 source arrives, it
 * cancels any pending posting of itself on WorkerThread and runs the selection at once. isIdle
 * lets only the first run act and makes later responses ignored. The outcome goes to onReport
 * synchronously, then to onAdReady or onFailed on the UI thread.
 */
package com.vivo.mobilead.unified.base;

import app.util.codec.StringDecoder;
import app.util.codec.Decrypter;

import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.vivo.ad.model.PositionUnit;
import com.vivo.mobilead.listener.IExtendCallback;
import com.vivo.mobilead.model.UnionReportData;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.util.MainHandlerManager;
import com.vivo.mobilead.util.ResponseBean;
import com.vivo.mobilead.util.WorkerThread;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class BiddingFilterTask extends SafeRunnable implements IExtendCallback {

    private volatile boolean isIdle = true;

    private final HashMap<Integer, PositionUnit> gatherPositionUnits;
    private final ArrayList<ResponseBean> mResponseBeans = new ArrayList<>();
    private final UnionReportData reportData;
    private FilterCallback filterCallback;
    /**
     * Default failure message and code, kept only if no failed response overwrites them.
     */
    private String errorMsg = Decrypter.decrypt2(new byte[]{}, 253);
    private int errorCode = 402115;

    /**
     * Maps media source to bidding index; SparseIntArray.get yields 0 for a source never set, so
     * such a source ranks as first.
     */
    private final SparseIntArray mAdIndies = new SparseIntArray();
    private final SparseArray<String> responseResults;
    private AtomicInteger requestCounter;

    public BiddingFilterTask(@NonNull HashMap<Integer, PositionUnit> gatherPositionUnits,
                             String reqId, String posId) {
        this.gatherPositionUnits = gatherPositionUnits;
        responseResults = new SparseArray<>();
        requestCounter = new AtomicInteger(this.gatherPositionUnits.size());

        reportData = new UnionReportData(reqId, posId);
    }

    // 获取竞胜广告渠道
    private int getWinAndSuccessSource() {

        // Walks responses in arrival order and keeps the successful one with the smallest index.
        // recordIndex starts at the list size, so the first success is taken even if its index is
        // not below it. Example: indices A=2 and B=1, both succeed, arriving A then B: A is kept
        // first, then B wins because 1 < 2.
        int adIndex = 0;
        //中标渠道
        int acWinSdk = -1;
        int recordIndex = mResponseBeans.size();
        if (mResponseBeans.size() > 0) {
            for (ResponseBean mark : mResponseBeans) {
                if (mark.isSuccess()) {
                    adIndex = mAdIndies.get(mark.getMediaSource());
                    if (acWinSdk == -1) {
                        acWinSdk = mark.getMediaSource();
                    }

                    //获取排序最靠前的成功渠道
                    if (adIndex < recordIndex) {
                        acWinSdk = mark.getMediaSource();
                        recordIndex = adIndex;
                    }

                    // Index 0 cannot be beaten, so the scan stops here.
                    if (adIndex == 0) {
                        return mark.getMediaSource();
                    }
                }
            }
        }
        return acWinSdk;
    }

    @Override
    public void onAdLoad(ResponseBean model) {
        // Once safelyRun has cleared isIdle, late responses change nothing.
        if (isIdle) {
            // 融合上报数据
            if (model.getMediaSource().intValue() == ParserField.MediaSource.VIVO.intValue()) {
                if (!TextUtils.isEmpty(model.getToken())) {
                    reportData.token = model.getToken();
                }
                reportData.adId = model.getId();
            }

            String result = "";
            if (model.isSuccess()) {
                result = model.getMediaSource() + Decrypter.decrypt2(new byte[]{}, 172)
                        + ParserField.RequestStatus.SUCCESS + Decrypter.decrypt2(new byte[]{}, 154);
            } else {
                // Each failure overwrites these, so the last failure seen is the one reported when
                // nothing wins.
                errorMsg = model.getError();
                errorCode = model.getCode();
                result = model.getMediaSource() + StringDecoder.decode(new byte[]{-111}, 171)
                        + ParserField.RequestStatus.FAILED + Decrypter.decrypt2(new byte[]{}, 119)
                        + model.getError();
            }

            // Collects every response code in arrival order, joined by a separator.
            if (TextUtils.isEmpty(reportData.linkErrCode)) {
                reportData.linkErrCode = "" + model.getCode();
            } else {
                reportData.linkErrCode += Decrypter.decrypt2(new byte[]{}, 54) + model.getCode();
            }

            // Keyed by source, so a repeated source replaces its earlier string while
            // mResponseBeans keeps both entries.
            responseResults.put(model.getMediaSource(), result);

            // The decrement below is the left operand of ||, so it runs on every response, even
            // when the index-0 shortcut also holds.
            mResponseBeans.add(model);

            // 如果是计数器变为0,或者命中了不需要等待的source，直接执行竞价
            if (requestCounter.decrementAndGet() == 0
                    || (mAdIndies.get(model.getMediaSource()) == 0 && model.isSuccess())) {
                WorkerThread.removeCallbacks(this);
                run();
            }
        }
    }

    @Override
    public void safelyRun() {
        if (isIdle) {
            isIdle = false;

            //获取竞胜渠道
            int acWinSdk;

            if (mResponseBeans.size() > 0) {

                acWinSdk = getWinAndSuccessSource();
            } else {
                acWinSdk = -1;
            }

            // 融合上报数据
            StringBuilder stringBuffer = new StringBuilder();
            // Each result is prefixed with a separator; the replaceFirst below removes the leading
            // one.
            for (int i = 0; i < responseResults.size(); i++) {
                stringBuffer.append(StringDecoder.decode(new byte[]{121}, 85));
                stringBuffer.append(responseResults.valueAt(i));
            }

            reportData.result = stringBuffer.toString().replaceFirst(StringDecoder.decode(new byte[]{-22}, 198), "");

            // -1 when no response succeeded or none arrived before this run.
            if (acWinSdk == -1) {
                //可能是无填充
                if (filterCallback != null) {
                    reportData.acWinSdk = -1;
                    filterCallback.onReport(reportData);

                    // onReport runs on the calling thread; the outcome callback is posted to the
                    // UI thread.
                    MainHandlerManager.getInstance().runOnUIThread(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            // The callback is checked again because it may have been replaced by
                            // the time the post runs.
                            if (filterCallback != null) {
                                filterCallback.onFailed(errorCode, errorMsg);
                            }
                        }
                    });
                }
            } else {
                if (filterCallback != null) {
                    reportData.acWinSdk = acWinSdk;
                    reportData.source = acWinSdk + "";
                    filterCallback.onReport(reportData);

                    MainHandlerManager.getInstance().runOnUIThread(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            if (filterCallback != null) {
                                filterCallback.onAdReady(acWinSdk);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * The index-0 source is also recorded as the expected winner in the report.
     */
    public void setBiddingSourceIndex(int source, int index) {
        mAdIndies.put(source, index);
        if (index == 0) {
            reportData.winSdk = source;
        }
    }

    public void setCallback(FilterCallback callback) {
        this.filterCallback = callback;
    }

    /**
     * Replaces the counter outright, so it has to be called before any response is counted.
     */
    public void setRequestCount(int requestCount) {
        requestCounter = new AtomicInteger(requestCount);
    }

}
