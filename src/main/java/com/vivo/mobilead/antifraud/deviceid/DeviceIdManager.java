/*
 * Obtains a device identifier from a server and answers local requests for one. The private
 * constructor builds a polling task, a server response callback and a FetchState that uses this
 * object as both its flag source and its option source. startPolling runs the poll, which may wait
 * in one-second steps and then reports collected device data through a ReportClient whose results
 * reach serverIdListener. A successful response goes to handleResponse, which stores the returned
 * id, caches it and notifies the registered server-id callback. getDeviceId answers at once,
 * falling back from the cached id to a stored hash, any collected id and finally an encoded
 * payload or error report, each with its own decoded prefix.
 */
package com.vivo.mobilead.antifraud.deviceid;

import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import android.text.TextUtils;
import android.util.Base64;

import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.antifraud.cellinfo.CellInfoChecker;
import com.vivo.mobilead.antifraud.codec.ClassListProvider;
import com.vivo.mobilead.antifraud.codec.CodecUtils;
import com.vivo.mobilead.antifraud.network.ReportClient;
import com.vivo.mobilead.antifraud.network.ReportParams;
import com.vivo.mobilead.antifraud.report.AntiFraudReporter;
import com.vivo.mobilead.antifraud.report.AppContextHolder;
import com.vivo.mobilead.antifraud.report.DeviceIdCache;
import com.vivo.mobilead.antifraud.report.NativeMethodSpec;
import com.vivo.mobilead.antifraud.report.ReportSender;
import com.vivo.mobilead.antifraud.report.ServerConfig;
import com.vivo.mobilead.antifraud.threads.Task;
import com.vivo.mobilead.antifraud.threads.ThreadDispatcher;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 * Implements both source interfaces so its own FetchState draws the report body from
 * getEncodedFlags and the channel from getChannel.
 */
