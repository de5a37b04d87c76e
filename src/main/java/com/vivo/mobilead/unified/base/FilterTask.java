/*
 * Waits for load results from every configured ad source, then chooses which source to show and
 * reports the outcome. The constructor seeds a failed entry per configured source so sources that
 * never answer still appear in the report string. Each onAdLoad call overwrites its source's entry
 * and decrements the counter; at zero it cancels the pending WorkerThread posting and runs
 * selection. safelyRun computes the expected winner from configuration alone (initWinSdk) and the
 * actual one from responses (getAcWinSdk), then calls onReport and either onAdReady or onFailed.
 * isIdle lets only the first run act.
 */
package com.vivo.mobilead.unified.base;

import app.util.codec.StringDecoder;
import app.util.codec.Decrypter;

import android.text.TextUtils;
import android.util.SparseArray;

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
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

public class FilterTask extends SafeRunnable implements IExtendCallback {

    private volatile boolean isIdle = true;
    private HashMap<Integer, PositionUnit> gatherPositionUnits;
    private List<ResponseBean> marks = new ArrayList<>(3);
    private UnionReportData reportData;
    private FilterCallback filterCallback;
    /**
     * Source order for display, taken from the response of the one source singled out in onAdLoad;
     * empty or null means no override.
     */
    private int[] showPrioritys;
    /**
     * Default failure message, also embedded in the seeded results, so it must be set before
     * initResult runs.
     */
    private String errorMsg = Decrypter.decrypt2(new byte[]{}, 102);
    private int errorCode = 402115;
    private SparseArray<String> responseResults;
    private AtomicInteger requestCounter;

    public FilterTask(@NonNull HashMap<Integer, PositionUnit> gatherPositionUnits,
                      String reqId, String posId) {
        this.gatherPositionUnits = gatherPositionUnits;
        responseResults = new SparseArray<>();
        requestCounter = new AtomicInteger(this.gatherPositionUnits.size());
        reportData = initReport(reqId, posId);
        // Runs after errorMsg has its default, so every seeded entry carries that default message.
        initResult(gatherPositionUnits);
    }

    /**
     * Tries the showPrioritys order first, then the priority and weight choice among successes,
     * then the first response even if it failed. Example: showPrioritys [3, 1] with sources 1 and
     * 3 both successful gives 3.
     */
    private int getAcWinSdk() {
        int acWinSdk = -1;
        // 有返回结果时才确定展示渠道
        if (marks.size() > 0) {
            // 是否需要对 SDK 显示策略进行处理
            if (showPrioritys != null && showPrioritys.length > 0) {
                for (int showPriority : showPrioritys) {
                    for (ResponseBean mark : marks) {
                        if (mark.isSuccess() && mark.getMediaSource()
                                .intValue() == showPriority) {
                            acWinSdk = mark.getMediaSource();
                            break;
                        }
                    }
                    if (acWinSdk != -1) {
                        break;
                    }
                }
            }
            // The chosen value is stored in the report as well as returned.
            if (acWinSdk != -1) {
                reportData.acWinSdk = acWinSdk;
            } else {
                reportData.acWinSdk = getSuccessWinSdk(marks);
                if (reportData.acWinSdk == -1) {
                    // This source may have failed; safelyRun then finds its failed response and
                    // reports a failure.
                    reportData.acWinSdk = marks.get(0).getMediaSource();
                }
            }
        }
        return reportData.acWinSdk;
    }

