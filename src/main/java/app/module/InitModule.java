/*
 * Startup unit; init's result decides whether ModuleManager keeps it.
 */
package app.module;

import android.content.Context;

public abstract class InitModule {

    /**
     * 初始化
     *
     */
    public abstract boolean init(Context context);

}
