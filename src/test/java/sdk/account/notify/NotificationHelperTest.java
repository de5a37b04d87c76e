/*
 * Robolectric test that shows a style-3 notification through NotificationHelper and reads it back
 * from the shadow NotificationManager by the id the helper derives from its tag.
 */
package sdk.account.notify;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;

import androidx.core.app.NotificationCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationHelperTest {

    @Test
    public void aNotificationOfStyleThreeShowsItsOwnTitle() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        NotificationHelper helper = new NotificationHelper(app);
        // Setting the helper's manager to the system service lets the shadow record what the
        // helper posts.
        helper.notificationManager = manager;

        helper.showNotification("Daily reward", "Come back", "reward", 1, 3);

        // toNotificationId("reward") must give the same id showNotification posted under, or no
        // notification is found.
        Notification shown = shadowOf(manager).getNotification(helper.toNotificationId("reward"));
        assertEquals("Daily reward", shown.extras.getCharSequence(NotificationCompat.EXTRA_TITLE).toString());
    }
}