    // 获取成功的source中匹配到的acwinSdk
    private int getSuccessWinSdk(List<ResponseBean> marks) {
        // Keeps only successful sources that have a configured unit, and tracks the lowest
        // priority number, which ranks first.
        if (marks != null && marks.size() > 0) {
            // 筛选出成功的渠道
            List<PositionUnit> sdks = new ArrayList<>();
            int maxPriority = Integer.MAX_VALUE;
            for (ResponseBean bean : marks) {
                PositionUnit unit = gatherPositionUnits.get(bean.getMediaSource());
                if (bean.isSuccess() && unit != null) {
                    sdks.add(unit);
                    int sdkPriority = unit.priority;
                    if (maxPriority > sdkPriority) {
                        maxPriority = sdkPriority;
                    }
                }
            }

            if (sdks.size() > 0) {
                float totalFactor = 0; // 总的展现系数
                List<PositionUnit> targetSdks = new ArrayList<>();
                for (PositionUnit unit : sdks) {
                    if (unit.priority == maxPriority) {
                        totalFactor += unit.showFactor;
                        targetSdks.add(unit);
                    }
                }

                // A single top-priority source wins without drawing a random number.
                if (targetSdks.size() == 1) {
                    return targetSdks.get(0).sourceType;
                }

                // Weighted draw over showFactor scaled by 100. Example: factors 0.3 and 0.7 give r
                // in [0, 100); running sums are 30 and 100, so r = 45 picks the second. With total
                // 0, r is 0 and the first unit matches, since its sum is also 0.
                int r = totalFactor > 0 ? new Random().nextInt((int) (totalFactor * 100)) : 0;
                int tmp = 0;
                for (PositionUnit sdk : targetSdks) {
                    tmp += sdk.showFactor * 100;
                    if (r <= tmp) {
                        return sdk.sourceType;
                    }
                }
            }
        }
        return -1;
    }

    private UnionReportData initReport(String reqId, String posId) {
        UnionReportData data = new UnionReportData();
        data.reqId = reqId;
        data.posId = posId;
        return data;
    }

    /**
     * Marks every configured source as failed up front; onAdLoad replaces entries for sources that
     * answer.
     */
    private void initResult(HashMap<Integer, PositionUnit> gatherUnits) {
        for (Map.Entry<Integer, PositionUnit> entry : gatherUnits.entrySet()) {
            String result = entry.getKey() + StringDecoder.decode(new byte[]{-100}, 166)
                    + ParserField.RequestStatus.FAILED + Decrypter.decrypt2(new byte[]{}, 232)
                    + errorMsg;
            responseResults.put(entry.getKey(), result);
        }
    }

    // 按优先级和展现系数随机选出 winSdk
    private void initWinSdk() {
        // Same priority and weight rule as getSuccessWinSdk, but over all configured units,
        // ignoring responses.
        int priority = 10000000;
        for (Map.Entry<Integer, PositionUnit> entry : gatherPositionUnits.entrySet()) {
            int sdkPriority = entry.getValue().priority;
            if (priority > sdkPriority) {
                priority = sdkPriority;
            }
        }

        // 筛选出权重和（概率计算）
        List<PositionUnit> sdks = new ArrayList<>();
        float totalFactor = 0; // 总的展现系数
        for (Map.Entry<Integer, PositionUnit> entry : gatherPositionUnits.entrySet()) {
            PositionUnit unit = entry.getValue();
            if (unit.priority == priority) {
                totalFactor += unit.showFactor;
                sdks.add(unit);
            }
        }

        int winSdk = -1;
        // 竞价
        if (sdks.size() == 1) {
            // With several top-priority units whose factors sum to 0, no draw happens and winSdk
            // stays -1.
            winSdk = sdks.get(0).sourceType;
        } else if (totalFactor > 0) {
            int r = new Random().nextInt((int) (totalFactor * 100));
            int tmp = 0;
            for (PositionUnit sdk : sdks) {
                tmp += (int) (sdk.showFactor * 100);
                if (r <= tmp) {
                    winSdk = sdk.sourceType;
                    break;
                }
            }
        }
        // The expected winner is only reported; the shown source is chosen separately.
        reportData.winSdk = winSdk;
    }