public class DeviceIdManager implements FlagSource,
        OptionSource {
    private static int lastErrorCode = -4;
    /**
     * FetchState starts responseText and channel from this null value, so they stay null until a
     * source fills them.
     */
    private final static String DEFAULT_ID = null;
    /**
     * These three negative codes are what the server-id callback's onError receives; onFailure
     * maps server error codes onto them.
     */
    private final static int ERROR_NOT_READY = -1;
    private final static int ERROR_RETRY_LIMIT = -2;
    private final static int ERROR_INVALID_RESPONSE = -3;
    /**
     * Counts one-second reschedules of pollTask and is reset to 0 once polling stops waiting, so
     * each new poll gets the full retry budget.
     */
    private AtomicInteger retryCounter = new AtomicInteger(0);

    private FetchState fetchState;
    
    private Task pollTask;
    private ReportClient.Callback<Object> serverIdListener;

    /**
     * Holder idiom: the JVM creates the single instance when getInstance first touches this class,
     * lazily and without explicit locking.
     */
    public static final class InstanceHolder {
        private static final DeviceIdManager instance = new DeviceIdManager();

        private InstanceHolder() {
        }

        public static DeviceIdManager getInstance() {
            return instance;
        }
    }

    public static DeviceIdManager getInstance() {
        return InstanceHolder.getInstance();
    }

    public static AtomicInteger getRetryCounter(DeviceIdManager manager) {
        return manager.retryCounter;
    }

    public static FetchState getFetchState(DeviceIdManager manager) {
        return manager.fetchState;
    }

    /**
     * The byte argument is ignored; every call builds a new, separate manager rather than
     * returning the shared instance.
     */
    public DeviceIdManager(byte b) {
        this();
    }

    private DeviceIdManager() {
        // Captured so the anonymous classes below can reach this manager, since this inside them
        // means the anonymous object.
        final DeviceIdManager manager = this;

        pollTask = new Task(true, 1) {
            @Override
            public final void run() {
                try {
                    NativeMethodSpec spec = AppContextHolder.getInstance().getNativeSpec();
                    // The counter is incremented only when the earlier checks pass, because it
                    // sits last in the && chain. With maxRetries 3 the first three runs reschedule
                    // and the fourth goes on to report; a null spec, a zero limit or empty cell
                    // info skips waiting entirely.
                    if (spec != null
                            && spec.getMaxRetries() > 0
                            && !CellInfoChecker.isCellInfoEmpty()
                            && retryCounter.incrementAndGet() <= spec.getMaxRetries()) {
                        // Reposts this same task with a 1000 ms delay and leaves the counter at
                        // its new value.
                        ThreadDispatcher.getInstance().postDelayed(this, 1, 1000L, false);
                        return;
                    }
                    // Reset before the report-enabled check, so a disabled run still clears the
                    // retry count.
                    retryCounter.set(0);

                    final FetchState state = fetchState;
                    final boolean repeatable = state.repeatable;

                    if (!VivoAntiFraud.option.isReportEnabled()) {
                        return;
                    }

                    // Performs the same steps as FetchState.runTask, with the state's repeatable
                    // flag and priority passed to the Task.
                    new Task(repeatable, state.priority, false,
                                0L, false) {
                        @Override
                        public final void run() {
                            try {
                                // Refreshes the body and channel from the sources on every run, so
                                // each report carries current device data rather than a value from
                                // an earlier poll.
                                if (FetchState.getFlagSource(state) != null) {
                                    FetchState.setResponseText(state, FetchState.getFlagSource(state).getEncodedFlags());
                                }
                                if (FetchState.getOptionSource(state) != null) {
                                    FetchState.setChannel(state, FetchState.getOptionSource(state).getChannel());
                                }
                                ReportParams params = ReportParams.create(FetchState.getChannel(state),
                                        VivoAntiFraud.option.getPackageName(),
                                        VivoAntiFraud.option.getBuildType());
                                // True when the body contains a particular decoded marker; the
                                // result is passed as the second argument of report.
                                boolean maybeRiskData = FetchState.getResponseText(state).contains(Decrypter.decrypt2(new byte[]{}, 82));

                                // The body is turned into bytes with the charset named by a
                                // decoded string, and results are delivered to state.requestTask,
                                // which is serverIdListener.
                                new ReportClient()
                                    .setParams(params)
                                        .report(FetchState.getResponseText(state)
                                                .getBytes(Decrypter.decrypt2(new byte[]{}, 184)),
                                                maybeRiskData, null, state.requestTask);
                            } catch (Exception e) {
                            }
                        }
                    }.start();
                } catch (Exception e) {
                }
            }
        };

        // Reads the status from a decoded JSON key; only 1100 counts as success, and any parse
        // error or missing key ends handling without a callback.
        serverIdListener = new ReportClient.Callback<Object>(true, 2) {
            @Override
            public final void onResponse(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    String code = Decrypter.decrypt2(new byte[]{}, 44);
                    int reportCode = json.getInt(code);

                    // Other codes go through onFailure with an empty message so the shared retry
                    // and error-code mapping applies.
                    if (reportCode != 1100) {
                        onFailure("", reportCode);
                        return;
                    }

                    if (client.stopped) {
                        VivoAntiFraud.getServerIdCallback().onError(ERROR_INVALID_RESPONSE);
                        return;
                    }

                    // A success code without a usable user id is passed to onFailure as 1100,
                    // which maps to ERROR_INVALID_RESPONSE.
                    if (!manager.handleResponse(json)) {
                        onFailure("", reportCode);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public final boolean onFailure(String message, int errorCode) {
                // On code 1902 with at least one retry left, the payload is rebuilt from fresh
                // device data. With maxRetry 3, retryCount 1 gives 2 < 3 and rebuilds; retryCount
                // 2 gives 3 < 3 and keeps the old payload.
                if (errorCode == 1902 && client.retryCount + 1 < client.maxRetry) {
                    int flag = VivoAntiFraud.option.isFlagEnabled() ? 1 : 0;
                    String jsonStr = DeviceInfoCollector.getInstance().collect(flag);
                    client.payload = jsonStr.getBytes();
                }
                boolean shouldRetry = super.onFailure(message, errorCode);

                // When the superclass returns true, the current payload goes to ReportSender with
                // the client's device key and the error is reported to the callback.
                if (shouldRetry) {
                    ReportSender.Holder.getInstance().send(new String(client.payload), client.deviceKey);
                    int customCode = ERROR_INVALID_RESPONSE;
                    // Codes 0 and 1 map to -1, 2 and 3 to -2, and every other code, including 1100
                    // and 1902, to -3.
                    switch (errorCode) {
                        case 0:
                        case 1:
                            customCode = ERROR_NOT_READY;
                            break;
                        case 2:
                        case 3:
                            customCode = ERROR_RETRY_LIMIT;
                            break;
                        default:
                            customCode = ERROR_INVALID_RESPONSE;
                            break;
                    }

                    if (VivoAntiFraud.getServerIdCallback() != null) {
                        VivoAntiFraud.getServerIdCallback().onError(customCode);
                    }
                }

                return shouldRetry;
            }
        };

        // This manager serves as both sources, serverIdListener receives report results, and the
        // device key starts empty.
        fetchState = new FetchState(manager, manager, true, 1,
                serverIdListener, "");
    }

    /**
     * Both values default to -1 when absent, and the config changes only when both are
     * non-negative; note that update takes the interval first and the period second.
     */
    private static void applyServerConfig(JSONObject json) {
        int reportPeriod = json.optInt(StringDecoder.decode(new byte[]{}, 195), -1);
        int intervalMinutes = json.optInt(StringDecoder.decode(new byte[]{}, 25), -1);
        if (reportPeriod >= 0 && intervalMinutes >= 0) {
            ServerConfig.Holder.getInstance().update(intervalMinutes, reportPeriod);
        }
    }

    /**
     * Starts a new plain thread for every call and returns at once; the result comes back only
     * through the callback.
     */
    public final void requestDeviceId(VivoAntiFraud.IDeviceIdCallback callback, boolean isGlobal) {
        new Thread(new DeviceIdRequestTask(this, isGlobal, callback)).start();
    }

    /**
     * Returns false when the nested object is missing, parsing throws or the user id is empty.
     * Once the id has been stored it returns true even if notification throws, so a callback error
     * never triggers onFailure.
     */
    public final boolean handleResponse(JSONObject json) {
        String userId;
        try {
            JSONObject userInfo = json.getJSONObject(CodecUtils.decodeText(StringDecoder.decode(new byte[]{}, 67)));
            userId = userInfo.optString(CodecUtils.decodeText(StringDecoder.decode(new byte[]{}, 110)));
            int reportPeriod = userInfo.optInt(Decrypter.decrypt2(new byte[]{}, 99), -1);
            int intervalMinutes = userInfo.optInt(Decrypter.decrypt2(new byte[]{}, 19), -1);
            // Same rule as applyServerConfig: the config is updated only when both values are
            // present and non-negative, even if the id turns out to be empty.
            if (reportPeriod >= 0 && intervalMinutes >= 0) {
                ServerConfig.Holder.getInstance().update(intervalMinutes, reportPeriod);
            }
            if (TextUtils.isEmpty(userId)) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }

        try {
            DeviceIdManager2.getInstance().store(userId);
            if (VivoAntiFraud.getServerIdCallback() != null) {
                // The in-memory cache is set only when a callback is registered; without one,
                // getDeviceId later finds the id through DeviceIdManager2's hash instead.
                DeviceIdCache.deviceId = userId;
                VivoAntiFraud.getServerIdCallback().onSuccess(Decrypter.decrypt2(new byte[]{}, 200) + userId);
            }

            ThreadDispatcher.releaseAll();
            return true;
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * Synchronized on this instance, so concurrent callers do not both fill the cache from the
     * stored hash. Each fallback step returns with its own decoded prefix.
     */
    public final synchronized String getDeviceId() {
        if (!TextUtils.isEmpty(DeviceIdCache.deviceId)) {
            return StringDecoder.decode(new byte[]{}, 248) + DeviceIdCache.deviceId;
        }

        String cachedHash = DeviceIdManager2.getInstance().getHashedId();
        if (!TextUtils.isEmpty(cachedHash)) {
            // Promoting the stored hash into the cache lets later calls return from the first
            // branch.
            DeviceIdCache.deviceId = cachedHash;
            return Decrypter.decrypt2(new byte[]{}, 172) + DeviceIdCache.deviceId;
        }

        // Not cached, so every call that reaches this point queries the collector again.
        String anyId = DeviceInfoCollector.getInstance().getAnyId();
        if (!TextUtils.isEmpty(anyId)) {
            return Decrypter.decrypt2(new byte[]{}, 42) + anyId;
        }

        VivoAntiFraud.VivoOption option = VivoAntiFraud.option;
        // Without options the result is an encoded error report; if encoding throws, it falls back
        // to Base64 of the error text, a decoded separator and the exception text.
        if (option == null) {
            String error = CodecUtils.decodeText(Decrypter.decrypt2(new byte[]{}, 153));
            try {
                byte[] report = AntiFraudReporter.getInstance().reportError(new IllegalAccessException(error)).getBytes();
                return StringDecoder.decode(new byte[]{}, 218) + ClassListProvider.encode(report);
            } catch (Exception e) {
                return StringDecoder.decode(new byte[]{}, 51)
                        + Base64.encodeToString((error + Decrypter.decrypt2(new byte[]{}, 172) + e).getBytes(), Base64.DEFAULT);
            }
        }

        // Only bit 0 is set here, unlike getEncodedFlags, which also sets bit 1: an enabled flag
        // gives 1, otherwise 0.
        int flag = option.isFlagEnabled() ? 1 : 0;
        String collected = DeviceInfoCollector.getInstance().collect(flag);
        if (!TextUtils.isEmpty(collected)) {
            try {
                // If encoding the collected data throws, the exception itself is reported and
                // encoded; if that also fails, the second exception's text is Base64-encoded.
                return StringDecoder.decode(new byte[]{}, 186) + ClassListProvider.encode(collected.getBytes());
            } catch (Exception e) {
                try {
                    String reportData = AntiFraudReporter.getInstance().reportError(e);
                    return StringDecoder.decode(new byte[]{}, 202) + ClassListProvider.encode(reportData.getBytes());
                } catch (Exception e2) {
                    return StringDecoder.decode(new byte[]{}, 252)
                            + Base64.encodeToString(e2.toString().getBytes(), Base64.DEFAULT);
                }
            }
        }

        // Reached when collection returns an empty string. Only IOException is caught here, so any
        // other exception from reporting or encoding propagates to the caller.
        try {
            String defaultError = AntiFraudReporter.getInstance().reportError(new IllegalStateException());
            return StringDecoder.decode(new byte[]{}, 216) + ClassListProvider.encode(defaultError.getBytes());
        } catch (IOException e) {
            return StringDecoder.decode(new byte[]{}, 170)
                    + Base64.encodeToString(e.toString().getBytes(), Base64.DEFAULT);
        }
    }

    /**
     * An empty suffix yields null and an empty prefix is replaced by a decoded default. A suffix
     * starting with one decoded marker is returned unchanged. Otherwise the result is separator +
     * prefix + suffix, where the separator is empty if the prefix starts with another marker and
     * otherwise depends on isStorage.
     */
    public static String buildKey(String prefix, String suffix, boolean isStorage) {
        String key;
        if (TextUtils.isEmpty(suffix))
            key = null;
        else {
            if (TextUtils.isEmpty(prefix)) {
                prefix = StringDecoder.decode(new byte[]{}, 58);
            }
            if (suffix.startsWith(Decrypter.decrypt2(new byte[]{}, 253))) {
                key = suffix;
            } else {
                String separator;
                if (prefix.startsWith(Decrypter.decrypt2(new byte[]{}, 35))) {
                    separator = "";
                } else {
                    // Checked only when a separator will be added, so a prefix that matches the
                    // suffix is swapped for a decoded replacement before the key is built.
                    if (prefix.equals(suffix)) {
                        prefix = StringDecoder.decode(new byte[]{}, 244);
                    }
                    if (isStorage)
                        separator = StringDecoder.decode(new byte[]{}, 237);
                    else {
                        separator = StringDecoder.decode(new byte[]{}, 25);
                    }
                }
                key = separator + prefix + suffix;
            }
        }
        return key;
    }

    /**
     * Holds the per-fetch inputs of a report: where the body and channel come from, the callback
     * that receives results, and the last body and channel used.
     */
    public static class FetchState {
        private static String PACKAGE_NAME = "com.vivo.mobilead.antifraud";
        private static String BUILD_TYPE = "release";
        private static String extraInfo = "";
        private static int status = -1;
        private static boolean isLogged;
        private static boolean isEnabled;
        private static String tag = "";

        private FlagSource flagSource;
        private OptionSource optionSource;
        /**
         * Receives the ReportClient results; for the manager's own state this is serverIdListener.
         */
        public ReportClient.Callback<?> requestTask;
        public boolean repeatable;
        public int priority;
        private String deviceKey;
        private String responseText;
        private String channel;

        public FetchState() {
        }

        public FetchState(FlagSource flagSource, OptionSource optionSource,
                          boolean repeatable, int priority,
                          ReportClient.Callback<?> requestTask,
                          String deviceKey) {
            responseText = DEFAULT_ID;
            channel = DEFAULT_ID;
            this.optionSource = null;
            this.requestTask = null;

            this.flagSource = flagSource;
            this.optionSource = optionSource;
            // repeatable and priority are set to true and 1 here, whatever values are passed in.
            this.repeatable = true;
            this.priority = 1;
            this.requestTask = requestTask;
            this.deviceKey = deviceKey;
        }

        /**
         * Does nothing when reporting is disabled; otherwise it starts a Task that refreshes the
         * body and channel and then sends one report.
         */
        private void runTask(boolean globalMode) {
            if (!VivoAntiFraud.option.isReportEnabled()) {
                return;
            }

            final FetchState state = this;
            new Task(globalMode, priority, false,
                        0L, false) {

                @Override
                public final void run() {
                    try {
                        if (getFlagSource(state) != null) {
                            setResponseText(state, getFlagSource(state).getEncodedFlags());
                        }
                        if (getOptionSource(state) != null) {
                            setChannel(state, getOptionSource(state).getChannel());
                        }

                        ReportParams params = ReportParams.create(getChannel(state),
                                VivoAntiFraud.option.getPackageName(),
                                VivoAntiFraud.option.getBuildType());
                        // This local shadows the parameter: it holds the marker test on the body,
                        // not the mode passed in.
                        boolean globalMode = getResponseText(state).contains(Decrypter.decrypt2(new byte[]{}, 82));
                        new ReportClient()
                                .setParams(params)
                                .report(getResponseText(state).getBytes(Decrypter.decrypt2(new byte[]{}, 184)),
                                        globalMode, null, state.requestTask);
                    } catch (Exception e) {
                    }
                }
            }.start();
        }

        public static FlagSource getFlagSource(FetchState state) {
            return state.flagSource;
        }

        public static String getResponseText(FetchState state) {
            return state.responseText;
        }

        public static String setResponseText(FetchState state, String responseText) {
            state.responseText = responseText;
            return responseText;
        }

        public static OptionSource getOptionSource(FetchState state) {
            return state.optionSource;
        }

        public static String setChannel(FetchState state, String channel) {
            state.channel = channel;
            return channel;
        }

        public static String getChannel(FetchState state) {
            return state.channel;
        }

        /**
         * Runs a report using this state's own repeatable field as the mode.
         */
        public final void execute() {
            runTask(repeatable);
        }
    }

    /**
     * Starts the same pollTask object each time it is called; retries reschedule that object
     * rather than creating a new one.
     */
    public final void startPolling() {
        pollTask.start();
    }

    // Bit 0: option flag enabled; bit 1: native spec available or unknown.
    @Override
    public String getEncodedFlags() {
        // A null spec counts as available, so bit 1 is cleared only when a spec exists and reports
        // unavailable. An unavailable spec with the flag on gives (0 << 1) | 1 = 1; no spec with
        // the flag off gives 2.
        NativeMethodSpec spec = AppContextHolder.getInstance().getNativeSpec();
        int nativeFlag = 1;
        if (spec != null && !spec.isAvailable()) {
            nativeFlag = 0;
        }

        final boolean isFlagEnabled = VivoAntiFraud.option.isFlagEnabled();
        int flags = nativeFlag << 1;
        if (isFlagEnabled) {
            flags |= 0x1;
        }

        return DeviceInfoCollector.getInstance().collect(flags);
    }

    @Override
    public String getChannel() {
        // Taken straight from the global options on each call, so the channel reflects changes
        // made after construction.
        return VivoAntiFraud.option.getChannel();
    }
}
