package sdk.tracking;

import android.app.Application;

/**
 * 模块初始化入口
 */
public abstract class ModuleInitializer
{

    /**
     * 模块初始化
     */
    public abstract boolean init(Application application);
}