    @Override
    public void onAdLoad(ResponseBean model) {
        // Responses arriving after selection has run are dropped.
        if (isIdle) {
            // 融合上报数据
            if (model.getMediaSource().intValue() == ParserField.MediaSource.VIVO.intValue()) {
                showPrioritys = model.getShowPriority();
                if (!TextUtils.isEmpty(model.getToken())) {
                    reportData.token = model.getToken();
                }
                reportData.adId = model.getId();
            }
            String result = "";
            if (model.isSuccess()) {
                result = model.getMediaSource() + StringDecoder.decode(new byte[]{4}, 62)
                        + ParserField.RequestStatus.SUCCESS + Decrypter.decrypt2(new byte[]{}, 147);
            } else {
                // The last failure seen becomes the error passed to onFailed.
                errorMsg = model.getError();
                errorCode = model.getCode();
                result = model.getMediaSource() + Decrypter.decrypt2(new byte[]{}, 111)
                        + ParserField.RequestStatus.FAILED + Decrypter.decrypt2(new byte[]{}, 48)
                        + model.getError();
            }
            // Accumulates each response code in arrival order, separated.
            if (TextUtils.isEmpty(reportData.linkErrCode)) {
                reportData.linkErrCode = "" + model.getCode();
            } else {
                reportData.linkErrCode += Decrypter.decrypt2(new byte[]{}, 218) + model.getCode();
            }
            responseResults.put(model.getMediaSource(), result);
            // Unlike the bidding variant, selection here waits until every counted response has
            // arrived.
            marks.add(model);
            // 计数器归零时执行筛选
            if (requestCounter.decrementAndGet() == 0) {
                WorkerThread.removeCallbacks(this);
                run();
            }
        }
    }

    @Override
    public void safelyRun() {
        if (isIdle) {
            // Cleared first so a later WorkerThread run or response finds the task already done.
            isIdle = false;

            initWinSdk();

            // Must follow initWinSdk, since both write into the same report object.
            int acWinSdk = getAcWinSdk();

            // 融合上报数据
            StringBuilder stringBuffer = new StringBuilder();
            // Each result is prefixed with a separator, and the first one is stripped below.
            for (int i = 0; i < responseResults.size(); i++) {
                stringBuffer.append(StringDecoder.decode(new byte[]{-56}, 228));
                stringBuffer.append(responseResults.valueAt(i));
            }
            reportData.result = stringBuffer.toString().replaceFirst(StringDecoder.decode(new byte[]{10}, 38), "");
            if (acWinSdk == -1) {
                //可能是无填充
                if (filterCallback != null) {
                    filterCallback.onReport(reportData);
                    // In this branch onFailed runs on the calling thread, not posted to the UI
                    // thread.
                    filterCallback.onFailed(errorCode, errorMsg);
                }
            } else {
                // The winner's own response decides between ready and failed, because the fallback
                // can pick a failed source.
                reportData.source = acWinSdk + "";
                if (filterCallback != null) {
                    // 判断请求结果
                    for (ResponseBean mark : marks) {
                        if (mark.getMediaSource() == acWinSdk) {
                            if (mark.isSuccess()) {
                                // 成功了
                                filterCallback.onReport(reportData);
                                MainHandlerManager.getInstance()
                                        .runOnUIThread(new SafeRunnable() {
                                            @Override
                                            public void safelyRun() {
                                                filterCallback.onAdReady(acWinSdk);
                                            }
                                        });
                                return;
                            } else {
                                // 失败了
                                reportData.acWinSdk = -1;
                                // acWinSdk is reset to -1 before reporting, so the report shows no
                                // winning source.
                                filterCallback.onReport(reportData);
                                MainHandlerManager.getInstance()
                                        .runOnUIThread(new SafeRunnable() {
                                            @Override
                                            public void safelyRun() {
                                                filterCallback.onFailed(errorCode, errorMsg);
                                            }
                                        });
                                return;
                            }
                        }
                    }
                }

            }
        }
    }

    /**
     * Setting this after selection has run has no effect on the outcome already delivered.
     */
    public void setCallback(FilterCallback callback) {
        this.filterCallback = callback;
    }

    /**
     * Replaces the counter, so it must be called before responses start arriving.
     */
    public void setRequestCount(int requestCount) {
        requestCounter = new AtomicInteger(requestCount);
    }

}
