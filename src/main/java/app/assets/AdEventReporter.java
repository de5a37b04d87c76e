/*
 * Sends ad-related events through the shared reporter held in AdHolder, and does nothing while
 * that reporter is null; each event is an event name plus a map of string values.
 */
package app.assets;

import android.content.Context;

import app.ads.AdHolder;
import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import com.nativebridge.NativeAdBridge;

import java.util.HashMap;

public class AdEventReporter {

    public static void reportIsHasAdEvent(Context context, String adInfo) {
        // The bridge is queried before the reporter check, so it runs even when nothing is sent;
        // true becomes "1" and false becomes "0".
        int hasAd = NativeAdBridge.hasAd(adInfo) ? 1 : 0;
        if (AdHolder.eventReporter == null) return;
        HashMap<String, String> map = new HashMap<>();
        map.put(StringDecoder.decode(new byte[]{}, 72), adInfo);
        map.put(Decrypter.decrypt2(new byte[]{}, 138), hasAd + "");
        AdHolder.eventReporter.report(context, StringDecoder.decode(new byte[]{}, 53), map);
    }

    public static void reportX2Data(Context context, String adInfo, HashMap<String, String> params) {
        if (AdHolder.eventReporter == null) return;
        // Writes into the caller's own map, so params must be non-null here and keeps the added
        // adInfo entry afterwards.
        params.put(StringDecoder.decode(new byte[]{}, 90), adInfo);
        AdHolder.eventReporter.report(context, StringDecoder.decode(new byte[]{}, 73), params);
    }
}
