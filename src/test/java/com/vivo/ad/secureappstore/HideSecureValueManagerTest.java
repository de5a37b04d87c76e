/*
 * Generates a secure value against an empty private SharedPreferences file and checks that it
 * consists only of decimal digits. The value is also the assertion message, so a failure shows it.
 */
package com.vivo.ad.secureappstore;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HideSecureValueManagerTest {

    @Test
    public void aFreshStoreGetsANewSecureValue() {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = context.getSharedPreferences("secure_value_test", Context.MODE_PRIVATE);
        String value = HideSecureValueManager.generate(context, prefs);
        assertTrue(value, value.matches("[0-9]+"));
    }
}
