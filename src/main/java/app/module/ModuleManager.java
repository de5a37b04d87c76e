/*
 * Loads startup modules by class name and reports when startup is finished. Each name in the
 * static moduleClassNames list is loaded by reflection, instantiated through its no-argument
 * constructor if it is an InitModule, and initialised with the SDK application. Only modules whose
 * init returns true are kept in modules. If any names are registered, completion is signalled only
 * by a fallback posted after TIME_OUT. With no names, it is signalled at once. finishInit runs the
 * stored listener on the main thread and then clears it, so one listener fires at most once.
 */
package app.module;

import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;
import app.boot.AdSdkManager;
import app.assets.LogUtil;
import app.assets.MainThread;
import app.cache.Singleton;

import java.util.ArrayList;
import java.util.List;

/**
 * 模块加载
 */
public class ModuleManager extends Singleton {
    public static final List<String> moduleClassNames = new ArrayList<>();
    public final List<InitModule> modules = new ArrayList<>();
    public boolean initialized = false;
    public InitCompleteListener finishCallback = null;
    /**
     * 5000 ms.
     */
    private static final long TIME_OUT = 1000 * 5;//启动模块加载超时兜底事件

    static {
        Decrypter.decrypt2(new byte[]{}, 47);
    }

    /**
     * 获取manager
     *
     */
    public static ModuleManager getManager() {
        return (ModuleManager) Singleton.getInstance(ModuleManager.class);
    }

    /**
     * 完成通知
     */
    public interface InitCompleteListener {
        void onFinish();
    }

    /**
     * @Description: 初始监听
     */
    public interface InitListener {
        // do nothing
    }

    /**
     * Calls finishInit with 2 to mark the fallback path. This is the only completion signal when
     * modules exist, even if they all loaded instantly.
     */
    public void scheduleFallbackFinish() {
        MainThread.postDelayed2(new Runnable() {
            @Override
            public void run() {
                finishInit(2);
            }
        }, TIME_OUT);
    }

    /**
     * 设置完成监听
     */
    public void setFinishCallback(InitCompleteListener callback) {
        finishCallback = callback;
    }

    public final void loadAllModules() {
        // 按sdk加载顺序，这里会加载所有init类
        for (String module : moduleClassNames) {
            loadModule(module);
        }
    }

    /**
     * Returns true for any InitModule subclass, even if its init returned false. Returns false for
     * a null name, a class that is not an InitModule, or any Exception (missing class, no
     * accessible no-arg constructor, init throwing).
     */
    public final boolean loadModule(String moduleClassName) {
        if (moduleClassName == null) {
            return false;
        }
        try {
            Class clazz = Class.forName(moduleClassName);
            if (InitModule.class.isAssignableFrom(clazz)) {
                InitModule m = (InitModule) clazz.newInstance();
                if (m.init(AdSdkManager.getSdkInstance().getApplication())) {
                    modules.add(m);
                }
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 通知初始化
     */
    public void init() {
        // Later calls return immediately, so modules load and the fallback is scheduled only once.
        if (initialized) {
            return;
        }
        initialized = true;

        loadAllModules();

        if (moduleClassNames.size() > 0) {
            scheduleFallbackFinish();
        } else {
            finishInit(1);
        }

    }

    /**
     * from is 1 when no modules were registered and 2 when the timeout fallback fired. The debug
     * event is logged even when no listener is set.
     */
    public void finishInit(int from) {
        String msg = StringDecoder.decode(new byte[]{}, 1) + from;
        LogUtil.logDebugEvent(StringDecoder.decode(new byte[]{}, 193), msg);
        if (finishCallback != null) {
            if (from == 2) {
                LogUtil.logDebugEvent(StringDecoder.decode(new byte[]{}, 24), StringDecoder.decode(new byte[]{}, 53));
            }
            MainThread.post(new Runnable() {
                @Override
                public void run() {
                    // Checked again inside the posted task because an earlier posted task may
                    // already have run and cleared the listener.
                    if (finishCallback != null) {
                        finishCallback.onFinish();
                        finishCallback = null;
                    }
                }
            });
        }
    }


    /**
     * Empty implementation of the marker interface InitListener.
     */
    public static class NoOpInitListener implements InitListener {
    }

}
