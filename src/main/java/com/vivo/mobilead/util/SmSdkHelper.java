/*
 * Builds the set of data items the anti-fraud library must not collect, then starts that library
 * with it. Two bit masks decide each item: when the item's bit is set in the ignore mask, the
 * server mask alone decides, and a clear bit excludes the item. Otherwise the host app's
 * controller decides through its permission getters. initCp loads both masks and stores the
 * controller, and initVivoServer may overwrite the masks; initSmSdk must run after them, because
 * it rebuilds the set from the masks and controller current at that moment.
 */
package com.vivo.mobilead.util;

import app.util.codec.StringDecoder;
import app.util.codec.Decrypter;

import android.app.Application;

import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.manager.FPSetting;
import com.vivo.mobilead.model.VCustomController;
import com.vivo.mobilead.model.VLocation;

import java.util.HashSet;
import java.util.Set;

public class SmSdkHelper {

    private static final String TAG = null;

    /**
     * Twelve low bits are set, so with no stored value every item counts as allowed by the server
     * mask.
     */
    public static final int SOURCE_DEFAULT_CONFIG = 0xFFF;  //如果无服务器配置，所有设置为true
    /**
     * All bits are clear, so by default no item follows the server mask and the controller decides
     * instead.
     */
    public static final int SOURCE_DEFAULT_IGNORE_CONFIG = 0x0;

    /**
     * Keys to exclude, handed to the anti-fraud options in initSmSdk and refilled there on every
     * call.
     */
    private Set<String> notCollect = new HashSet<>();

    /**
     * Set by initVivoServer or initCp and read by the init methods, hence volatile; bit n-1 holds
     * item n.
     */
    private volatile int vivoUserPrivacyConfigItem = SOURCE_DEFAULT_CONFIG;
    private volatile int vivoIsIgnoreUserPrivacyConfig = SOURCE_DEFAULT_IGNORE_CONFIG;

    private VCustomController vCustomController;

    private static SmSdkHelper instance;

    /**
     * Lazily creates one shared helper, so every caller reads and writes the same masks,
     * controller and exclusion set.
     */
    public static SmSdkHelper from() {
        if (instance == null) {
            synchronized (SmSdkHelper.class) {
                if (instance == null) {
                    instance = new SmSdkHelper();
                }
            }
        }
        return instance;
    }

    /**
     * The key added last is added unconditionally, so it is excluded whatever the masks say.
     */
    private void initData() {
        initIp();
        initVivoMac();
        initVivoCanUseApplist();
        initVivoOaid();
        initVivoLocation();
        notCollect.add(StringDecoder.decode(new byte[]{}, 66));
    }

    //服务器配置的优先级大于自定义配置
    private boolean isUseServer(int config, int pos) {
        // Example: config 0x4 with pos 3 gives (0x4 >> 2) & 1 = 1, so the result is true.
        if (getBit(config, pos) != 0) { //服务器配置打开
            return true;
        } else {
            return false;
        }
    }

    public void initSmSdk(Application app) {
        notCollect.clear(); //清理旧的设置，再重新设置一次

        // Runs before the set is attached to the options, so the library starts with the full
        // exclusion list.
        initData();

        VivoAntiFraud.VivoOption option = new VivoAntiFraud.VivoOption();
        option.setOrganization(Decrypter.decrypt2(new byte[]{}, 180));
        option.setAppId(StringDecoder.decode(new byte[]{}, 243));
        option.setPublicKey(StringDecoder.decode(new byte[]{}, 178));
        option.setUrl(StringDecoder.decode(new byte[]{}, 198));
        option.setConfUrl(Decrypter.decrypt2(new byte[]{}, 149));
        option.setNotCollect(notCollect);
        // The returned flag only feeds the debug log below; start-up goes on the same way whether
        // it is true or false.
        boolean init = VivoAntiFraud.create(app, option);
        VADLog.d(Decrypter.decrypt2(new byte[]{}, 206), Decrypter.decrypt2(new byte[]{}, 130) + init);
        VivoAntiFraud.registerServerIdCallback(new VivoAntiFraud.IServerSmidCallback() {
            @Override
            public void onSuccess(String smid) {
            }

            @Override
            public void onError(int errorCode) {
            }
        });
    }

    public void initIp() {
        // Item 2. Example: ignore 0x2 with item mask 0xFFD clears bit 2 in the item mask, so the
        // server excludes the key. Without the ignore bit, the wifi-state permission decides.
        if (isUseServer(vivoIsIgnoreUserPrivacyConfig, 2)) {
            if (!isUseServer(vivoUserPrivacyConfigItem, 2)) {
                notCollect.add(StringDecoder.decode(new byte[]{}, 32));
            }
        } else {
            // Goes through the delegating controller, so a missing or throwing host controller
            // falls back to the base class answer.
            if (!myVCustomController.isCanUseWifiState()) {
                notCollect.add(Decrypter.decrypt2(new byte[]{}, 186));
            }
        }
    }

    public void initVivoCanUseApplist() {
        // Item 3 follows the same rule, with the app-list permission deciding when the server does
        // not.
        if (isUseServer(vivoIsIgnoreUserPrivacyConfig, 3)) {
            if (!isUseServer(vivoUserPrivacyConfigItem, 3)) {
                notCollect.add(StringDecoder.decode(new byte[]{}, 194));
            }
        } else {
            if (!myVCustomController.isCanUseApplist()) {
                notCollect.add(Decrypter.decrypt2(new byte[]{}, 187));
            }
        }
    }

