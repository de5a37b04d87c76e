/*
 * Singleton that obtains the app's channel string, caches it in LocalConfigStore and hands it to
 * registered ChannelInfoCallback listeners. init loads a stored value or starts ChannelReader, and
 * requestChannelInfo starts NetChannelReader; both report back through onReadResult. onReadResult
 * stores the value, sends it to the server and, if listeners are waiting, verifies it with
 * ChannelInfoRequest. postResult delivers the outcome on the main thread, calls each listener and
 * then clears the list. requestChannelInfo does nothing until init has set the context.
 */
package com.vivo.unionsdk.channel;

import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.unionsdk.LocalConfigStore;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.SendChannelInfoCommand;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.stats.PaymentReporter;
import com.vivo.unionsdk.utils.LOG;
import com.vivounion.ic.channelreader.NetChannelReader;

import java.util.List;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 渠道号信息管理器
 *
 */

public class ChannelInfoManager implements ChannelInfoCallback{

    /**
     * 渠道信息读取完成回调
     */
    public interface ChannelResultCallback {
        public void onResult(int status, String channelInfo);
    }

    public static class Holder {
        /**
         * The instance is created when Holder is first initialized, and JVM class initialization
         * guarantees that happens once.
         */
        private final static ChannelInfoManager INSTANCE = new ChannelInfoManager();

        public static ChannelInfoManager getInstance() {
            return INSTANCE;
        }
    }

    /**
     * channelInfoReady becomes true once a value has been accepted, either from the store or from
     * a read result; while it is true, further read results are ignored.
     */
    private AtomicBoolean channelInfoReady = new AtomicBoolean(false);
    /**
     * requesting stops requestChannelInfo from starting a second network read before the first one
     * has reported back.
     */
    private AtomicBoolean requesting = new AtomicBoolean(false);

    private Context context;
    private String channelInfo;
    /**
     * The verify callback sets this to 2 for code 0, to 1 (also persisted) for code 1, and to 0
     * for any other code.
     */
    private int channelStatus = 0;

    /**
     * Entries are removed only by the clear in postResult, so each registration gets at most one
     * callback.
     */
    private List<ChannelInfoCallback> callbacks = new Vector<ChannelInfoCallback>();
    private String pendingResult = null;
    /**
     * Posting through this handler runs listener callbacks on the main thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private ChannelInfoManager() {
    }

    public static ChannelInfoManager getInstance() {
        return Holder.getInstance();
    }

    public String getChannelInfo() {
        return channelInfo;
    }

    /**
     * Does nothing when a value is already known, when init has not run, or when a request is in
     * flight. Otherwise it clears the ready flag so that the coming onReadResult is accepted.
     */
    public void requestChannelInfo() {

        if (!TextUtils.isEmpty(channelInfo)) {
            return;
        }

        if (context == null) {
            return;
        }

        if (requesting.get()) {
            return;
        }

        channelInfoReady.set(false);
        requesting.set(true);
        NetChannelReader.getChannelInfo(context, context.getPackageName(), this);
    }

    /**
     * 初始化函数，如果本地已经有了渠道号，就不需要首次启动的时候在去读取了
     *
     * @param context 上下文
     */
    public void init(Context context) {
        // Keeps the application context, which lives as long as the process, rather than the
        // context passed in.
        this.context = context.getApplicationContext();

        channelInfo = LocalConfigStore.getInstance(this.context).getChannelInfo();
        if (TextUtils.isEmpty(channelInfo)) {
            // 尝试读取渠道号
            ChannelReader.readChannelInfo(this.context, this);
        } else {
            LOG.d(StringDecoder.decrypt2(new byte[]{}, 129), StringDecoder.decrypt2(new byte[]{}, 201));
            // On a store hit the saved status is restored and nothing is sent to the server.
            channelInfoReady.set(true);
            channelStatus = LocalConfigStore.getInstance(this.context).getChannelStatus();
        }
    }

