/*
 * Downloads the image materials an ad needs and reports the outcome once, through a
 * MaterialRequestCallback. A caller gets a task from build(), configures it with the chained
 * setters, and then runs it. safelyRun picks the URL list and asks MaterialHelper which URLs are
 * not yet cached. It hands each remaining URL to WorkerThread as a separate download. A
 * CountDownLatch sized to that count makes the running thread wait up to requestMdTimeout
 * milliseconds, and then the shared success counter decides between onMaterialSuccess and
 * onMaterialFailed.
 */
package com.vivo.mobilead.unified.base;

import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.net.AdHttpExecutor;
import com.vivo.mobilead.net.DataLoadError;
import com.vivo.mobilead.net.ImageRequest;
import com.vivo.mobilead.unified.base.callback.MaterialRequestCallback;
import com.vivo.mobilead.util.MainHandlerManager;
import com.vivo.mobilead.util.WorkerThread;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class MaterialRequestTask extends SafeRunnable {

    private List<String> materialUrls;
    private ADItemData adItemData;
    private MaterialRequestCallback requestCallback;

    /**
     * Upper bound in milliseconds for the wait on countDownLatch; left at zero, await returns at
     * once with only the downloads already finished counted.
     */
    private long requestMdTimeout;
    /**
     * Holds one count per URL dispatched; each worker counts down in finally, so a failed download
     * releases the wait as surely as a successful one.
     */
    private CountDownLatch countDownLatch;
    /**
     * Incremented by workers under the task's monitor and compared with the number of dispatched
     * URLs to decide success.
     */
    private int succesCount = 0;
    /**
     * Holds the last download error seen, or the interruption error; its code and message replace
     * the defaults in the failure callback.
     */
    private DataLoadError dataLoadError;
    private boolean uiThreadCallback = true; // 是否在UI线程回调

    /**
     * Retry count passed to AdHttpExecutor.doRequest for each image.
     */
    private static final int MAX_RETRY_TIMES = 1;

    /**
     * Returns a task with no URLs, item or callback, a zero timeout and UI-thread callbacks on.
     */
    public static MaterialRequestTask build() {
        return new MaterialRequestTask();
    }

    @Override
    public void safelyRun() {
        ArrayList<String> needDownloadUrls = new ArrayList<>();
        // Explicit URLs take precedence over the ad item's image URLs; both are copied into a new
        // list, so this method never modifies the caller's list.
        if (materialUrls != null && !materialUrls.isEmpty()) {
            needDownloadUrls.addAll(materialUrls);
        } else {
            if (adItemData != null && adItemData.getAdMaterial() != null && adItemData.getAdMaterial().getImageUrls() != null && adItemData.getAdMaterial().getImageUrls().size() > 0) {
                needDownloadUrls.addAll(adItemData.getAdMaterial().getImageUrls());
            }
        }

        // With nothing to fetch, the task fails with code 40219 and no request id or token, then
        // returns without touching the latch.
        if (needDownloadUrls.isEmpty()) {
            if (requestCallback != null) {
                SafeRunnable r = new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        requestCallback.onMaterialFailed(new AdError(40219, StringDecoder.decode(new byte[]{}, 117), null, null));
                    }
                };
                if (uiThreadCallback) {
                    MainHandlerManager.getInstance().runOnUIThread(r);
                } else {
                    r.run();
                }
            }
            return;
        }

        // Only URLs that MaterialHelper reports as needing download are fetched; a null or empty
        // result means every material is already cached.
        ArrayList<String> needMdyUrls = MaterialHelper.from().getNeedDownloadMaterials(needDownloadUrls);
        if (needMdyUrls == null || needMdyUrls.size() == 0) {
            //素材全部缓存到本地
            if (adItemData != null) {
                // Marks the item as served from cache, so it succeeds without any network work.
                adItemData.setFromCache(true);
            }
            if (requestCallback != null) {
                SafeRunnable runnable = new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        requestCallback.onMaterialSuccess(adItemData);
                    }
                };
                if (uiThreadCallback) {
                    MainHandlerManager.getInstance().runOnUIThread(runnable);
                } else {
                    runnable.run();
                }
            }
            return;
        }

        // For example, three uncached URLs give a latch of 3 and three worker tasks running
        // concurrently on the executor.
        countDownLatch = new CountDownLatch(needMdyUrls.size());
        for (String url : needMdyUrls) {
            WorkerThread.runOnExecutor(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    ImageRequest request = new ImageRequest(url, null);
                    AdHttpExecutor executor = new AdHttpExecutor(request);
                    try {
                        executor.doRequest(MAX_RETRY_TIMES);
                        synchronized (MaterialRequestTask.this) {
                            // Adds the size of the file just cached to the item's running total;
                            // the lock matters because several workers update it at once.
                            long adSize = adItemData.getMaterialSize() + MaterialHelper.from().getCacheMaterialSize(url);
                            adItemData.setMaterialSize(adSize);
                            succesCount++; // 只有大于等于1张图片被下载成功，succesCount不再为0
                        }
                    } catch (DataLoadError error) {
                        dataLoadError = error;
                    } finally {
                        countDownLatch.countDown();
                    }
                }
            });
        }

        // the default failure message is encoded with a different key on each exit path
        int failMsgKey = 11;
        try {
            // The boolean from await is not read, so a timeout and a full countdown are told apart
            // only by succesCount.
            countDownLatch.await(requestMdTimeout, TimeUnit.MILLISECONDS);
            failMsgKey = 96;
        } catch (InterruptedException error) {
            // Interruption replaces any recorded download error with code 402110.
            dataLoadError = new DataLoadError(402110, Decrypter.decode(new byte[]{}, 152));
            failMsgKey = 74;
        } finally {
            // Succeeds only when every dispatched URL finished; for example, 2 of 3 downloaded
            // goes to the failure branch.
            if (succesCount == needMdyUrls.size()) {
                succesCount = 0;
                if (requestCallback != null) {
                    SafeRunnable runnable = new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            requestCallback.onMaterialSuccess(adItemData);
                        }
                    };
                    if (uiThreadCallback) {
                        MainHandlerManager.getInstance().runOnUIThread(runnable);
                    } else {
                        runnable.run();
                    }
                }

            } else {
                if (requestCallback != null) {
                    String msg = Decrypter.decode(new byte[]{}, failMsgKey);
                    // Fallback error code used when no DataLoadError was recorded, as when the
                    // wait times out with no download failing.
                    int errorCode = 40214;
                    if (dataLoadError != null) {
                        msg = dataLoadError.getErrorMsg();
                        errorCode = dataLoadError.getErrorCode();
                    }
                    // The failure carries the item's request id, token and show priority, so
                    // adItemData must be non-null here.
                    AdError adError = new AdError(errorCode, msg, adItemData.getRequestID(), adItemData.getToken(), adItemData.getShowPriority());

                    SafeRunnable runnable = new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            requestCallback.onMaterialFailed(adError);
                        }
                    };

                    if (uiThreadCallback) {
                        MainHandlerManager.getInstance().runOnUIThread(runnable);
                    } else {
                        runnable.run();
                    }
                }
            }
        }
    }

    public MaterialRequestTask setAdItemData(ADItemData adItemData) {
        this.adItemData = adItemData;
        return this;
    }

    public MaterialRequestTask setMaterialUrls(List<String> materialUrls) {
        this.materialUrls = materialUrls;
        return this;
    }

    public MaterialRequestTask setRequestCallback(MaterialRequestCallback requestCallback) {
        this.requestCallback = requestCallback;
        return this;
    }

    public MaterialRequestTask setRequestMdTimeout(long requestMdTimeout) {
        this.requestMdTimeout = requestMdTimeout;
        return this;
    }

    /**
     * When false, the callback runs synchronously on the thread that ran safelyRun instead of
     * being posted to the UI thread.
     */
    public MaterialRequestTask setUiThreadCallback(boolean uiThreadCallback) {
        this.uiThreadCallback = uiThreadCallback;
        return this;
    }
}
