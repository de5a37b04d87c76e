/*
 * Starts the SDK and sends startup reports. start re-enables the launcher and reports either a
 * switch-on event or a switch-off event carrying the stored code and type. When ConfigManager's
 * switch is off it also asks SdkController for a session. It then runs initSdk, which records in
 * LocalConfigStore whether the package config matches this device and may trigger an update check.
 * setEnabledAndType and setCode change the shared enabled, code and type state that start later
 * reports.
 */
package com.vivo.unionsdk.session;

import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.unionsdk.LocalConfigStore;
import com.vivo.unionsdk.config.ConfigStore;
import com.vivo.unionsdk.update.check.UpdateChecker;
import com.vivo.unionsdk.stats.PaymentReporter;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;

public class SdkLauncher {
    /**
     * Starts true and start() resets it to true; while true, setCode has no effect.
     */
    private boolean enabled = true;
    private int code = 1;
    /**
     * Passed to ConfigManager.checkSwitch and to the switch-off report; once it holds -1,
     * setEnabledAndType no longer changes it.
     */
    private int type = 1;

    /**
     * The instance is built when getInstance first touches this holder, and JVM class
     * initialization yields a single instance without locking.
     */
    public static class SingletonHolder {
        public static final SdkLauncher instance = new SdkLauncher();
    }

    public static SdkLauncher getInstance() {
        return SingletonHolder.instance;
    }

    // Once the package's config is loaded, records whether its entry matches this device.
    private void checkVivoDevice(final Context context) {
        final String key;
        // The config key depends on Helpers.isVivoMobile(), and the same key stores the result
        // locally.
        if (Helpers.isVivoMobile()) {
            key = StringDecoder.decode(new byte[]{}, 78);
        } else {
            key = StringDecoder.decode(new byte[]{}, 2);
        }
        ConfigStore.getInstance().requestConfig(context.getPackageName(), new ConfigStore.OnLoadedCallback() {

            @Override
            public void onLoaded() {
                String value = ConfigStore.getInstance().getString(key, "");
                // A missing or empty value gives false; otherwise the result is true when the
                // value contains a fixed marker or the device's product name.
                boolean isVivo = !TextUtils.isEmpty(value) && (value.contains(StringDecoder.decode(new byte[]{}, 101)) || value.contains(Device.getProductName()));
                LocalConfigStore.getInstance(context).putBoolean(key, isVivo);
            }
        });
    }

    public boolean getEnabled() {
        return this.enabled;
    }

    public void setEnabledAndType(boolean enabled, int type) {
        this.enabled = enabled;
        // enabled always updates; type updates only while the stored type is not -1.
        if (this.type != -1) {
            this.type = type;
        }
    }

    public void initSdk(Context context) {
        // A null context is logged and nothing else runs, including the device check.
        if (context == null) {
            LOG.e(StringDecoder.decode(new byte[]{}, 240), StringDecoder.decode(new byte[]{}, 42));
            return;
        }
        checkVivoDevice(context);
        boolean updateSwitchOn = TextUtils.equals(ConfigStore.getInstance().getString(StringDecoder.decode(new byte[]{}, 154), Decrypter.decrypt2(new byte[]{}, 202)), StringDecoder.decode(new byte[]{}, 206));
        // Minimum API level comes from config, defaulting to 23. With the default, a device on API
        // 22 skips the update check, while API 23 or above may run it.
        int minSdkForUpdate = Helpers.stringToInt(ConfigStore.getInstance().getString(Decrypter.decrypt2(new byte[]{}, 126), String.valueOf(23)), 23);
        // All four conditions must hold: a third-party app, a switch value equal to the expected
        // string, a high enough API level, and Helpers.isVivoMobile() false.
        if (Helpers.isThirdApp() && updateSwitchOn && Build.VERSION.SDK_INT >= minSdkForUpdate && !Helpers.isVivoMobile()) {
            UpdateChecker.checkUpdate(context);
        }
        LOG.d(Decrypter.decrypt2(new byte[]{}, 31), StringDecoder.decode(new byte[]{}, 186) + Helpers.isVivoMobile());
    }

    public void start(Context context) {
        this.enabled = true;
        Context applicationContext = context.getApplicationContext();
        // Switch on reports a timestamped event with fixed type 1 using the application context.
        // Switch off reports the stored code with the stored type.
        if (ConfigManager.getInstance().checkSwitch(context, this.type)) {
            HashMap<String, String> params = new HashMap<>();
            String timestamp = String.valueOf(System.currentTimeMillis());
            params.put(StringDecoder.decode(new byte[]{}, 186), timestamp);
            params.put(StringDecoder.decode(new byte[]{}, 147), StringDecoder.decode(new byte[]{}, 12));
            params.put(StringDecoder.decode(new byte[]{}, 74), StringDecoder.decode(new byte[]{}, 141));
            PaymentReporter.reportWithPackage(params, applicationContext, 1, applicationContext.getPackageName(), null);
        } else {
            HashMap<String, String> params = new HashMap<>();
            params.put(Decrypter.decrypt2(new byte[]{}, 84), Decrypter.decrypt2(new byte[]{}, 63));
            String codeText = String.valueOf(this.code);
            params.put(Decrypter.decrypt2(new byte[]{}, 171), codeText);
            PaymentReporter.reportWithPackage(params, context, this.type, context.getPackageName(), null);
        }
        // checkSwitch is evaluated again rather than reusing the first result; a session is
        // requested only when it is off.
        if (!ConfigManager.getInstance().checkSwitch(context, this.type)) {
            SdkController.getInstance().ensureSession();
        }
        LOG.d(Decrypter.decrypt2(new byte[]{}, 182), StringDecoder.decode(new byte[]{}, 251));
        initSdk(context);
    }

    public void setCode(int i) {
        // code changes only while disabled. After start() sets enabled to true, calls are ignored
        // until setEnabledAndType(false, ...) runs.
        if (this.enabled) {
            return;
        }
        this.code = i;
    }
}
