/*
 * Static entry points that hand OUID lookup and the support check to the shared IdManager,
 * creating it on first use.
 */
package ids.internal;

import android.content.Context;

public class IdHelper {
    /**
     * 获取 OUID
     */
    public static String getOuid(Context context) {
        return IdManager.getInstance(context).getOuid();
    }

    /**
     * 是否获得支持
     */
    public static boolean isSupported(Context context) {
        return IdManager.getInstance(context).isSupported();
    }

}
