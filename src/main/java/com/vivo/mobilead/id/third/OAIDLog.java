/*
 * Debug logger behind a static flag that starts false; once enable() is called, print writes the
 * value's toString at debug level, with a decoded placeholder in place of null.
 */
package com.vivo.mobilead.id.third;

import app.util.codec.StringDecoder;
import app.util.codec.Decrypter;
import app.log.LogUtil;

public final class OAIDLog {
    private static boolean enable;

    private static final String TAG = StringDecoder.decode(new byte[]{},118);

    private OAIDLog(){}

    public static void enable(){
        OAIDLog.enable = true;
    }

    public static void print(Object log){
        if (!enable){
            return;
        }
        if (log == null){
            log = StringDecoder.decode(new byte[]{},81);
        }
       LogUtil.d(Decrypter.decrypt2(new byte[]{},201),log.toString());
    }
}
