/*
 * Checks that HandlerFactory routes a real-name SdkCall to a handler that asks the client, then
 * turns the answer into a map passed to the call's callback.
 */
package com.vivo.unionsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.vivo.unionsdk.call.handler.HandlerFactory;
import com.vivo.unionsdk.client.DefaultSdkClient;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.open.template.SdkCall;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RealNameCallTest {

    @Test
    public void aRealNameCallAsksTheClientAndAnswersTheCallsCallback() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Map<String, String>> results = new ArrayList<>();
        // The overriding client answers synchronously with needVerify true and age 20, so the
        // result exists before handle returns.
        ISdkClient client = new DefaultSdkClient() {
            @Override
            public void getRealNameInfo(Activity act, VivoRealNameInfoCallback callback) {
                callback.onGetRealNameInfoSucc(true, 20);
            }
        };
        // The call carries the activity as its context and collects every map passed to its
        // callback.
        SdkCall call = SdkCall.newCall("").withContext(activity).setCallback(results::add);

        HandlerFactory.createHandler(call).handle(client, call);

        // Exactly one callback, so the answer is delivered once.
        assertEquals(1, results.size());
        // The age comes back as the string "20"; only the values are checked, not their keys.
        assertTrue(results.get(0).containsValue("20"));
    }
}
