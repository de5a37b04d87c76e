/*
 * Checks that the CrashSpManager singleton stores and reads string values, and that
 * deleteErrorInfo clears the error entry. A key that was never stored reads back as an empty
 * string, not as null.
 */
package com.vivo.mobilead.sp;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CrashSpManagerTest {

    @Test
    public void theCrashStoreKeepsAValueInTheAppsPreferences() {
        CrashSpManager store = CrashSpManager.getInstance();
        store.putSp("diagnosis", "npe in render");
        assertEquals("npe in render", store.getValue("diagnosis"));
        assertEquals("", store.getValue("absent"));
    }

    @Test
    public void deletingTheErrorInfoEmptiesItsEntry() {
        CrashSpManager store = CrashSpManager.getInstance();
        // the error entry's key is a hidden string, which reads as "" in this build
        store.putSp("", "last crash");
        // After deletion, the error entry reads the same as a key that was never stored.
        store.deleteErrorInfo();
        assertEquals("", store.getValue(""));
    }
}
