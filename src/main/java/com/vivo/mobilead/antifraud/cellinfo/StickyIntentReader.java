/*
 * Reads five integer extras from the latest sticky broadcast matching one decoded action and
 * returns them in a map under decoded keys. It depends on AppContextHolder.context being set
 * beforehand. With no context, no sticky broadcast or a failure during the reads, it returns an
 * empty map.
 */
package com.vivo.mobilead.antifraud.cellinfo;

import app.util.codec.StringDecoder;
import app.util.codec.Decrypter;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.HashMap;
import java.util.Map;

import com.vivo.mobilead.antifraud.report.AppContextHolder;

public final class StickyIntentReader {

    public static Map<String, Integer> readIntExtras(){
        Map<String,Integer> extrasMap = new HashMap<>();
        Context context = AppContextHolder.context;
        if(context == null){
            return extrasMap;
        }
        try {
            // a null receiver returns the last sticky broadcast for the filter
            Intent stickyIntent = context.registerReceiver(null,
                    new IntentFilter(StringDecoder.decode(new byte[]{},208)));
            if (stickyIntent == null) {
                return extrasMap;
            }

            // Missing extras fall back to the defaults given in these calls: 0 for four of them
            // and 100 for the third.
            int firstExtra = stickyIntent.getIntExtra(Decrypter.decrypt2(new byte[]{},29),0);

            int secondExtra = stickyIntent.getIntExtra(Decrypter.decrypt2(new byte[]{},139),0);

            int thirdExtra = stickyIntent.getIntExtra(Decrypter.decrypt2(new byte[]{},240),100);

            int fourthExtra = stickyIntent.getIntExtra(StringDecoder.decode(new byte[]{},175),0);

            int fifthExtra = stickyIntent.getIntExtra(StringDecoder.decode(new byte[]{},113),0);
            // Entries are put only after all five reads succeed; the map keys are decoded
            // separately from the extra names above, so they need not match them.
            extrasMap.put(StringDecoder.decode(new byte[]{},13),firstExtra);
            extrasMap.put(StringDecoder.decode(new byte[]{},246),secondExtra);
            extrasMap.put(StringDecoder.decode(new byte[]{},234),thirdExtra);
            extrasMap.put(StringDecoder.decode(new byte[]{},73),fourthExtra);
            extrasMap.put(Decrypter.decrypt2(new byte[]{},137),fifthExtra);
        }catch (Exception e){

        }
        return extrasMap;
    }
}
