/*
 * Orchestrates SDK startup through one shared instance. initialize stores the application context,
 * starts activity tracking, merges VivoConfigInfo into configMap, builds the ISdkClient proxy, may
 * install a process-wide HTTPS hostname verifier, and asks SdkClientLoader for the client. Calls
 * on the proxy are not forwarded: those not dropped as repeats become InvokeTasks in
 * clientLauncher, which initClient later runs against boundClient together with configMap. When
 * loading finishes, ClientLoadListener records both clients and timings, reports stability data
 * and posts ClientReadyTask to the main thread with a wrapper that notifies initCallback. The
 * proxy handler reads appContext and appType, which only initialize sets.
 */
package com.vivo.unionsdk.client2;

import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.vivo.unionsdk.component.ReceiverStarter;
import com.vivo.unionsdk.config.ConfigStore;
import com.vivo.unionsdk.dynamic.stability.StabilityMonitor;
import com.vivo.unionsdk.dynamic.stability.StabilityReporter;
import com.vivo.unionsdk.init.queue.InitQueue;
import com.vivo.unionsdk.init.queue.InvokeTask;
import com.vivo.unionsdk.open.MiitIds;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.tls.CertHostnameVerifier;
import com.vivo.unionsdk.session.SdkLauncher;
import com.vivo.unionsdk.activity.tracker.ActivityTracker;
import com.vivo.unionsdk.stats.PaymentReporter;
import com.vivo.unionsdk.utils.DoubleCallInterceptor;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.ThreadUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * SDK初始化器
 * <p/>
 * 负责SDK初始化流程的编排，包括：
 * 1. 稳定性监控启动
 * 2. Activity生命周期追踪
 * 3. 配置信息合并
 * 4. SDK客户端加载
 * 5. HTTPS主机名校验初始化
 * 6. 客户端调用队列管理
 * <p/>
 * 使用静态内部类单例模式，线程安全且延迟加载
 */
public class SdkInitializer {
    // ==================== 常量定义 ====================
    /** 需要做重复调用拦截的方法名集合 */
    private static final Set<String> blockedMethods = new HashSet<>();

    /** 设备ID相关方法名集合 - 用于触发设备信息获取 */
    private static final Set<String> deviceIdMethods = new HashSet<>();

    static {
        // blockedMethods gets its names first; deviceIdMethods then copies them all and adds more,
        // so every blocked name also triggers a device-id lookup.
        blockedMethods.add(Decrypter.decrypt2(new byte[]{}, 60));
        blockedMethods.add(Decrypter.decrypt2(new byte[]{}, 162));
        blockedMethods.add(StringDecoder.decode(new byte[]{}, 192));
        deviceIdMethods.addAll(blockedMethods);
        deviceIdMethods.add(StringDecoder.decode(new byte[]{}, 190));
        deviceIdMethods.add(StringDecoder.decode(new byte[]{}, 30));
        deviceIdMethods.add(StringDecoder.decode(new byte[]{}, 8));
    }

    // ==================== 成员变量 ====================

    /** Activity追踪器 - 收集完成后置空 */
    private ActivityTracker activityCollector = new ActivityTracker();

    /** 客户端调用队列 - 管理SDK客户端的初始化流程 */
    private final InitQueue clientLauncher = new InitQueue();

    /** 配置信息Map - 透传渠道等配置参数 */
    private final Map<String, String> configMap = new HashMap<>();

    /** SSL主机名验证器 - 用于HTTPS连接校验 */
    private final HostnameVerifier hostnameVerifier = new CertHostnameVerifier(false);

    /** 已加载的SDK客户端 - 动态加载后的客户端实例 */
    private ISdkClient loadedClient;

    /** 由客户端加载器提供的客户端，排队的调用交给它执行 */
    private ISdkClient boundClient;

    /** SDK客户端动态代理 - 用于监控和拦截客户端调用 */
    private ISdkClient proxyClient;

    /** 应用类型 - 从配置中获取 */
    private int appType = 1;

    /** 初始化回调 - 初始化完成后回调给上游 */
    private SdkInitCallback initCallback;

    /** 应用上下文 */
    private Context appContext;

    // ==================== 构造方法 ====================

    /**
     * 私有构造方法 - 防止外部实例化
     * 只通过getInstance()获取单例
     */
    private SdkInitializer() {
    }

