/*
 * Two static, publicly writable slots, one for an AdLayout and one for an OrderInfo, stay null
 * until assigned; the private constructor blocks instantiation.
 */
package app.core.base.common.messaging;

import app.core.base.common.messaging.layout.AdLayout;
import app.core.base.common.messaging.layout.OrderInfo;

/** The game Activity's layout slots; empty while their ad and pay modules are not in the build. */
public final class AdHolder {

    public static AdLayout adLayout;
    public static OrderInfo orderInfo;

    private AdHolder() {
    }
}
