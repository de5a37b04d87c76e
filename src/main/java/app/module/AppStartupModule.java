/*
 * Adapts the StartupService contract to the ModuleManager singleton. init starts module loading,
 * which runs at most once, and setFinishCallback stores a wrapper that forwards the finish signal
 * to the caller.
 */
package app.module;

import app.sdk.base.core.service.api.StartupService;
import sdk.account.callback.FinishCallback;

import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;

@ServiceImpl
public class AppStartupModule implements StartupService {


    @Override
    public void attachApplication(Application application) {

    }

    @Override
    public void init(Context context) {
        ModuleManager.getManager().init();
    }

    /**
     * Call this before init. With no registered modules, init finishes immediately, and a callback
     * set afterwards is never run. A null callback is accepted and simply consumes the
     * notification.
     */
    @Override
    public void setFinishCallback(final FinishCallback callback) {
        ModuleManager.getManager().setFinishCallback(new ModuleManager.InitCompleteListener() {
            @Override
            public void onFinish() {
                if (callback != null) {
                    callback.onFinish();
                }
            }
        });
    }
}
