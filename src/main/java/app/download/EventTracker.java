/*
 * A WorkManager worker that downloads a URL into a local file, resuming after any bytes already
 * saved from an earlier attempt. startWork hands a completer to startDownload, which reads the
 * job's input data and calls downloadFile; that method sizes the existing file, sends an
 * asynchronous OkHttp request whose header carries that byte offset, and appends a 206 response
 * body at that offset. As bytes arrive it posts DownloadEvents on the default EventBus and
 * optionally updates a notification keyed by the file URL. The OkHttp callback finally completes
 * the worker's future, and onStopped cancels the in-flight call through the shared currentCall
 * field.
 */
package app.download;

import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;
import app.assets.FileOpener;
import app.assets.LogUtil;
import app.assets.PrefsStore;
import sdk.account.notify.NotificationHelper;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.google.common.util.concurrent.ListenableFuture;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

public class EventTracker extends ListenableWorker {
    /**
     * Highest percentage already reported; starts at 0, so an event is sent only when the integer
     * percentage rises.
     */
    public int progress;
    /**
     * Resume offset: the length of the partial file on disk, or 0 when there is none.
     */
    public long downloadedBytes;
    /**
     * Opened before the request when a partial file exists, otherwise opened lazily once a 206
     * arrives; closed in the finally block.
     */
    public RandomAccessFile outputFile;
    /**
     * Kept so onStopped can cancel the request.
     */
    public Call currentCall;
    public OkHttpClient httpClient;

    public EventTracker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    public void postEvent(DownloadEvent event) {
        EventBus.getDefault().post(event);
    }

    @NonNull
    @Override
    public ListenableFuture<Result> startWork() {
        // CallbackToFutureAdapter calls startDownload with a completer; the returned future
        // resolves only when that completer is set by the download callback.
        return CallbackToFutureAdapter.getFuture(this::startDownload);
    }

