/*
 * Works out a device identifier and a name-based UUID from a chain of hardware and system sources,
 * stores both in MMKV through SettingsStore, and hands them back to callers. generateId tries one
 * source after another and moves on only while isValidId still rejects uuid, ending with a decoded
 * constant. applyIdSource reloads the stored uuid and, when it is rejected, either hashes the
 * value it was given or falls back to generateId. getUuid drives retries through applyIdSource
 * once the ad SDK reports it is initialized. All state lives in public fields of one shared
 * instance, with no locking.
 */
package app.startup.reflect;

import app.assets.Base64Codec;
import app.assets.LogUtil;
import app.assets.SettingsStore;
import app.boot.AdSdkManager;
import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import android.os.Build;
import android.text.TextUtils;

import com.deviceinfo.DeviceInfo2;
import com.tencent.mmkv.MMKV;

import java.util.UUID;
import java.util.regex.Pattern;

public class DeviceIdManager {

    /**
     * Created on the first getInstance call and reused by every later call.
     */
    public static DeviceIdManager instance;

    public String uuid;
    public String deviceId;
    /**
     * Raised by getUuid on each timed retry and by applyIdSource when it gets an empty id on the
     * first try, which lets the next empty call go on to generation.
     */
    public int retryCount;
    /**
     * Zero means no attempt has been recorded yet. Only getUuid writes it, and only once, so every
     * later call past the 1500 ms window retries again.
     */
    public long lastAttemptTime;

    public static DeviceIdManager getInstance() {
        if (instance == null) {
            instance = new DeviceIdManager();
        }
        return instance;
    }

    // An id is valid when it is non-empty and does not match the rejected pattern.
    public boolean isValidId(String id) {
        if (TextUtils.isEmpty(id)) return false;
        // The pattern is decoded and compiled on every call, and matches() must cover the whole
        // id, so ids that only contain the pattern are still accepted.
        String illegalRegex = StringDecoder.decrypt(new byte[]{}, 17);
        Pattern pattern1 = Pattern.compile(illegalRegex);
        boolean matches = pattern1.matcher(id).matches();
        return matches ? false : true;
    }

    public String getDeviceId() {
        // The cached value wins; after that the stored value; after that a decoded default, so
        // deviceId is never empty past this block.
        if (TextUtils.isEmpty(deviceId)) {
            String device_id = Decrypter.decrypt2(new byte[]{}, 84);
            deviceId = SettingsStore.getMMKV().getString(device_id, "");
            if (TextUtils.isEmpty(deviceId)) {
                String defaultId = Decrypter.decrypt2(new byte[]{}, 99);
                deviceId = defaultId;
            }
        }
        byte[] device_bytes = deviceId.getBytes();
        // Callers get the Base64 form of the id's bytes, not the raw id; getBytes uses the
        // platform default charset.
        String sign = Base64Codec.encode(device_bytes);
        String msg = Decrypter.decrypt2(new byte[]{}, 143);
        msg += sign;
        String tag = Decrypter.decrypt2(new byte[]{}, 47);
        LogUtil.logDebug(tag, msg);
        return sign;
    }


