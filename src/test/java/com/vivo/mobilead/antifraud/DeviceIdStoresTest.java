package com.vivo.mobilead.antifraud;

import static org.junit.Assert.assertEquals;

import com.vivo.mobilead.antifraud.deviceid.DeviceInfoCollector;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The device facts in a process whose id stores were never opened (a class of its own: the stores are static). */
@RunWith(RobolectricTestRunner.class)
public class DeviceIdStoresTest {

    @Test
    public void storesNotOpenGiveEmptyIdsInTheDeviceFacts() throws Exception {
        JSONObject facts = new JSONObject(DeviceInfoCollector.getInstance().collect(0));
        assertEquals("", facts.getString("hashedId"));
        assertEquals("", facts.getString("anyId"));
    }
}
