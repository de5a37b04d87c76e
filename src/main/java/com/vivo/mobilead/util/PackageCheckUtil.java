/*
 * Decides whether each third-party ad integration can run, and answers with a boolean rather than
 * throwing when a probed class is missing. Each public check first asks a private per-SDK gate.
 * The gate loads one class by a decoded name and then defers to that SDK's version helper. The
 * check then loads one or two more classes for the ad format, and finally requires the
 * getThirdSdk() config to report both the SDK's own flag and isThird(). There are no fields, so
 * every call repeats the class lookups.
 */
package com.vivo.mobilead.util;

import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.util.third.GdtSdkVersion;
import com.vivo.mobilead.util.third.KsSdkVersion;
import com.vivo.mobilead.util.third.TTSdkVersion;

public class PackageCheckUtil {

    /**
     * Gate for the gdt checks. The probe runs first, so GdtSdkVersion is consulted only once that
     * class has loaded. Catching Exception turns anything the decode, the lookup or the helper
     * throws into false.
     */
    private static boolean isGdtVersion() {
        try {
            // Class.forName loads and initializes the class and discards the returned Class
            // object; only whether it succeeds matters.
            Class.forName(StringDecoder.decode(new byte[]{}, 44));
            return GdtSdkVersion.isGdtVersion();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Same shape as the gdt gate, but for the TT helper, and the name is decoded through Decrypter
     * instead of StringDecoder.
     */
    private static boolean isTTVersion() {
        try {
            Class.forName(Decrypter.decode(new byte[]{}, 98));
            return TTSdkVersion.isTTVersion();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Ks gate. A false here makes every ks*Check return before it does any further lookup.
     */
    private static boolean isKsVersion() {
        try {
            Class.forName(StringDecoder.decode(new byte[]{}, 50));
            return KsSdkVersion.isKsVersion();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Public and standalone. Unlike the gates, it consults no version helper and no getThirdSdk()
     * flags, so it reports class presence alone.
     */
    public static boolean isWxSdkVersion(){
        try {
            Class.forName(StringDecoder.decode(new byte[]{}, 231));
            return true;
        }catch (Exception e){
            return false;
        }
    }

    /**
     * Needs the gdt gate plus two probed classes. The second lookup runs only if the first
     * succeeds, and either class missing yields false.
     */
    public static boolean gdtNativeExpressCheck() {
        if (!PackageCheckUtil.isGdtVersion()) {
            return false;
        }
        try {
            Class.forName(Decrypter.decode(new byte[]{}, 34));
            Class.forName(Decrypter.decode(new byte[]{}, 195));
            // Because && short-circuits, isThird() is read only when isGdt() is true, and both
            // must hold. Only ClassNotFoundException is caught in this method, so an exception
            // from getThirdSdk() reaches the caller.
            return VivoAdHelper.from().getThirdSdk().isGdt() && VivoAdHelper.from().getThirdSdk().isThird();
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * One probe after the gate, then the result rests on the same isGdt() and isThird() pair.
     */
    public static boolean gdtInterstitialCheck() {
        if (!PackageCheckUtil.isGdtVersion()) {
            return false;
        }
        try {
            Class.forName(StringDecoder.decode(new byte[]{}, 251));
            return VivoAdHelper.from().getThirdSdk().isGdt() && VivoAdHelper.from().getThirdSdk().isThird();
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * Splash variant with the same steps: gate, a single probe, then the config pair. Any missing
     * piece gives false.
     */
    public static boolean gdtSplashCheck() {
        if (!PackageCheckUtil.isGdtVersion()) {
            return false;
        }
        try {
            Class.forName(Decrypter.decode(new byte[]{}, 122));
            return VivoAdHelper.from().getThirdSdk().isGdt() && VivoAdHelper.from().getThirdSdk().isThird();
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * Two probes, each decoded through a different decoder, must both load before the config is
     * read.
     */
    public static boolean gdtNativeCheck() {
        if (!PackageCheckUtil.isGdtVersion()) {
            return false;
        }
        try {
            Class.forName(Decrypter.decode(new byte[]{}, 166));
            Class.forName(StringDecoder.decode(new byte[]{}, 104));
            return VivoAdHelper.from().getThirdSdk().isGdt() && VivoAdHelper.from().getThirdSdk().isThird();
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * The catch body here is empty, so control falls through to the final return false, which
     * gives the same outcome as the other checks.
     */
    public static boolean gdtRewardCheck() {
        if (!PackageCheckUtil.isGdtVersion()) {
            return false;
        }
        try {
            Class.forName(StringDecoder.decode(new byte[]{}, 146));
            return VivoAdHelper.from().getThirdSdk().isGdt() && VivoAdHelper.from().getThirdSdk().isThird();
        } catch (ClassNotFoundException e) {
        }
        return false;
    }

    /**
     * The ks checks mirror the gdt ones but read isKs() together with isThird().
     */
    public static boolean ksRewardCheck() {
        if (!isKsVersion()) {
            return false;
        }
        try {
            Class.forName(Decrypter.decode(new byte[]{}, 210));
            return VivoAdHelper.from().getThirdSdk().isKs() && VivoAdHelper.from().getThirdSdk().isThird();
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * Native variant: one StringDecoder-decoded probe after the Ks gate.
     */
    public static boolean ksNativeCheck() {
        if (!isKsVersion()) {
            return false;
        }
        try {
            Class.forName(StringDecoder.decode(new byte[]{}, 80));
            return VivoAdHelper.from().getThirdSdk().isKs() && VivoAdHelper.from().getThirdSdk().isThird();
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * Native-express variant, built the same way with its own probed class.
     */
    public static boolean ksNativeExpressCheck() {
        if (!isKsVersion()) {
            return false;
        }
        try {
            Class.forName(StringDecoder.decode(new byte[]{}, 245));
            return VivoAdHelper.from().getThirdSdk().isKs() && VivoAdHelper.from().getThirdSdk().isThird();
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * Splash variant. Whatever the lookup does, the SDK also has to be enabled through isKs() and
     * isThird().
     */
    public static boolean ksSplashCheck() {
        if (!isKsVersion()) {
            return false;
        }
        try {
            Class.forName(StringDecoder.decode(new byte[]{}, 231));
            return VivoAdHelper.from().getThirdSdk().isKs() && VivoAdHelper.from().getThirdSdk().isThird();
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * Interstitial variant. As in every check, a missing class is caught and returned as false.
     */
    public static boolean ksInterstitialCheck() {
        if (!isKsVersion()) {
            return false;
        }
        try {
            Class.forName(StringDecoder.decode(new byte[]{}, 44));
            return VivoAdHelper.from().getThirdSdk().isKs() && VivoAdHelper.from().getThirdSdk().isThird();
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * Init check that needs two classes. It returns false if either is absent or if the Ks gate
     * fails.
     */
    public static boolean ksInitCheck() {
        if (!isKsVersion()) {
            return false;
        }
        try {
            Class.forName(StringDecoder.decode(new byte[]{}, 244));
            Class.forName(StringDecoder.decode(new byte[]{}, 227));
            return VivoAdHelper.from().getThirdSdk().isKs() && VivoAdHelper.from().getThirdSdk().isThird();
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * Interstitial-video variant with a single probe decoded through Decrypter.
     */
    public static boolean ksInterstitialVideoCheck() {
        if (!isKsVersion()) {
            return false;
        }
        try {
            Class.forName(Decrypter.decode(new byte[]{}, 91));
            return VivoAdHelper.from().getThirdSdk().isKs() && VivoAdHelper.from().getThirdSdk().isThird();
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * Init check for gdt. It calls isGdtVersion without the class qualifier, which is the same
     * static method the other gdt checks call.
     */
    public static boolean gdtInitCheck() {
        if (!isGdtVersion()) {
            return false;
        }
        try {
            Class.forName(Decrypter.decode(new byte[]{}, 72));
            return VivoAdHelper.from().getThirdSdk().isGdt() && VivoAdHelper.from().getThirdSdk().isThird();
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * Banner variant for gdt: gate, one probe, then isGdt() and isThird().
     */
    public static boolean gdtBannerCheck() {
        if (!PackageCheckUtil.isGdtVersion()) {
            return false;
        }
        try {
            Class.forName(StringDecoder.decode(new byte[]{}, 54));
            return VivoAdHelper.from().getThirdSdk().isGdt() && VivoAdHelper.from().getThirdSdk().isThird();
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * The TT checks read isTt() with isThird(). As in gdtRewardCheck, the empty catch falls
     * through to the final false.
     */
    public static boolean ttRewardCheck() {
        if (!isTTVersion()) {
            return false;
        }
        try {
            Class.forName(StringDecoder.decode(new byte[]{}, 75));
            return VivoAdHelper.from().getThirdSdk().isTt() && VivoAdHelper.from().getThirdSdk().isThird();
        } catch (ClassNotFoundException e) {
        }
        return false;
    }

    /**
     * Splash variant for TT, with a Decrypter-decoded probe.
     */
    public static boolean ttSplashCheck() {
        if (!isTTVersion()) {
            return false;
        }
        try {
            Class.forName(Decrypter.decode(new byte[]{}, 216));
            return VivoAdHelper.from().getThirdSdk().isTt() && VivoAdHelper.from().getThirdSdk().isThird();
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * Native variant for TT. The single probe must load before the config flags are read.
     */
    public static boolean ttNativeCheck() {
        if (!isTTVersion()) {
            return false;
        }
        try {
            Class.forName(Decrypter.decode(new byte[]{}, 40));
            return VivoAdHelper.from().getThirdSdk().isTt() && VivoAdHelper.from().getThirdSdk().isThird();
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * Native-express variant for TT, with the same gate-probe-config order.
     */
    public static boolean ttNativeExpressCheck() {
        if (!isTTVersion()) {
            return false;
        }
        try {
            Class.forName(Decrypter.decode(new byte[]{}, 100));
            return VivoAdHelper.from().getThirdSdk().isTt() && VivoAdHelper.from().getThirdSdk().isThird();
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * Two Decrypter-decoded probes, and both classes must load.
     */
    public static boolean ttInterstitialCheck() {
        if (!isTTVersion()) {
            return false;
        }
        try {
            Class.forName(Decrypter.decode(new byte[]{}, 215));
            Class.forName(Decrypter.decode(new byte[]{}, 157));
            return VivoAdHelper.from().getThirdSdk().isTt() && VivoAdHelper.from().getThirdSdk().isThird();
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * Uses a single probe where ttInterstitialCheck uses two. Both checks share the TT gate and
     * the config pair.
     */
    public static boolean ttOldInterstitialCheck() {
        if (!isTTVersion()) {
            return false;
        }
        try {
            Class.forName(StringDecoder.decode(new byte[]{}, 101));
            return VivoAdHelper.from().getThirdSdk().isTt() && VivoAdHelper.from().getThirdSdk().isThird();
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * Init check that mixes one StringDecoder name and one Decrypter name, and both classes must
     * load.
     */
    public static boolean ttInitCheck() {
        if (!isTTVersion()) {
            return false;
        }
        try {
            Class.forName(StringDecoder.decode(new byte[]{}, 114));
            Class.forName(Decrypter.decode(new byte[]{}, 20));
            return VivoAdHelper.from().getThirdSdk().isTt() && VivoAdHelper.from().getThirdSdk().isThird();
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * Banner variant for TT: gate, one probe, then isTt() and isThird().
     */
    public static boolean ttBannerCheck() {
        if (!isTTVersion()) {
            return false;
        }
        try {
            Class.forName(StringDecoder.decode(new byte[]{}, 62));
            return VivoAdHelper.from().getThirdSdk().isTt() && VivoAdHelper.from().getThirdSdk().isThird();
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

}
