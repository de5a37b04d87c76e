/*
 * Checks the download path on a test WorkManager: the game's download call, the worker that runs a
 * download request, and the per-download listeners DownloadManager2 keeps. Setup installs
 * WorkManager with a SynchronousExecutor and a factory that only records the worker class asked
 * for, so enqueued work finishes without waiting on other threads and the test can see which
 * worker ran. Download events travel over the default EventBus and reach listeners by download id.
 */
package app.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;


import androidx.work.Configuration;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkerFactory;
import androidx.work.WorkerParameters;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.WorkManagerTestInitHelper;

import app.util.codec.StringDecoder;

import com.game.unity.UnityGameActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    private Context context;
    /**
     * Worker class names WorkManager asked the factory for, in order.
     */
    private final List<String> workersAskedFor = new ArrayList<>();

    @Before
    public void startWorkManager() {
        context = RuntimeEnvironment.getApplication();
        WorkerFactory recording = new WorkerFactory() {
            @Override
            public ListenableWorker createWorker(Context appContext, String workerClassName, WorkerParameters params) {
                workersAskedFor.add(workerClassName);
                return null; // WorkManager then makes the worker itself
            }
        };
        // Replaces the WorkManager for this context; it must run before the code under test calls
        // WorkManager.getInstance.
        WorkManagerTestInitHelper.initializeTestWorkManager(context,
                new Configuration.Builder().setExecutor(new SynchronousExecutor()).setWorkerFactory(recording).build());
    }

    @Test
    public void theGamesDownloadStopsAtTheHiddenFileNameSeparatorBeforeAnyWork() throws Exception {
        UnityGameActivity game = Robolectric.buildActivity(UnityGameActivity.class).setup().get();

        // the file name is cut after the last hidden separator, which reads "" in this build
        assertThrows(StringIndexOutOfBoundsException.class, () -> game.downloadApp("https://example.invalid/a.apk"));
        assertTrue(WorkManager.getInstance(context).getWorkInfosByTag("0").get().isEmpty());
    }

    @Test
    public void theDownloadRequestReachesItsWorker() throws Exception {
        // the request as DownloadManager2.startTask builds it, with an address that is no web address
        Data input = new Data.Builder().putString(StringDecoder.decode(new byte[]{}, 45), "no address").build();
        // A one-time request that runs EventTracker with that input.
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(EventTracker.class).setInputData(input).build();

        // With the synchronous executor, waiting on the enqueue result is enough for the work to
        // have run.
        WorkManager.getInstance(context).enqueue(request).getResult().get();

        WorkInfo info = WorkManager.getInstance(context).getWorkInfoById(request.getId()).get();
        // The factory was asked once, for EventTracker, and the work ended FAILED because its
        // address is not a web address.
        assertEquals(List.of(EventTracker.class.getName()), workersAskedFor);
        assertEquals(WorkInfo.State.FAILED, info.getState());
    }

    @Test
    public void eachListenerHearsTheEventsOfItsOwnDownload() {
        List<Integer> heard = new ArrayList<>();
        DownloadManager2 manager = DownloadManager2.getInstance(context);
        // A listener for download 7 only, recording each event's percent.
        manager.addListener(7L, event -> heard.add(event.getPercent()));

        // The event for download 8 is ignored and download 7's event at 40 percent is heard; after
        // cancelWork(7) removes the listener, the 50 percent event is not heard.
        EventBus.getDefault().post(new DownloadEvent(8L, 1, 30, 300L));
        EventBus.getDefault().post(new DownloadEvent(7L, 1, 40, 400L));
        manager.cancelWork(7L);
        EventBus.getDefault().post(new DownloadEvent(7L, 1, 50, 500L));

        assertEquals(List.of(40), heard);
    }
}