    // ==================== 单例获取 ====================

    /**
     * 获取单例实例 - 使用静态内部类保证线程安全和延迟加载
     *
     * @return SdkInitializer 单例实例
     */
    public static SdkInitializer getInstance() {
        // InstanceHolder's static field is created when that nested class is first initialized,
        // which the JVM does once.
        return InstanceHolder.getInstance();
    }

    // ==================== 公共方法 ====================

    /**
     * 获取SDK客户端代理，如果没有就创建一个
     * <p/>
     * 此代理用于拦截客户端调用，并将调用放入队列等待执行
     *
     * @return SDK客户端代理实例
     */
    public ISdkClient getProxyClient() {
        // Created once and cached; initialize calls this early, so callers of getProxyClient
        // normally share the same proxy.
        if (proxyClient == null) {
            proxyClient = createProxyClient();
        }
        return proxyClient;
    }

    /**
     * 设置当前的初始化回调
     *
     * @param callback SDK初始化回调
     */
    public void setInitCallback(SdkInitCallback callback) {
        this.initCallback = callback;
    }

    /**
     * 添加配置项 - 用于透传渠道等参数
     *
     * @param key   配置键
     * @param value 配置值
     */
    public void putConfig(String key, String value) {
        // A repeated key replaces the earlier value; initialize and initClient also append
        // VivoConfigInfo entries into this same map, which initClient passes to the queue.
        configMap.put(key, value);
    }

    /**
     * 初始化SDK引擎
     * <p/>
     * 加载SDK客户端，加载完成后在主线程继续初始化
     *
     * @param context    SDK宿主上下文
     * @param pluginPath 插件路径
     * @param info       配置信息
     */
    public void initialize(Context context, String pluginPath, VivoConfigInfo info) {
        // ==================== 第一步：初始化保护机制 ====================
        ReceiverStarter.verifySdkInterfaces();

        // 初始化配置存储
        ConfigStore.getInstance().init(context);

        // ==================== 第二步：准备稳定性追踪 ====================
        // 初始化稳定性上报数据对象，用于统计本次初始化的各项指标
        StabilityReporter.StabilityRecord stabilityData = new StabilityReporter.StabilityRecord();

        // 记录初始化开始时间，用于计算各阶段耗时
        long sdkInitTime = System.currentTimeMillis();

        // ==================== 第三步：获取应用上下文 ====================
        // 使用 ApplicationContext 避免 Activity 泄漏
        this.appContext = context.getApplicationContext();

        // ==================== 第四步：启动稳定性监控 ====================
        StabilityMonitor.getInstance().start(context);

        // ==================== 第五步：启动Activity生命周期追踪 ====================
        if (activityCollector != null) {
            // activityCollector becomes null after collectActivityInfo, so tracking is registered
            // only while collection has not happened yet.
            activityCollector.register(context);
        }

        // ==================== 第六步：合并配置信息 ====================
        info.appendToMap(configMap);

        // ==================== 第七步：获取应用类型 ====================
        this.appType = info.getAppType();

        // ==================== 第八步：设置SDK启用状态 ====================
        // 根据隐私权限设置 SDK 是否可用
        SdkLauncher.getInstance().setEnabledAndType(info.isPassPrivacy(), info.getAppType());

        // ==================== 第九步：获取SDK客户端代理 ====================
        // 创建动态代理，用于拦截和监控SDK调用
        getProxyClient();

        // ==================== 第十步：初始化HTTPS主机名校验 ====================
        // 根据远程配置决定是否设置默认主机名校验
        configureHostnameVerifier(context);

        // ==================== 第十一步：加载SDK客户端 ====================
        SdkClientLoader clientLoader = new SdkClientLoader();

        // 请求加载客户端，加载完成后通过回调处理
        clientLoader.requestClient(context, new ClientLoadListener(clientLoader, stabilityData, sdkInitTime, context, pluginPath, info), info.getAppType());

        // Taken when requestClient returns, from the same start time that ClientLoadListener later
        // uses for loadDuration, so initTime covers only the work done up to this point.
        stabilityData.initTime = (System.currentTimeMillis() - sdkInitTime);
    }

