/*
 * Tests the device-id path. DeviceIdManager.handleResponse takes a server answer, and on success
 * the id is kept by DeviceIdManager2 and also returned as DeviceIdManager's device id. Each id
 * test calls initSmSdk with the application first. The file also covers ReportClient's retry
 * decisions and the keys DeviceInfoCollector puts in its JSON.
 */
package com.vivo.mobilead.antifraud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.vivo.mobilead.antifraud.deviceid.DeviceIdManager;
import com.vivo.mobilead.antifraud.deviceid.DeviceIdManager2;
import com.vivo.mobilead.antifraud.deviceid.DeviceInfoCollector;
import com.vivo.mobilead.antifraud.network.ReportClient;
import com.vivo.mobilead.util.SmSdkHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdTest {

    @Test
    public void theServersIdForTheDeviceIsKeptAndIsTheDeviceId() throws Exception {
        SmSdkHelper.from().initSmSdk(RuntimeEnvironment.getApplication());
        // the answer's keys are hidden strings, which read as "" in this build
        JSONObject answer = new JSONObject().put("", new JSONObject().put("", "u1"));

        // handleResponse reports success, and both managers then give back the same "u1".
        assertTrue(DeviceIdManager.getInstance().handleResponse(answer));
        assertEquals("u1", DeviceIdManager2.getInstance().getHashedId());
        assertEquals("u1", DeviceIdManager.getInstance().getDeviceId());
    }

    @Test
    public void anAnswerWithoutAnIdIsRefused() throws Exception {
        SmSdkHelper.from().initSmSdk(RuntimeEnvironment.getApplication());
        JSONObject answer = new JSONObject().put("", new JSONObject().put("", ""));

        // An empty id is refused, and the stored hashed id stays empty rather than taking the
        // empty value.
        assertFalse(DeviceIdManager.getInstance().handleResponse(answer));
        assertEquals("", DeviceIdManager2.getInstance().getHashedId());
    }

    @Test
    public void aReportThatCantBeSentIsTriedAgainThenGivenUp() {
        final List<Boolean> givenUp = new ArrayList<>();
        // With these constructor arguments, the base onFailure answers true on the first failure
        // and false on the second. The report is therefore tried twice before it is given up.
        new ReportClient().report("{}".getBytes(), false, null, new ReportClient.Callback<Object>(true, 2) {
            @Override
            public void onResponse(String response) {
            }

            @Override
            public boolean onFailure(String message, int errorCode) {
                // Delegating to super keeps the base class's retry decision; the override only
                // records each answer.
                boolean result = super.onFailure(message, errorCode);
                givenUp.add(result);
                return result;
            }
        });
        // the option's address is a hidden string: the report fails (0) on each try
        assertEquals(List.of(true, false), givenUp);
    }

    @Test
    public void eachIdStoreIsReadIntoTheDeviceFacts() throws Exception {
        SmSdkHelper.from().initSmSdk(RuntimeEnvironment.getApplication());
        // collect(0) returns a JSON string. Once the SDK is initialised, it must hold both the
        // fileId and anyId keys.
        JSONObject facts = new JSONObject(DeviceInfoCollector.getInstance().collect(0));
        assertTrue(facts.has("fileId"));
        assertTrue(facts.has("anyId"));
    }
}
