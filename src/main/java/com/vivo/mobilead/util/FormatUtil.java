/*
 * Turns a duration in seconds into clock-style text. Hours appear only when at least one hour is
 * present. Each component below 10 gets a decoded prefix. Zero minutes or zero seconds are
 * replaced by fixed decoded text, and a non-positive input gives "".
 */
package com.vivo.mobilead.util;

import app.util.codec.StringDecoder;
import app.util.codec.Decrypter;

public final class FormatUtil {

    private FormatUtil() {
    }

    public static String getFormatVideoDuration(long duration) {
        if(duration <= 0) {
            return "";
        }
        try {
            StringBuilder sb = new StringBuilder();
            // The cast binds to duration before the division, so the value is truncated to int
            // first. For 3725: hours = 1, the remainder is 125, minutes = 2, seconds = 5.
            int hours = (int) duration / 3600;
            if (hours >= 1) {
                if (hours < 10) {
                    sb.append(StringDecoder.decode(new byte[]{126}, 78));
                }
                sb.append(hours);
                sb.append(StringDecoder.decode(new byte[]{-117}, 177));
            }
            // Removes the whole hours so that minutes and seconds are computed from the remainder.
            duration -= hours * 3600;
            int minutes = (int) duration / 60;
            if (minutes >= 1) {
                if (minutes < 10) {
                    sb.append(Decrypter.decrypt2(new byte[]{}, 109));
                }
                sb.append(minutes);
                sb.append(StringDecoder.decode(new byte[]{-120}, 178));
            } else {
                // Minutes are always emitted, even under an hour, using this decoded text when
                // they are zero.
                sb.append(Decrypter.decrypt2(new byte[]{}, 117));
            }
            int seconds = (int) (duration - minutes * 60);
            if (seconds >= 1) {
                if (seconds < 10) {
                    sb.append(StringDecoder.decode(new byte[]{127}, 79));
                }
                sb.append(seconds);
            } else {
                sb.append(Decrypter.decrypt2(new byte[]{}, 228));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

}