    /**
     * 初始化客户端，执行所有排队中的初始化流程
     *
     * @param context    SDK宿主上下文
     * @param packageId  SDK宿主的包名
     * @param configInfo 配置信息
     */
    public void initClient(Context context, String packageId, VivoConfigInfo configInfo) {
        // Merged into the map already filled by putConfig and initialize, so entries from every
        // source reach the queue together.
        configInfo.appendToMap(configMap);

        // Runs the queued proxy calls against boundClient, which stays null until onClientReady
        // has run; the first callback only logs, while configInfo's own callback is passed
        // separately.
        clientLauncher.init(boundClient, context, packageId, configMap, new SdkInitCallback() {
            @Override
            public void onInitFinished() {
                LOG.i(Decrypter.decrypt2(new byte[]{}, 171), StringDecoder.decode(new byte[]{}, 181));
            }
        }, configInfo.getInitCallback());

    }


    /**
     * 上报初始化行为的埋点事件
     *
     * @param context     SDK宿主上下文
     * @param bizEventKey 行为值参数
     * @param bizEventValue 行为值
     */
    public void reportInitEvent(Context context, String bizEventKey, String bizEventValue) {
        // Four puts: a constant pair, the event key, the event value, and a flag chosen by
        // comparing bizEventKey with one fixed key.
        HashMap<String, String> params = new HashMap<>();
        params.put(StringDecoder.decode(new byte[]{}, 88), StringDecoder.decode(new byte[]{}, 92));
        params.put(StringDecoder.decode(new byte[]{}, 8), bizEventKey);
        params.put(Decrypter.decrypt2(new byte[]{}, 212), bizEventValue);
        // Any bizEventKey not equal to the fixed key selects the second value; TextUtils.equals
        // accepts a null key without throwing.
        params.put(Decrypter.decrypt2(new byte[]{}, 123), TextUtils.equals(Decrypter.decrypt2(new byte[]{}, 86), bizEventKey) ? Decrypter.decrypt2(new byte[]{}, 144) : Decrypter.decrypt2(new byte[]{}, 158));

        PaymentReporter.reportWithDefaults(params, context);
    }

    /**
     * 获取用户已打开的Activity信息
     *
     * @param context SDK宿主上下文
     * @return 打开的Activity信息列表
     */
    public SparseArray<ActivityInfo> collectActivityInfo(Context context) {
        // Collection is one-shot: the tracker is unregistered and dropped, so every later call
        // returns an empty array and a later initialize no longer registers it.
        if (activityCollector == null) {
            return new SparseArray<>();
        }
        activityCollector.unregister(context);
        SparseArray<ActivityInfo> collections = activityCollector.getActivities();
        activityCollector = null;
        return collections;
    }

    /**
     * 获取当前客户端的ClassLoader
     *
     * @return 客户端的ClassLoader
     */
    public ClassLoader getClientClassLoader() {
        // Until onClientReady stores a client, the loader that defined this class is returned
        // instead.
        return loadedClient == null ? SdkInitializer.class.getClassLoader() : loadedClient.getClass().getClassLoader();
    }

    // ==================== 内部类 ====================

    /**
     * 单例持有者内部类
     */
    public static class InstanceHolder {
        private static final SdkInitializer INSTANCE = new SdkInitializer();

        public static SdkInitializer getInstance() {
            return INSTANCE;
        }
    }

    // ==================== 私有方法 ====================

