/*
 * Produces the ISdkClient, letting a worker-thread load race a 5000 ms UI-thread timeout. The
 * worker loads a plugin client when config and platform gates allow, or else builds the built-in
 * default; the timeout delivers a default client with type 3. Both paths take the callback from a
 * shared AtomicReference with getAndSet, so whichever runs first delivers and the other finds
 * null. Each client creation also stores a degrade client.
 */
package com.vivo.unionsdk.client2;

import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.SparseArray;

import com.vivo.unionsdk.config.ConfigStore;
import com.vivo.unionsdk.dynamic.loader.PluginLoader;
import com.vivo.unionsdk.update.PluginStore;
import com.vivo.unionsdk.update.UpdateInfo;
import com.vivo.unionsdk.update.check.UpdateChecker;
import com.vivo.unionsdk.dynamic.client.internal.ClientPolicyImpl;
import com.vivo.unionsdk.dynamic.stability.StabilityMonitor;
import com.vivo.unionsdk.dynamic.stability.StabilityReporter;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.open.shared.IClientPolicy;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;

import java.util.concurrent.atomic.AtomicReference;

public class SdkClientLoader {

    /**
     * Holds the latest request's callback until the worker or the timeout takes it.
     */
    private final AtomicReference<ClientCallback> pendingCallback = new AtomicReference<>();
    private ISdkClient degradeClient; //记录降级客户端

    public void requestClient(final Context context, ClientCallback callback, final int flavor) {
        pendingCallback.set(callback); //存储回调
        final SafetyTask timeoutTask = new SafetyTask() {
            @Override
            public void doTask() {
                ClientCallback callback = pendingCallback.getAndSet(null);
                if (callback != null) {
                    // Type 3 means the timeout won; the worker may still finish later and build a
                    // client, but it finds no callback and only overwrites degradeClient.
                    callback.onClientReady(createDefaultClient(context, flavor), 3);
                }
            }
        };
        //超时计时开始
        ThreadUtils.runOnUiThread(5000L, timeoutTask);
        ThreadUtils.runOnWorkerThread(new SafetyTask() {
            @Override
            public void doTask() {
                // Runs before the timeout is cancelled, so a load slower than 5000 ms lets the
                // timeout deliver first.
                dispatchClient(context, flavor);
                //回调成功，取消超时停止
                ThreadUtils.removeFromUiThread(timeoutTask);
            }
        });
    }

    private void dispatchClient(Context context, final int flavor) {
        // The plugin switch is on only when the config value, or its decoded default, equals
        // another decoded constant.
        boolean enable = TextUtils.equals(ConfigStore.getInstance().getString(StringDecoder.decode(new byte[]{}, 228),
                StringDecoder.decode(new byte[]{12}, 61)), Decrypter.decrypt2(new byte[]{}, 234));
        String sInt = String.valueOf(23);
        // Minimum Android API level for plugins, read from config; 23 is both the config default
        // and the fallback argument.
        int sdkVersion = Helpers.stringToInt(
                ConfigStore.getInstance().getString(StringDecoder.decode(new byte[]{}, 187), sInt), 23
        );
        ISdkClient actualClient = null;
        // Type values: 1 when no plugin was tried, 0 when tryPluginClient returned a client
        // (including its default fallback), 2 when it returned null.
        int type = 1; //加载方式
        //三方必须开启开关并且安卓版本不低于配置版本
        if(Helpers.isThirdApp() && enable && Build.VERSION.SDK_INT >= sdkVersion) {
            if (!Helpers.isVivoMobile()) {
                //三方非vivo机型进行插件更新
                UpdateChecker.checkUpdate(context);
            }
            UpdateInfo current = PluginStore.getInstance(context).getCurrent();
            if (current != null) {
                LOG.d(Decrypter.decrypt2(new byte[]{}, 135), StringDecoder.decode(new byte[]{}, 232) + current.name);
                actualClient = tryPluginClient(context, current, flavor);
                type = 0;
                // Null here means installPlugin returned false, since exceptions are turned into a
                // default client inside tryPluginClient.
                if (actualClient == null) {
                    type = 2;
                }
                //上报插件加载情况
                StabilityReporter.report(context, type, current.name, 1);
            }
        }
        if (actualClient == null) {
            LOG.d(StringDecoder.decode(new byte[]{}, 102), StringDecoder.decode(new byte[]{}, 17));
            actualClient = createDefaultClient(context, flavor);
        }
        ClientCallback callback = pendingCallback.getAndSet(null); //取走回调，只回调一次
        if (callback != null) {
            callback.onClientReady(actualClient, type);
        }
    }

    /**
     * Any Throwable from plugin loading is recorded and replaced by a default client, so this
     * returns null only when installation fails.
     */
    private ISdkClient tryPluginClient(Context context, UpdateInfo current, final int flavor) {
        try {
            return createPluginClient(context, current, flavor);
        } catch (Throwable throwable) {
            //上报插件加载崩溃问题
            StabilityMonitor.getInstance().recordException(throwable, false);
            return createDefaultClient(context, flavor);
        }
    }

    private ISdkClient createPluginClient(Context context,
                                          UpdateInfo current, final int flavor) throws ClassNotFoundException, IllegalAccessException,
            InstantiationException {
        ISdkClient pluginClient = null;
        if (PluginLoader.installPlugin(context, current)) {
            ClassLoader classLoader = PluginLoader.loadPlugin(context, current);
            // initialize=false resolves the class from the plugin's loader without running static
            // initializers; the class needs a no-arg constructor and must implement IClientPolicy.
            Class<?> create = Class.forName(Decrypter.decrypt2(new byte[]{}, 86), false, classLoader);
            IClientPolicy clientPolicy = (IClientPolicy) create.newInstance();
            // Set before createClient, so it stays set even if createClient throws.
            this.degradeClient = clientPolicy.createDegradeClient(context);
            SparseArray<ActivityInfo> activityInfo = SdkInitializer.getInstance().collectActivityInfo(context);
            pluginClient = clientPolicy.createClient(context, StringDecoder.decode(new byte[]{}, 118), activityInfo, flavor);
        }
        return pluginClient;
    }

    private ISdkClient createDefaultClient(Context context, final int flavor) {
        IClientPolicy clientPolicy = new ClientPolicyImpl();
        degradeClient = clientPolicy.createDegradeClient(context);
        SparseArray<ActivityInfo> activityInfo = SdkInitializer.getInstance().collectActivityInfo(context);
        ISdkClient sdkClient = clientPolicy.createClient(context,
                Decrypter.decrypt2(new byte[]{}, 77), activityInfo, flavor);
        return sdkClient;
    }

    /**
     * Null until some client creation has run; after that, the degrade client from the most recent
     * creation.
     */
    public ISdkClient getDegradeClient() {
        return degradeClient;
    }

    public interface ClientCallback {
        void onClientReady(ISdkClient sdkClient, int type);
    }
}