    public final void generateId() {
        int level = Build.VERSION.SDK_INT;
        if (level < Build.VERSION_CODES.O) {
            // String concatenation turns a null part into the text "null", so this is non-empty
            // unless both parts are empty strings.
            String persistUUID = DeviceInfo2.getPersistentDeviceId() + DeviceInfo2.getHardware();
            if (!TextUtils.isEmpty(persistUUID)) {
                String suffix = StringDecoder.decrypt(new byte[]{}, 108);
                suffix = DeviceInfo2.getHardware() + suffix;
                deviceId = suffix;
                // nameUUIDFromBytes gives an MD5-based version 3 UUID, so the same input always
                // yields the same uuid.
                uuid = UUID.nameUUIDFromBytes(persistUUID.getBytes()).toString();
            }
            String msg = StringDecoder.decrypt(new byte[]{}, 242);
            msg += persistUUID;
            String tag = StringDecoder.decrypt(new byte[]{}, 246);
            LogUtil.logDebug(tag, msg);
        }
        // From here on, each source is tried only while uuid is still rejected, so the first
        // accepted source wins.
        if (!isValidId(uuid)) {
            String imei = DeviceInfo2.getImei();
            if (!TextUtils.isEmpty(imei)) {
                String suffix = StringDecoder.decrypt(new byte[]{}, 43);
                suffix = imei + suffix;
                deviceId = suffix;
                uuid = UUID.nameUUIDFromBytes(imei.getBytes()).toString();
            }
            String msg = Decrypter.decrypt2(new byte[]{}, 152);
            msg += imei;
            String tag = Decrypter.decrypt2(new byte[]{}, 68);
            LogUtil.logDebug(tag, msg);
        }

        if (!isValidId(uuid)) {
            String oaid = DeviceInfo2.getOaid();
            if (!TextUtils.isEmpty(oaid)) {
                String suffix = Decrypter.decrypt2(new byte[]{}, 80);
                suffix = oaid + suffix;
                deviceId = suffix;
                uuid = UUID.nameUUIDFromBytes(oaid.getBytes()).toString();
            }
            String msg = Decrypter.decrypt2(new byte[]{}, 216);
            msg += oaid;
            String tag = Decrypter.decrypt2(new byte[]{}, 202);
            LogUtil.logDebug(tag, msg);
        }

        if (!isValidId(uuid)) {
            String brand = DeviceInfo2.getBrand();
            // The brand is lowercased with the default locale and compared against two decoded
            // names; only those brands use the system-property source.
            if (!TextUtils.isEmpty(brand) && (brand.toLowerCase().equals(StringDecoder.decrypt(new byte[]{}, 253))
                    || brand.toLowerCase().equals(StringDecoder.decrypt(new byte[]{}, 250)))) {
                // The property is read with an empty key.
                String persistUUID = DeviceInfo2.getSystemProperty("") + DeviceInfo2.getHardware();
                if (!TextUtils.isEmpty(persistUUID)) {
                    String suffix = StringDecoder.decrypt(new byte[]{}, 237);
                    suffix = DeviceInfo2.getHardware() + suffix;
                    deviceId = suffix;
                    uuid = UUID.nameUUIDFromBytes(persistUUID.getBytes()).toString();
                }
                String msg = Decrypter.decrypt2(new byte[]{}, 2);
                msg += persistUUID;
                String tag = Decrypter.decrypt2(new byte[]{}, 212);
                LogUtil.logDebug(tag, msg);
            }
        }

        if (!isValidId(uuid) && level >= Build.VERSION_CODES.O) {
            String serial = DeviceInfo2.getSystemSerial();
            // A serial equal to the decoded placeholder value is skipped, as if it were empty.
            if (!TextUtils.isEmpty(serial) && !serial.equals(Decrypter.decrypt2(new byte[]{}, 32))) {
                String persistUUID = DeviceInfo2.getSystemSerial() + DeviceInfo2.getBuildId();
                if (!TextUtils.isEmpty(persistUUID)) {
                    String suffix = StringDecoder.decrypt(new byte[]{}, 91);
                    suffix = DeviceInfo2.getBuildId() + suffix;
                    deviceId = suffix;
                    uuid = UUID.nameUUIDFromBytes(persistUUID.getBytes()).toString();
                }
                String msg = StringDecoder.decrypt(new byte[]{}, 149);
                msg += persistUUID;
                String tag = StringDecoder.decrypt(new byte[]{}, 3);
                LogUtil.logDebug(tag, msg);
            }
        }

        if (!isValidId(uuid)) {
            String persistentId = DeviceInfo2.getBootTimeMillis() + DeviceInfo2.getHardware();
            if (!TextUtils.isEmpty(persistentId)) {
                String persistUUID = StringDecoder.decrypt(new byte[]{}, 6);
                persistUUID = DeviceInfo2.getHardware() + persistUUID;
                deviceId = persistUUID;
                uuid = UUID.nameUUIDFromBytes(persistentId.getBytes()).toString();
            }

            String msg = StringDecoder.decrypt(new byte[]{}, 147);
            msg += persistentId;
            String tag = StringDecoder.decrypt(new byte[]{}, 234);
            LogUtil.logDebug(tag, msg);
        }

        // A null or empty uuid always fails isValidId, so this fallback makes sure uuid is
        // non-null at the equals call below.
        if (!isValidId(uuid)) {
            String msg = StringDecoder.decrypt(new byte[]{}, 76);
            String tag = StringDecoder.decrypt(new byte[]{}, 243);
            LogUtil.logDebug(tag, msg);
            uuid = Decrypter.decrypt2(new byte[]{}, 120);
        }
        String ignoredId = Decrypter.decrypt2(new byte[]{}, 232);
        // A uuid equal to the decoded ignored id stays in memory only, and whatever values were
        // stored before are left as they were.
        if (!uuid.equals(ignoredId)) {
            String uuid_key = Decrypter.decrypt2(new byte[]{}, 144);
            MMKV mmkv = SettingsStore.getMMKV();
            mmkv.putString(uuid_key, uuid);

            String deviceId_key = Decrypter.decrypt2(new byte[]{}, 213);
            MMKV mmkv1 = SettingsStore.getMMKV();
            mmkv1.putString(deviceId_key, deviceId);
        }
    }