    /**
     * 创建动态代理 - 用于监控和适配客户端的方法调用
     * <p/>
     * 处理以下调用：
     * 1. 重复调用拦截 - 被拦截的调用直接返回
     * 2. 特定方法会以启用状态重新设置 SdkLauncher
     * 3. 设备ID获取 - 特定方法触发 MiitIds 获取设备ID
     * 4. 任务排队 - 将方法调用放入队列，等待客户端初始化完成
     *
     * @return 代理的客户端实例
     */
    private ISdkClient createProxyClient() {
        // Every call through the proxy returns null; no branch calls loadedClient directly, the
        // handler only queues or drops the call.
        InvocationHandler handler = new InvocationHandler() {
            @Override
            public Object invoke(Object o, Method method, Object[] objects) {
                // 判断是否为被拦截的重复调用
                if (blockedMethods.contains(method.getName()) && DoubleCallInterceptor.intercept(method.toGenericString())) {
                    // Reached only for a name in blockedMethods that
                    // DoubleCallInterceptor.intercept reports for this generic signature; the call
                    // is logged and dropped without queuing.
                    String multiCallBlocked = StringDecoder.decode(new byte[]{}, 53) + method.toGenericString();
                    LOG.e(StringDecoder.decode(new byte[]{}, 16), multiCallBlocked);
                    return null;
                } else {
                    // Every other call, including a blocked name that intercept lets through, is
                    // logged with Helpers.isDynamicEnv and then handled below.
                    String detailLog = StringDecoder.decode(new byte[]{}, 252) + method.toGenericString() + Decrypter.decrypt2(new byte[]{}, 187) + Helpers.isDynamicEnv();
                    LOG.d(StringDecoder.decode(new byte[]{}, 58), detailLog);
                    // 1. 特定方法重新设置 SDK 启用状态
                    String methodName = method.getName();
                    if (TextUtils.equals(Decrypter.decrypt2(new byte[]{}, 199), methodName)) {
                        // Passes true regardless of the privacy flag given to initialize, reusing
                        // the appType stored there (1 if initialize has not run).
                        SdkLauncher.getInstance().setEnabledAndType(true, appType);
                    }
                    // 1.1 特定方法触发设备ID获取
                    if (deviceIdMethods.contains(method.getName())) {
                        // Uses appContext, set only by initialize, and runs before the call is
                        // queued.
                        MiitIds.getDeviceAvalidIds(appContext);
                    }

                    // 2. 创建任务并放入队列
                    InvokeTask task = new InvokeTask(method, objects);
                    // The task is queued whether or not a client has loaded; the check below only
                    // logs a warning when none has.
                    clientLauncher.enqueue(task);

                    // 3. 判断是否有客户端
                    if (loadedClient == null) {
                        String warnTaskLog = Decrypter.decrypt2(new byte[]{}, 224) + method.toGenericString();
                        LOG.w(StringDecoder.decode(new byte[]{}, 57), warnTaskLog);
                    }

                    return null;
                }
            }
        };

        // Defined by this class's loader and implementing ISdkClient alone, so the cast is to that
        // one interface.
        return (ISdkClient) Proxy.newProxyInstance(SdkInitializer.class.getClassLoader(), new Class[]{ISdkClient.class}, handler);
    }


