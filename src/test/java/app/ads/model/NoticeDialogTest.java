/*
 * Checks NoticeDialog's notice pages over a running game. showDialog displays a page's target as
 * the title, with a button labelled OK that dismisses the dialog. handleResponse with a config
 * that has no notice pages leaves the page list empty and creates no dialog. The before-method
 * grants consent, starts UnityGameActivity and idles the main looper for one second so the dialog
 * has an activity to show over.
 */
package app.ads.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import app.consent.ConsentManager;
import com.game.unity.UnityGameActivity;
import com.yh.xszc.vivo.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NoticeDialogTest {

    @Before
    public void startGame() {
        ConsentManager.getInstance(RuntimeEnvironment.getApplication()).grantConsent();
        Robolectric.buildActivity(UnityGameActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void aPageShowsOverTheGameAndItsButtonGoesOn() {
        AdData page = new AdData();
        page.setTarget("News");
        page.setUrl("A new season starts today.");
        page.setCount(2);
        NoticeDialog notice = NoticeDialog.getInstance();

        // The second argument is empty, and the dialog still shows.
        notice.showDialog(page, "");

        Dialog dialog = notice.dialog;
        assertTrue(dialog.isShowing());
        // R.id.okg carries the page's target text, and R.id.htj is the button, which reads OK
        // whatever the page holds.
        assertEquals("News", ((TextView) dialog.findViewById(R.id.okg)).getText().toString());
        assertEquals("OK", ((TextView) dialog.findViewById(R.id.htj)).getText().toString());
        dialog.findViewById(R.id.htj).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aConfigWithoutNoticePagesShowsNothing() {
        NoticeDialog notice = NoticeDialog.getInstance();

        notice.handleResponse("{\"other\":1}");
        // Two seconds of idling let any work posted by handleResponse run before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertTrue(notice.pages.isEmpty());
        assertNull(notice.dialog);
    }
}