    /**
     * The listener is added first so that any postResult triggered here includes it. If a value is
     * ready with status 1, it is posted at once, because postResult substitutes channelInfo; any
     * other ready status verifies the value again. If nothing is ready yet, the listener waits for
     * onReadResult.
     */
    public void registerCallback(ChannelInfoCallback cb) {
        callbacks.add(cb);
        if (channelInfoReady.get()) {
            if (channelStatus == 1) {
                postResult(pendingResult);
            } else {
                fetchChannelInfo();
            }
        } else {
            LOG.d(StringDecoder.decrypt2(new byte[]{}, 150), Decrypter.decrypt2(new byte[]{}, 206));
        }
    }

    @Override
    public void onReadResult(String channelInfo) {
        String log = StringDecoder.decrypt2(new byte[]{}, 238) + callbacks.size();
        LOG.d(Decrypter.decrypt2(new byte[]{}, 89), log);
        requesting.set(false);
        // A result arriving after one was already accepted is dropped. requestChannelInfo clears
        // the flag beforehand so its own result gets through.
        if (channelInfoReady.get()) {
            LOG.d(Decrypter.decrypt2(new byte[]{}, 155), StringDecoder.decrypt2(new byte[]{}, 230));
            return;
        }
        channelInfoReady.set(true);
        this.channelInfo = channelInfo;

        // The value is stored as received, even when it is empty.
        LocalConfigStore.getInstance(this.context).setChannelInfo(channelInfo);
        sendChannelInfo();
        // Verification runs only when listeners are waiting; listeners registered later start it
        // themselves through registerCallback.
        if (callbacks.size() > 0) {
            fetchChannelInfo();
        }
    }

    private void fetchChannelInfo() {
        // An empty channel skips the request. postResult(null) then gives listeners "", or the
        // channel string when status is 1.
        if (TextUtils.isEmpty(channelInfo)) {
            postResult(null);
        } else {
            ChannelInfoRequest.load(context.getPackageName(), channelInfo,
                    new ChannelResultCallback() {
                        @Override
                        public void onResult(int code, String rspParams) {
                            // Only code 1 is persisted, so the next init restores status 1 and
                            // registerCallback then answers without a request. Code 0 is kept in
                            // memory only.
                            if (code == 0) {
                                channelStatus = 2;
                            } else if (code == 1) {
                                channelStatus = 1;
                                LocalConfigStore.getInstance(context).setChannelStatus(1);
                            } else {
                                channelStatus = 0;
                                PaymentReporter.reportWithParams(context,
                                                                        StringDecoder.decrypt2(new byte[]{}, 250),
                                                                        new String[]{String.valueOf(code)});
                            }
                            postResult(rspParams);
                        }
                    });
        }
    }

    private void sendChannelInfo() {
        // Nothing is sent when the channel is empty or in standalone mode.
        if (!TextUtils.isEmpty(channelInfo) && !com.vivo.unionsdk.dynamic.client.internal.DynamicClient.getInstance().isStandaloneMode()) {
            SendChannelInfoCommand cmd = new SendChannelInfoCommand();
            cmd.setParams(channelInfo);
            CommandClient.getInstance().sendCommandToServer(context.getPackageName(), cmd);
            String log = Decrypter.decrypt2(new byte[]{}, 125) + channelInfo;
            LOG.d(StringDecoder.decrypt2(new byte[]{}, 181), log);
        }
    }

    private void postResult(final String result) {
        // With no listeners the result is discarded; it is not kept for listeners that register
        // later.
        if (callbacks.size() == 0) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // channelStatus is read when the Runnable runs, not when it is posted.
                String resetResult = result == null ? "" : result;
                if (channelStatus == 1) {
                    resetResult = channelInfo;
                }
                for (int i = 0; i < callbacks.size(); i++) {
                    callbacks.get(i).onReadResult(resetResult);
                }
                // Clearing after delivery means each listener must register again to get a later
                // result.
                callbacks.clear();
                String log = Decrypter.decrypt2(new byte[]{}, 109) + resetResult;
                LOG.d(StringDecoder.decrypt2(new byte[]{}, 74), log);
            }
        });
    }
}
