/*
 * Registered through VivoUnionSDK.registerMissOrderEventHandler; queryMissOrderResult is the call
 * that asks for these orders.
 */
package com.vivo.unionsdk.open;

import java.util.List;

/** Gets the orders that were paid but whose result the game did not get (missed orders). */
public interface MissOrderEventHandler {
    void process(List<OrderResultInfo> orders);
}
