/*
 * Keeps the application context, app id and config given to init, and start passes them to
 * SdkInitializer, marks the manager initialized and reports the start. start reads appContext, so
 * init has to run first. checkSwitch picks a stored boolean by device type and filters it through
 * resolveFlag.
 */
package com.vivo.unionsdk.session;

import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import android.content.Context;

import com.vivo.unionsdk.LocalConfigStore;
import com.vivo.unionsdk.client2.SdkInitializer;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.stats.PaymentReporter;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;

/**
 * sdk config manager
 */
public class ConfigManager {

    public static class ConfigManagerHolder {

        /**
         * inner singleton, hold when working
         */
        public static ConfigManager instance = new ConfigManager();
    }

    /** single instance holder */
    public static ConfigManager getInstance() {
        return ConfigManagerHolder.instance;
    }

    private String appId;

    private Context appContext;

    private VivoConfigInfo configInfo;

    /**
     * Set only by start and never cleared, so it reads true for the rest of the process.
     */
    private boolean initialized = false;

    public void init(Context application, String appId, VivoConfigInfo info) {
        this.appContext = application.getApplicationContext();
        this.appId = appId;
        this.configInfo = info;
    }

    private ConfigManager() {
    }

    public void start() {
        initialized = true;

        LOG.d(Decrypter.decrypt(new byte[]{}, 128), StringDecoder.decode(new byte[]{}, 110));

        SdkInitializer.getInstance().initClient(appContext, appId, configInfo);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(Decrypter.decrypt(new byte[]{}, 124), StringDecoder.decode(new byte[]{}, 66));
        PaymentReporter.reportWithPackage(params, appContext, 1,
                appContext.getPackageName(), null);
    }

    /**
     * On vivo phones or when flag is set, returns flag;
     * otherwise whether start() has run
     */
    public boolean resolveFlag(boolean flag) {
        // Example: on a non-vivo device with flag false it returns initialized, true after start;
        // on a vivo device with flag false it returns false.
        return Helpers.isVivoMobile() || flag ? flag : initialized;
    }

    /**
     * check verify init switch
     *
     * @return true:check OK, false: fail
     */
    public boolean checkSwitch(Context context, int opt) {
        LocalConfigStore configStore = LocalConfigStore.getInstance(context);
        boolean bSwitch = false;
        // Vivo devices use one stored key as is, other devices use the negation of a different
        // key.
        if (Helpers.isVivoMobile()) {
            bSwitch = configStore.getBoolean(StringDecoder.decode(new byte[]{}, 221));
        } else {
            bSwitch = !configStore.getBoolean(Decrypter.decrypt(new byte[]{}, 253));
        }
        StringBuilder sb = new StringBuilder();
        sb.append(StringDecoder.decode(new byte[]{}, 121));
        sb.append(Helpers.isVivoMobile());
        sb.append(StringDecoder.decode(new byte[]{}, 13));
        sb.append(bSwitch);

        LOG.d(Decrypter.decrypt(new byte[]{}, 242), sb.toString());
        // opt 2 forces false before resolveFlag, so on a non-vivo device the result then depends
        // only on whether start has run.
        bSwitch = (opt == 2) ? false : bSwitch;
        return getInstance().resolveFlag(bSwitch);
    }

}
