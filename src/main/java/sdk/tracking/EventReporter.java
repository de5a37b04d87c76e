/*
 * Counts reported events in persisted settings and forwards selected ones to one callback.
 * reportEvent acts only when the type equals one fixed value and info is non-null. It then bumps a
 * per-type counter for every such event, and a second per-type counter when the value read into
 * imei is non-empty and differs from one rejected value. Both counters are keyed by a prefix plus
 * a type read from info. After both writes, the listener is called only if a whitelist and
 * listener are set and the whitelist holds the type.
 */
package sdk.tracking;

import app.assets.LogUtil;
import app.assets.SettingsStore;
import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class EventReporter {

    public static EventReporter instance;

    public static EventReporter getInstance() {
        if (instance == null) {
            instance = new EventReporter();
        }
        return instance;
    }

    public EventStore.EventCallback listener;

    public ArrayList<String> whitelist;


    public void reportEvent(String type, HashMap<String,String> info){
        LogUtil.logDebugEvent(Decrypter.decrypt2(new byte[0], 177), Decrypter.decrypt2(new byte[0], 139) + type +
                StringDecoder.decode(new byte[] {}, 163) + info);

        if(StringDecoder.decode(new byte[] {}, 120).equals(type)){
            if(info != null){
                countEvent(info);
                countValidEvent(info);
                // All three conditions are needed: the whitelist and listener default to null
                // until their setters receive non-null values.
                if (whitelist !=null&&whitelist.contains(type)&&listener!=null){
                    listener.onEvent(type,info);
                }
            }
        }

    }

    public void setWhitelist(ArrayList<String> whitelist) {
        LogUtil.logDebugEvent(Decrypter.decrypt2(new byte[0], 113), Decrypter.decrypt2(new byte[0], 58) + whitelist);
        // A null or empty list leaves the previous whitelist in place. The list is kept by
        // reference, so later changes the caller makes to it are seen here.
        if(whitelist!=null&&whitelist.size()>0){
            this.whitelist = whitelist;
        }
    }

    // 对有效打点进行存储
    public final void countValidEvent(HashMap<String,String> info){
        LogUtil.logDebugEvent(Decrypter.decrypt2(new byte[0], 173), StringDecoder.decode(new byte[] {}, 55) + info);
        String type = info.get(Decrypter.decrypt2(new byte[0], 47));
        String imei = info.get(Decrypter.decrypt2(new byte[0], 161));

        // 判断是不是有效IMEI
        if(!TextUtils.isEmpty(imei) && !StringDecoder.decode(new byte[] {}, 93).equals(imei)){
            // Read, add one, write back with default 0: a type with no stored count gets 1, and a
            // stored 4 becomes 5.
            int have = SettingsStore.getInt(StringDecoder.decode(new byte[] {
                    },216) + type, 0);
            have += 1;
            SettingsStore.putInt(Decrypter.decrypt2(new byte[0], 228) + type, have);
        }
    }
// 存储事件

    public final void countEvent(HashMap<String,String> info){
        LogUtil.logDebugEvent(Decrypter.decrypt2(new byte[0], 143), StringDecoder.decode(new byte[] {}, 147) + info);
        // If info lacks this key, type is null and string concatenation puts the text "null" into
        // the counter key.
        String type = info.get(Decrypter.decrypt2(new byte[0], 240));
        int have = SettingsStore.getInt(StringDecoder.decode(new byte[] {
        }
                , 127) + type, 0);
        have +=1;

        SettingsStore.putInt(StringDecoder.decode(new byte[0], 63) + type, have);

    }

    public void setListener(EventStore.EventCallback listener) {
        LogUtil.logDebugEvent(Decrypter.decrypt2(new byte[0], 88),
                Decrypter.decrypt2(new byte[0], 216) + listener);
        // A null listener is ignored rather than clearing the current one.
        if(listener != null) {
            this.listener = listener;
        }
    }
}
