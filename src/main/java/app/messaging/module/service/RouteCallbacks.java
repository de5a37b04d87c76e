/*
 * Single registration point; implementations add the ResultCallback that hears later results.
 */
package app.messaging.module.service;

import sdk.account.callback.vivo.ResultCallback;

/** Where the login results go. */
public interface RouteCallbacks {

    void addCallback(ResultCallback callback);
}
