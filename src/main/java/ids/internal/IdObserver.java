/*
 * A ContentObserver that, on every change notice, asks its IdManager to request the id again for
 * the type and area it was built with.
 */
package ids.internal;

import android.database.ContentObserver;

/** Asks the id manager for the id again when the provider says that it changed. */
public class IdObserver extends ContentObserver {

    private final IdManager manager;
    private final int type;
    private final String backArea;

    public IdObserver(IdManager manager, int type, String backArea) {
        // With no Handler, onChange runs directly on the thread that delivers the notification.
        super(null);
        this.manager = manager;
        this.type = type;
        this.backArea = backArea;
    }

    @Override
    public void onChange(boolean selfChange) {
        if (manager != null) {
            manager.request(type, backArea);
        }
    }
}
