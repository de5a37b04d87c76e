/*
 * Keeps pending event JSON in memory, keyed by event key, behind a lazily created singleton; both
 * creation and insertion are synchronized.
 */
package app.database;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The cache of events still to report: each entry (its JSON) under its key; a later entry of a key replaces the
 * earlier one.
 */
public class EventCacheManager {

    private static EventCacheManager instance;

    /**
     * LinkedHashMap keeps first-insertion order, and replacing an existing key leaves that entry
     * in its original position.
     */
    private final Map<String, String> entries = new LinkedHashMap<>();

    public static synchronized EventCacheManager getInstance() {
        if (instance == null) {
            instance = new EventCacheManager();
        }
        return instance;
    }

    public synchronized void insertCacheEntry(String key, String json) {
        this.entries.put(key, json);
    }
}