    /**
     * Item 5: the location permission decides when the ignore bit is clear.
     */
    public void initVivoLocation() {
        if (isUseServer(vivoIsIgnoreUserPrivacyConfig, 5)) {
            if (!isUseServer(vivoUserPrivacyConfigItem, 5)) {
                notCollect.add(Decrypter.decrypt2(new byte[]{}, 131));
            }
        } else {
            if (!myVCustomController.isCanUseLocation()) {
                notCollect.add(StringDecoder.decode(new byte[]{}, 100));
            }
        }
    }

    /**
     * Item 1 shares the wifi-state permission with the address item, so a host denying it excludes
     * both keys.
     */
    public void initVivoMac() {
        if (isUseServer(vivoIsIgnoreUserPrivacyConfig, 1)) {
            if (!isUseServer(vivoUserPrivacyConfigItem, 1)) {
                notCollect.add(Decrypter.decrypt2(new byte[]{}, 234));
            }
        } else {
            if (!myVCustomController.isCanUseWifiState()) {
                notCollect.add(StringDecoder.decode(new byte[]{}, 236));
            }
        }
    }

    /**
     * Item 10 has no controller branch, so it is excluded only when the server mask explicitly
     * clears its bit.
     */
    public void initVivoOaid() {
        if (isUseServer(vivoIsIgnoreUserPrivacyConfig, 10)) {
            if (!isUseServer(vivoUserPrivacyConfigItem, 10)) {
                notCollect.add(Decrypter.decrypt2(new byte[]{}, 145));
            }
        }
    }

    /**
     * pos is 1-based, so pos 1 reads the lowest bit; pos 0 would shift by -1, which Java masks to
     * 31, reading the sign bit.
     */
    private int getBit(int config, int pos) {
        return (config >> (pos - 1)) & 0x1;
    }

    /**
     * Only stores the masks; the exclusion set changes only when initSmSdk runs again.
     */
    public void initVivoServer(int vivoUserPrivacyConfigItem, int vivoIsIgnoreUserPrivacyConfig) {
        this.vivoUserPrivacyConfigItem = vivoUserPrivacyConfigItem;
        this.vivoIsIgnoreUserPrivacyConfig = vivoIsIgnoreUserPrivacyConfig;
    }

    /**
     * Reads both masks from persisted settings under fixed keys, falling back to the defaults when
     * they are absent. This replaces any values set earlier through initVivoServer.
     */
    public void initCp(VCustomController mVCustomController) {
        vCustomController = mVCustomController;
        vivoUserPrivacyConfigItem = FPSetting.getInstance().getInt(StringDecoder.decode(new byte[]{}, 183), SOURCE_DEFAULT_CONFIG);
        vivoIsIgnoreUserPrivacyConfig = FPSetting.getInstance().getInt(StringDecoder.decode(new byte[]{}, 213), SOURCE_DEFAULT_IGNORE_CONFIG);
    }

    // Delegates to the caller's controller when set, falling back to the defaults on absence or failure
    private VCustomController myVCustomController = new VCustomController() {

        // Reads the outer field on each call, so a controller set later by initCp takes effect
        // without rebuilding this object.
        @Override
        public String getImei() {
            try {
                if (SmSdkHelper.this.vCustomController != null)
                    return SmSdkHelper.this.vCustomController.getImei();
            } catch (Exception e) {

            }
            // Reached both when no controller is set and when its call throws, because the empty
            // catch swallows the exception.
            return super.getImei();
        }

        @Override
        public VLocation getLocation() {
            try {
                if (SmSdkHelper.this.vCustomController != null)
                    return SmSdkHelper.this.vCustomController.getLocation();
            } catch (Exception e) {

            }
            return super.getLocation();
        }

        @Override
        public boolean isCanPersonalRecommend() {
            try {
                if (SmSdkHelper.this.vCustomController != null)
                    return SmSdkHelper.this.vCustomController.isCanPersonalRecommend();
            } catch (Exception e) {

            }
            return super.isCanPersonalRecommend();
        }

        @Override
        public boolean isCanUseApplist() {
            try {
                if (SmSdkHelper.this.vCustomController != null)
                    return SmSdkHelper.this.vCustomController.isCanUseApplist();
            } catch (Exception e) {

            }
            // This is the value initVivoCanUseApplist acts on when the host does not answer.
            return super.isCanUseApplist();
        }

        @Override
        public boolean isCanUseImsi() {
            try {
                if (SmSdkHelper.this.vCustomController != null)
                    return SmSdkHelper.this.vCustomController.isCanUseImsi();
            } catch (Exception e) {

            }
            return super.isCanUseImsi();
        }

        @Override
        public boolean isCanUseLocation() {
            try {
                if (SmSdkHelper.this.vCustomController != null)
                    return SmSdkHelper.this.vCustomController.isCanUseLocation();
            } catch (Exception e) {

            }
            // This is the value initVivoLocation acts on when the host does not answer.
            return super.isCanUseLocation();
        }

        @Override
        public boolean isCanUsePhoneState() {
            try {
                if (SmSdkHelper.this.vCustomController != null)
                    return SmSdkHelper.this.vCustomController.isCanUsePhoneState();
            } catch (Exception e) {

            }
            return super.isCanUsePhoneState();
        }

        @Override
        public boolean isCanUseWifiState() {
            try {
                if (SmSdkHelper.this.vCustomController != null)
                    return SmSdkHelper.this.vCustomController.isCanUseWifiState();
            } catch (Exception e) {

            }
            // Both initIp and initVivoMac act on this value when the host controller is absent or
            // fails.
            return super.isCanUseWifiState();
        }

        @Override
        public boolean isCanUseWriteExternal() {
            try {
                if (SmSdkHelper.this.vCustomController != null)
                    return SmSdkHelper.this.vCustomController.isCanUseWriteExternal();
            } catch (Exception e) {

            }
            return super.isCanUseWriteExternal();
        }
    };
}
