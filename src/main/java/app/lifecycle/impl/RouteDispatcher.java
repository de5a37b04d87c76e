/*
 * Service implementation of RouteCallbacks that hands result callbacks to the LoginManager
 * singleton.
 */
package app.lifecycle.impl;

import app.login.vivo.model.LoginManager;
import app.messaging.module.service.RouteCallbacks;
import sdk.account.callback.vivo.ResultCallback;

import com.razerdp.annotations.modules.ServiceImpl;

@ServiceImpl
public class RouteDispatcher implements RouteCallbacks {
    @Override
    public void addCallback(ResultCallback callback) {
        // A null callback is dropped here, so LoginManager never receives one.
        if(callback == null) {
            return;
        }
        LoginManager.getInstance().addCallback(callback);
    }
}
