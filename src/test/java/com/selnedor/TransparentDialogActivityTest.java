/*
 * Starts TransparentDialogActivity with a notice text in its Intent extra, then checks that the
 * text appears in the message view and that the close button finishes the activity.
 */
package com.selnedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import app.util.codec.Decrypter;

import com.yh.xszc.vivo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TransparentDialogActivityTest {

    @Test
    public void itShowsTheNoticeItIsGivenAndClosesOnItsButton() {
        Intent intent = new Intent().putExtra(Decrypter.decrypt2(new byte[0], 18), "Maintenance at noon");
        TransparentDialogActivity notice =
                Robolectric.buildActivity(TransparentDialogActivity.class, intent).setup().get();

        assertEquals("Maintenance at noon", ((TextView) notice.findViewById(R.id.message_text)).getText().toString());
        notice.findViewById(R.id.close_button).performClick();
        assertTrue(notice.isFinishing());
    }
}
