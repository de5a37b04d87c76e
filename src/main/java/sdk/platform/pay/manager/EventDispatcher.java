/*
 * A singleton with two separate paths: addEvent appends to an internal list under the instance
 * lock, and sendEvent posts to the default EventBus without touching that list.
 */
package sdk.platform.pay.manager;

import org.greenrobot.eventbus.EventBus;

import sdk.platform.pay.model.AccountEvent;

import java.util.ArrayList;
import java.util.List;

/** The pay channels' account events: kept in the order they came, and posted on the app's event bus. */
public final class EventDispatcher {
    private static final EventDispatcher INSTANCE = new EventDispatcher();

    private final List<AccountEvent> events = new ArrayList<>();

    private EventDispatcher() {
    }

    public static EventDispatcher getInstance() {
        return INSTANCE;
    }

    public synchronized void addEvent(AccountEvent event) {
        events.add(event);
    }

    /**
     * This method is not synchronized because it reads no shared state; EventBus dispatches to its
     * subscribers.
     */
    public void sendEvent(AccountEvent event) {
        EventBus.getDefault().post(event);
    }
}
