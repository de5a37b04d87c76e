/*
 * Lazily created singleton: the first getInstance call builds it, and every later call returns
 * that same object, whose public lastUpdated field callers read and write directly.
 */
package app.holder;

/** The session's state that the settings store keeps up to date: when its settings were last updated. */
public final class SessionHolder {

    private static SessionHolder instance;

    /** When the session's settings were last updated, in milliseconds; 0 before the first update. */
    public long lastUpdated;

    /**
     * Synchronized so two first calls at once still build only one instance.
     */
    public static synchronized SessionHolder getInstance() {
        if (instance == null) {
            instance = new SessionHolder();
        }
        return instance;
    }
}