    /**
     * The returned object is used by CallbackToFutureAdapter only as a debug tag for the future.
     */
    private Object startDownload(@NonNull CallbackToFutureAdapter.Completer<Result> completer) {
        // Bridges both outcomes to the worker: an IOException fails the future, a response marks
        // the work successful.
        Callback onFailure = new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    completer.setException(e);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    completer.set(Result.success());
                }
            };
        Data inputData = getInputData();
        // Defaults when a key is absent: downloadId -1, showNotification false, autoOpen true,
        // priority 1 and retryCount 1.
        downloadFile(inputData.getString(StringDecoder.decode(new byte[0], 246)), inputData.getString(Decrypter.decrypt(new byte[0], 142)), inputData.getLong(Decrypter.decrypt(new byte[0], 61), -1L), inputData.getString(StringDecoder.decode(new byte[0], 22)), inputData.getString(StringDecoder.decode(new byte[0], 43)), inputData.getBoolean(Decrypter.decrypt(new byte[0], 202), false), inputData.getBoolean(StringDecoder.decode(new byte[0], 68), true), inputData.getInt(Decrypter.decrypt(new byte[0], 4), 1), inputData.getInt(StringDecoder.decode(new byte[0], 220), 1), onFailure);
        return onFailure;
    }

    public void downloadFile(String fileUrl, String savePath, long downloadId, String notificationUrl, String iconUrl, boolean showNotification, boolean autoOpen, int priority, int retryCount, Callback callback) {
        // The target is savePath plus a fixed suffix, so every attempt with the same savePath
        // reuses the same partial file.
        File file = new File(savePath + Decrypter.decrypt(new byte[0], 229));
        LogUtil.logDebug(Decrypter.decrypt(new byte[0], 127), ((StringDecoder) null).decode(new byte[0], 50) + file.getPath());
        // Resume case: with 4096 bytes already on disk, downloadedBytes becomes 4096 and the
        // request asks the server to continue from there.
        if (file.exists() && !file.isDirectory()) {
            try {
                this.outputFile = new RandomAccessFile(file, Decrypter.decrypt(new byte[0], 204));
                this.downloadedBytes = this.outputFile.length();
            } catch (FileNotFoundException e) {
                // Open errors go to the callback with a null Call, which fails the worker's
                // future.
                callback.onFailure(null, e);
            } catch (IOException e2) {
                callback.onFailure(null, e2);
            }
        } else {
            this.downloadedBytes = 0L;
        }
        LogUtil.logInfo(Decrypter.decrypt(new byte[0], 170), ((StringDecoder) null).decode(new byte[0], 206) + this.downloadedBytes);
        this.httpClient = new OkHttpClient();
        // The header value embeds downloadedBytes, so the server only sends the bytes not yet
        // saved.
        this.currentCall = this.httpClient.newCall(new Request.Builder().url(fileUrl).header(Decrypter.decrypt(new byte[0], 18), Decrypter.decrypt(new byte[0], 210) + this.downloadedBytes + ((StringDecoder) null).decode(new byte[0], 145)).build());
        this.currentCall.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // Network or cancellation failures post a type 3 event with the error message,
                    // then fail the worker.
                    postEvent(new DownloadEvent(downloadId, 3, (int) downloadId, e.getMessage()));
                    callback.onFailure(call, e);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    int statusCode = response.code();
                    LogUtil.logDebug(Decrypter.decrypt(new byte[0], 102), Decrypter.decrypt(new byte[0], 215) + statusCode);
                    // 206: partial content
                    if (statusCode == 206) {
                        byte[] buffer = new byte[2048];

                        InputStream inputStream = null;
                        try {
                            long contentLength = response.body().contentLength();
                            LogUtil.logDebug(((StringDecoder) null).decode(new byte[0], 59), Decrypter.decrypt(new byte[0], 175) + contentLength);
                            showStartNotification(showNotification, notificationUrl, iconUrl, priority, retryCount, fileUrl);
                            float p = 1.0F * contentLength / contentLength * 100.0F;
                            // Type 0 event marks the start of the body transfer.
                            postEvent(new DownloadEvent(downloadId, 0, 0, (int) p));
                            inputStream = response.body().byteStream();
                            if (outputFile == null) {
                                // Reached when no partial file existed, so the file is created on
                                // first use.
                                outputFile = new RandomAccessFile(file, ((StringDecoder) null).decode(new byte[0], 227));
                            }
                            // Append after the bytes already on disk
                            long downloaded = downloadedBytes;
                            // Total size is remaining bytes plus the bytes already saved: 4096 on
                            // disk and a 6144-byte body give 10240, and after the first 2048-byte
                            // read downloaded is 6144, so percent is 60.
                            long totalBytes = contentLength + downloaded;
                            outputFile.seek(downloaded);

                            int bytesRead;
                            while ((bytesRead = inputStream.read(buffer)) != -1) {
                                downloaded += bytesRead;
                                outputFile.write(buffer, 0, bytesRead);
                                int percent = (int) (downloaded * 1.0F / totalBytes * 100.0F);
                                // Only report when the percentage grows
                                if (percent > EventTracker.this.progress) {
                                    EventTracker.this.progress = percent;
                                    // After each write the pointer equals the bytes now on disk,
                                    // which listeners receive as the resume position.
                                    long filePointer = outputFile.getFilePointer();
                                    LogUtil.logDebug(((StringDecoder) null).decode(new byte[0], 178), Decrypter.decrypt(new byte[0], 26) + percent);
                                    LogUtil.logDebug(Decrypter.decrypt(new byte[0], 85), ((StringDecoder) null).decode(new byte[0], 160) + filePointer);
                                    reportProgress(percent, fileUrl, showNotification);
                                    postEvent(new DownloadEvent(downloadId, 1, percent, filePointer));
                                }
                            }
                            // After end of stream: finish the notification, record and optionally
                            // open the file, post type 2, then mark the work successful, in that
                            // order.
                            completeDownload(file.getPath(), fileUrl, showNotification, autoOpen);
                            postEvent(new DownloadEvent(downloadId, 2, file.getPath()));
                            callback.onResponse(call, response);
                        } catch (IOException e) {
                            postEvent(new DownloadEvent(downloadId, 3, (int) downloadId, e.getMessage()));
                            callback.onFailure(call, e);
                        } finally {
                            try {
                                if (inputStream != null) {
                                    inputStream.close();
                                }
                                if (outputFile != null) {
                                    outputFile.close();
                                }
                            } catch (IOException ignored) {
                            }
                        }
                    } else {
                        ResponseBody body = response.body();
                        if (body != null) {
                            LogUtil.logDebug(Decrypter.decrypt(new byte[0], 85), Decrypter.decrypt(new byte[0], 129) + body.toString());
                        }
                        // The HTTP status message becomes the failure reason posted to listeners
                        // and to the worker.
                        IOException exception = new IOException(response.message());
                        postEvent(new DownloadEvent(downloadId, 3, (int) downloadId, exception.getMessage()));
                        callback.onFailure(call, exception);
                    }
                }
            });
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onStopped() {
        super.onStopped();
        LogUtil.logDebug(StringDecoder.decode(new byte[0], 205), Decrypter.decrypt(new byte[0], 198));
        // Cancelling makes OkHttp report an IOException to the enqueued callback, or makes a read
        // in progress throw, so the failure paths above complete the future.
        if (this.currentCall != null) {
            this.currentCall.cancel();
        }
    }

    /**
     * Called with notificationUrl as title, iconUrl as content, priority as intentExtra,
     * retryCount as style and the file URL as key, which ties the start, progress and finished
     * notifications together.
     */
    public final void showStartNotification(boolean showNotification, String title, String content, int intentExtra, int style, String key) {
        if (showNotification) {
            NotificationHelper.getInstance(getApplicationContext()).showNotification(title, content, key, intentExtra, style);
        }
    }

    public final void reportProgress(int percent, String key, boolean showNotification) {
        if (showNotification) {
            // Updates the notification identified by the file URL.
            NotificationHelper.getInstance(getApplicationContext()).updateProgress(percent, key);
        }
    }

    public final void completeDownload(String filePath, String key, boolean showNotification, boolean autoOpen) {
        File file = new File(filePath);
        if (showNotification) {
            NotificationHelper.getInstance(getApplicationContext()).showFinished(file, key);
        }
        // Records the saved path under the file URL as key, so the URL can later be mapped to its
        // file.
        PrefsStore.putString(Decrypter.decrypt(new byte[0], 152), key, filePath);
        if (autoOpen) {
            // Runs only when autoOpen is set, which defaults to true when absent from the input
            // data.
            FileOpener.openFile(getApplicationContext(), file);
        }
    }
}