    /**
     * 初始化HTTPS主机名校验 - 根据远程配置决定是否设置默认的主机名校验器
     * <p/>
     * 远程配置未关闭且包名在配置列表内时，才设置默认主机名校验器
     *
     * @param context 应用上下文
     */
    private void configureHostnameVerifier(Context context) {
        // Everything below, including reading remote config, runs inside one try, so any failure
        // just logs and leaves the default verifier unchanged.
        try {
            // 检查远程配置是否关闭该功能
            boolean isDisabled = TextUtils.equals(ConfigStore.getInstance().getString(StringDecoder.decode(new byte[]{}, 95), Decrypter.decrypt2(new byte[]{}, 184)), StringDecoder.decode(new byte[]{}, 142));
            // isDisabled is true when the remote value, or the supplied default if the key is
            // missing, equals one fixed value.
            if (isDisabled) {
                return;
            }

            // 检查包名是否在远程配置的列表中
            String packageNameList = ConfigStore.getInstance().getString(Decrypter.decrypt2(new byte[]{}, 77), "");
            // contains is a substring test, so an empty list never matches a non-empty package
            // name, while a package name found inside a longer entry does match.
            if (!packageNameList.contains(context.getPackageName())) {
                return;
            }

            // 远程配置中需要拒绝的域名
            String excludesHost = ConfigStore.getInstance().getString(StringDecoder.decode(new byte[]{}, 179), "");

            // 原有的默认主机名校验器，内置校验器出错时交由它校验
            final HostnameVerifier platformVerifier = HttpsURLConnection.getDefaultHostnameVerifier();

            // Replaces the default for every HttpsURLConnection in the process that uses the
            // default verifier; excludesHost and platformVerifier are captured as read here, so
            // later config changes need another call.
            HttpsURLConnection.setDefaultHostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession sslSession) {
                    // 1. 配置中的域名直接拒绝
                    if (!TextUtils.isEmpty(excludesHost) && excludesHost.contains(hostname)) {
                        // Again a substring test: a hostname appearing anywhere in excludesHost is
                        // refused before any certificate check.
                        LOG.e(Decrypter.decrypt2(new byte[]{}, 39), StringDecoder.decode(new byte[]{}, 196));
                        return false;
                    } else {
                        // 2. 使用内置的主机名校验器
                        try {
                            // Only an exception from hostnameVerifier hands the check to
                            // platformVerifier; a false result is returned as is.
                            return hostnameVerifier.verify(hostname, sslSession);
                        } catch (Exception e) {
                            // With no platform verifier the host is refused.
                            return platformVerifier != null && platformVerifier.verify(hostname, sslSession);
                        }
                    }

                }
            });
        } catch (Exception exception) {
            LOG.e(Decrypter.decrypt2(new byte[]{}, 26), StringDecoder.decode(new byte[]{}, 234), exception);
        }
    }


    /**
     * SDK客户端加载监听器
     * <p/>
     * 当客户端加载完成后，触发以下操作：
     * 1. 记录加载的客户端
     * 2. 记录加载时间
     * 3. 上报稳定性信息
     * 4. 在主线程继续初始化
     */
    public class ClientLoadListener implements SdkClientLoader.ClientCallback {
        /**
         * Carry initialize's arguments and start time to the ready callback; ClientReadyTask is
         * given this listener and can read them.
         */
        public final SdkClientLoader clientLoader;
        public final StabilityReporter.StabilityRecord stabilityData;
        public final long sdkInitTime;
        public final Context context;
        public final String pluginPath;
        public final VivoConfigInfo configInfo;

        public ClientLoadListener(SdkClientLoader clientLoader, StabilityReporter.StabilityRecord stabilityData, long sdkInitTime, Context context, String pluginPath, VivoConfigInfo configInfo) {
            this.clientLoader = clientLoader;
            this.stabilityData = stabilityData;
            this.sdkInitTime = sdkInitTime;
            this.context = context;
            this.pluginPath = pluginPath;
            this.configInfo = configInfo;
        }

        /**
         * Called by SdkClientLoader; status is handed to StabilityReporter.report unchanged.
         */
        @Override
        public void onClientReady(ISdkClient client, int status) {
            LOG.d(StringDecoder.decode(new byte[]{}, 185), StringDecoder.decode(new byte[]{}, 161) + client.getClass().getClassLoader());
            // loadedClient only drives getClientClassLoader and the proxy's warning, while
            // boundClient, the loader's degrade client, is what initClient hands to the queue.
            loadedClient = client;
            boundClient = clientLoader.getDegradeClient();
            // 1. 记录加载耗时
            stabilityData.loadDuration = (System.currentTimeMillis() - sdkInitTime);

            // 2. 设置上报结果时间
            long reportStartTime = System.currentTimeMillis();

            // 3. 上报稳定性结果
            StabilityReporter.report(context, status, stabilityData);

            // 4. 初始化完成回调
            SdkInitCallback realCallback = new InitCallbackWrapper(reportStartTime);

            // 5. 在主线程继续初始化
            ThreadUtils.runOnUiThread(new ClientReadyTask(this, realCallback));
        }

        /**
         * 初始化回调包装类
         * 调用上层初始化完成回调，并统计回调完成时间
         */
        public class InitCallbackWrapper implements SdkInitCallback {
            /**
             * Taken just before the stability report, so callbackTime spans everything from the
             * report until this wrapper is called.
             */
            public final long reportStartTime;

            public InitCallbackWrapper(long reportStartTime) {
                this.reportStartTime = reportStartTime;
            }

            @Override
            public void onInitFinished() {
                // 通知上游初始化完成
                if (initCallback != null) {
                    // initCallback is read when the wrapper fires, so a callback set after
                    // initialize still receives it.
                    initCallback.onInitFinished();
                }

                // Stored into the same record after StabilityReporter.report has already been
                // called with it.
                stabilityData.callbackTime = (System.currentTimeMillis() - reportStartTime);
                LOG.d(StringDecoder.decode(new byte[]{}, 141), StringDecoder.decode(new byte[]{}, 112) + String.valueOf(stabilityData));
            }
        }
    }
}
