/*
 * Tracks two timestamps on the shared instance: the first launch ever, kept in SettingsStore
 * across runs, and the start of the current run. Until init runs, both are zero and the elapsed
 * methods measure from the epoch.
 */
package app.assets;

import app.cache.Singleton;
import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

public class SessionTimer extends Singleton {
    public static SessionTimer getShared() {
        return (SessionTimer) SessionTimer.getInstance(SessionTimer.class);
    }

    public long startTimeMillis;
    public long firstLaunchMillis;

    public long getElapsedMillis() {
        long now = System.currentTimeMillis();
        // Returns 0 when the clock reads earlier than the stored launch time.
        return now > firstLaunchMillis ? now - firstLaunchMillis : 0;
    }

    public int getElapsedSeconds() {
        long now = System.currentTimeMillis();
        // Integer division truncates, so 2,500 ms gives 2.
        return now > startTimeMillis ? (int) ((now - startTimeMillis) / 1000) : 0;
    }

    @Override
    public void init() {
        long now = System.currentTimeMillis();
        this.firstLaunchMillis = SettingsStore.getLong(Decrypter.decrypt2(new byte[]{}, 27), 0);
        // A stored zero means no launch was recorded, so this run counts as the first.
        if (0 == this.firstLaunchMillis) {
            this.firstLaunchMillis = now;
            SettingsStore.putLong(Decrypter.decrypt2(new byte[]{}, 76), now);
        }
        long appInitFlag = SettingsStore.getLong(Decrypter.decrypt2(new byte[]{}, 199), 0);
        SettingsStore.putLong(StringDecoder.decode(new byte[]{}, 15), now);
        this.startTimeMillis = now;
    }
}
