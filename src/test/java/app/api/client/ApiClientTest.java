/*
 * Checks three behaviours around ApiClient and PromptDialog. A retried order lookup whose request
 * fails reports unsuccessful to the lookup callback and then to the order callback, both naming
 * T-7. isNetworkInvalid turns true once the connectivity shadow has no active network. setProgress
 * on a dialog without percent views does not throw.
 */
package app.api.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import app.sdk.request.model.ResponseModel;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    @Test
    public void theCheckAfterAPaymentAnswersUnsuccessfulToBothCallbacksWhenItsRequestFails() throws Exception {
        // A CopyOnWriteArrayList, because the callbacks may add entries from another thread while
        // the test thread reads.
        List<String> heard = new CopyOnWriteArrayList<>();
        // Counts down once per callback. await returns true only when both callbacks have answered
        // and returns false after five seconds otherwise.
        CountDownLatch answers = new CountDownLatch(2);
        ApiClient client = ApiClient.getInstance();
        client.setOrderCallback((response, params) -> {
            // The order callback reports params.getDescription, which must also carry T-7, while
            // the lookup callback reports getOrderId.
            heard.add("order:" + response.isSuccess() + ":" + params.getDescription());
            answers.countDown();
        });

        client.retryLookup("T-7", (response, params) -> {
            heard.add("check:" + response.isSuccess() + ":" + params.getOrderId());
            answers.countDown();
        });

        assertTrue(answers.await(5, TimeUnit.SECONDS));
        // The expected list fixes the order: the lookup's own callback is heard before the order
        // callback.
        assertEquals(List.of("check:false:T-7", "order:false:T-7"), heard);
    }

    @Test
    public void theNetworkCheckFollowsTheDevicesConnection() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Robolectric starts with an active connected network, so the check first answers false.
        assertFalse(ApiClient.getInstance().isNetworkInvalid());

        shadowOf(connectivity).setActiveNetworkInfo(null);

        assertTrue(ApiClient.getInstance().isNetworkInvalid());
    }

    @Test
    public void thePriceShownOnAPayDialogWithoutPercentViewsLeavesTheDialogStanding() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // a dialog built from a layout that has no percent text or progress icon, as the image and themed ones
        PromptDialog dialog = new PromptDialog(activity, 600, "") {
            @Override
            public void initViews(Context context, int resId, String prompt) {
            }
        };
        assertTrue(dialog.percentText == null);

        // The test passes if setProgress completes without an exception while the views are null.
        dialog.setProgress(600);
    }
}
