/*
 * Checks that DeviceID.getOAID reports through the getter's error callback, and never through the
 * success one, when the Robolectric device has no identifier service. Both callbacks append to one
 * list, so the test sees exactly which callbacks ran and how often.
 */
package com.vivo.mobilead.id.third;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceIDTest {

    @Test
    public void withoutThePhonesIdServiceTheGetterHearsAnErrorAndNoId() {
        List<String> heard = new ArrayList<>();

        DeviceID.getOAID(RuntimeEnvironment.getApplication(), new IGetter() {
            @Override
            public void onOAIDGetComplete(String oaid) {
                heard.add("id " + oaid);
            }

            @Override
            public void onOAIDGetError(Exception error) {
                heard.add("error");
            }
        });
        // Runs the callbacks posted to the main looper, so a result delivered asynchronously is
        // heard before the check.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("error"), heard);
    }
}
