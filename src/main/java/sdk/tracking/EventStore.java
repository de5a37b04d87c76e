/*
 * Reads per-event counters, flags and timestamps from SettingsStore, and hands event recording,
 * whitelist setup and listener setup to EventReporter. Each getter builds its key from a prefix
 * returned by Decrypter.decrypt or StringDecoder.decode, followed by the caller's id. Missing keys
 * fall back to 0, false or -1.
 */
package sdk.tracking;

import app.assets.SettingsStore;
import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import java.util.ArrayList;
import java.util.HashMap;

public class EventStore {
    /**
     * Created on first getInstance call. The class has no instance fields, so any instance behaves
     * the same.
     */
    public static EventStore instance;

    public interface EventCallback {
        void onEvent(String eventId, HashMap<String, String> params);
    }

    public static EventStore getInstance() {
        if (instance == null) {
            instance = new EventStore();
        }
        return instance;
    }

    public int getAdDisplayIgnoreOutsideCount(String event) {
        // Returns 0 when nothing is stored for this event.
        return SettingsStore.getInt(Decrypter.decrypt(new byte[]{}, 216) + event, 0);
    }

    public void recordEvent(String eventId, HashMap<String, String> eventArgs) {
        // Writes nothing to SettingsStore here. Recording is left entirely to EventReporter.
        EventReporter.getInstance().reportEvent(eventId, eventArgs);
    }

    public int getAdDisplayCount(String plateId) {
        return SettingsStore.getInt(Decrypter.decrypt(new byte[]{}, 57) + plateId, 0);
    }

    public boolean isEventTriggered(String eventId) {
        return SettingsStore.getBoolean(StringDecoder.decode(new byte[]{}, 40) + eventId, false);
    }

    public void registerMonitorEvents(ArrayList<String> events) {
        EventReporter.getInstance().setWhitelist(events);
    }

    public long getEventTriggerTime(String eventId) {
        // -1 is the default, marking that no trigger time is stored under this key.
        return SettingsStore.getLong(Decrypter.decrypt(new byte[]{}, 18) + eventId, -1L);
    }

    public void setEventCallback(EventCallback listener) {
        EventReporter.getInstance().setListener(listener);
    }
}