    public String getUuid() {
        // Every call reloads uuid from the store and overwrites the in-memory value, so anything
        // generated but never stored is lost here.
        uuid = SettingsStore.getString(Decrypter.decrypt2(new byte[]{}, 235), "");
        if (TextUtils.isEmpty(uuid)) {
            if (AdSdkManager.getSdkInstance().isInitialized()) {
                long at = lastAttemptTime;
                long att = System.currentTimeMillis();
                if (at == 0) {
                    lastAttemptTime = att;
                } else {
                    long dur = att - at;
                    // For example, if the first call at 10000 ms records the time, a call at 11000
                    // ms does nothing, and a call at 11600 ms retries with the cached serial and
                    // forced set to true.
                    if (dur > 1500) {
                        retryCount++;
                        String sn = DeviceInfo2.getCachedSerial();
                        applyIdSource(sn, true);
                    }
                }
            }
        }
        // This can be an empty string; a retry updates the field through applyIdSource before it
        // is returned.
        return uuid;
    }

    public void applyIdSource(String imei, boolean forced) {
        String suuid = SettingsStore.getString(Decrypter.decrypt2(new byte[]{}, 254), "");
        uuid = suuid;
        boolean flag_2 = !isValidId(uuid);


        if (flag_2) {
            // For example, with retryCount 0 and imei "", the count becomes 1 and nothing else
            // happens; a second such call takes the else branch.
            if (retryCount <= 0 && TextUtils.isEmpty(imei)) {
                retryCount++;
            } else {
                String msg = Decrypter.decrypt2(new byte[]{}, 3);
                msg += imei;
                String tag = StringDecoder.decrypt(new byte[]{}, 150);
                LogUtil.logDebug(tag, msg);
                // The passed value itself is hashed into uuid, while deviceId gets a decoded
                // constant instead of the value.
                if (isValidId(imei)) {
                    String idText = Decrypter.decrypt2(new byte[]{}, 236);
                    deviceId = idText;
                    uuid = UUID.nameUUIDFromBytes(imei.getBytes()).toString();

                    String uuid_key = StringDecoder.decrypt(new byte[]{}, 104);
                    SettingsStore.getMMKV().putString(uuid_key, uuid);

                    String deviceId_key = Decrypter.decrypt2(new byte[]{}, 10);
                    SettingsStore.getMMKV().putString(deviceId_key, deviceId);
                } else {
                    // Full generation runs only when the ad SDK has a last activity or the caller
                    // forces it.
                    if (AdSdkManager.getSdkInstance().getLastActivity() != null || forced) {
                        generateId();
                    }
                }
            }
        }
    }

    /**
     * This is the non-forced entry point, so generation can still be skipped when no activity is
     * recorded.
     */
    public void updateId(String imei) {
        applyIdSource(imei, false);
    }
}
