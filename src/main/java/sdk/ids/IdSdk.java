package sdk.ids;

import sdk.core.Sdk.Loader;
import sdk.core.Sdk.State;

import android.content.Context;

/**
 * OUID 获取 SDK 对外接口
 */
public class IdSdk {
    /**
     * Check whether the current device supports OUID, as determined at init.
     *
     * @return true device supports OUID, false device does not support.
     */
    public static boolean isSupported() {
        if (!State.initialized){
            throw new RuntimeException("SDK Need Init First!");
        }
        return State.supported;
    }


    public static void init(Context context){
        State.supported = Loader.Holder.INSTANCE.isSupported(context.getApplicationContext());
        State.initialized = true;
    }

    /**
     * Get OUID when device supports.
     *
     * @param context from where to query OUID
     * @return OUID string or null
     */
    public static String getOuid(Context context) {
        if (!State.initialized){
            throw new RuntimeException("SDK Need Init First!");
        }
        return Loader.Holder.INSTANCE.getId(context.getApplicationContext(), "OUID");
    }
}
