/*
 * Covers several startup pieces of the SDK. TaskLoader builds and runs tasks from a config map,
 * and ActivityMonitor tracks the top activity and replays state to new listeners. The class also
 * tests TrustedUrlChecker's host matching, ManifestParser, ConfigValidator, and NativeLibCopier
 * extracting .so files from a plugin archive. StabilityMonitor, TaskManager and ActivityMonitor
 * are process-wide singletons. So the report count is compared with a snapshot, and the
 * ActivityMonitor state a test changes is set back afterwards.
 */
package com.vivo.unionsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.vivo.unionsdk.activity.ActivityMonitor;
import com.vivo.unionsdk.component.ComponentConfig;
import com.vivo.unionsdk.component.ConfigValidator;
import com.vivo.unionsdk.component.ManifestParser;
import com.vivo.unionsdk.dynamic.loader.NativeLibCopier;
import com.vivo.unionsdk.dynamic.stability.StabilityMonitor;
import com.vivo.unionsdk.tasks.Task;
import com.vivo.unionsdk.tasks.TaskLoader;
import com.vivo.unionsdk.tasks.TaskManager;
import com.vivo.unionsdk.u.TrustedUrlChecker;

import android.util.SparseArray;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UnionSdkBaseTest {

    public static class CountingTask implements Task {
        /**
         * A static count of run calls across all instances, read after TaskLoader has finished.
         */
        static int runs;

        @Override
        public void run(Context context) {
            runs++;
        }
    }

    @Test
    public void theConfigsTasksRunAndOneThatCantBeMadeIsReported() {
        Map<String, String> config = new HashMap<>();
        config.put("task.a", CountingTask.class.getName());
        config.put("task.b", "no.such.TaskClass");
        // StabilityMonitor is a singleton, so the expected report count is taken relative to this
        // snapshot.
        int before = StabilityMonitor.getInstance().getReportedCount();

        // task.a names a Task class, which is built and run once. task.b names no existing class,
        // so only one task is registered and one report is added.
        TaskLoader.loadComponents(RuntimeEnvironment.getApplication(), config);

        assertEquals(1, CountingTask.runs);
        assertEquals(1, TaskManager.getInstance().getTasks().size());
        assertEquals(before + 1, StabilityMonitor.getInstance().getReportedCount());
    }

    @Test
    public void theTopActivityIsTheAppsResumedOne() {
        // Registers the monitor with the application so it sees the activities created below. The
        // empty SparseArray fills setup's second parameter.
        ActivityMonitor.getInstance().setup(RuntimeEnvironment.getApplication(), new SparseArray<>());

        Activity first = Robolectric.buildActivity(Activity.class).setup().get();
        Activity second = Robolectric.buildActivity(Activity.class).setup().get();

        // The activity set up last is resumed last and becomes the top one.
        assertSame(second, ActivityMonitor.getInstance().getTopActivity());
        assertTrue(first != second);
    }

    @Test
    public void aListenerAddedAfterTheForegroundActivityStoppedIsToldTheSdkStartedAndHasActivities() {
        List<Integer> states = new ArrayList<>();
        // Puts the monitor in state 7 before the listener exists.
        ActivityMonitor.getInstance().setState(7);

        ActivityMonitor.getInstance().addListener(states::add);

        // The late listener is replayed states 1, 2 and 3, in that order and once each.
        assertEquals(Arrays.asList(1, 2, 3), states);
        // Sets the state back to 1 so later tests that use the singleton start from it.
        ActivityMonitor.getInstance().setState(1);
    }

    @Test
    public void anAddressIsTrustedOnlyUnderAListedHostOfTwoOrMoreCharacters() throws Exception {
        // A host under a listed domain matches, and the same name under another top-level domain
        // does not. A one-character entry never matches, even though the host contains that
        // character.
        assertTrue(TrustedUrlChecker.isHostInList("https://pay.example.com/x", new ArrayList<>(Arrays.asList("example.com"))));
        assertFalse(TrustedUrlChecker.isHostInList("https://pay.example.org/x", new ArrayList<>(Arrays.asList("example.com"))));
        assertFalse(TrustedUrlChecker.isHostInList("https://pay.example.com/x", new ArrayList<>(Arrays.asList("m"))));
    }

    @Test
    public void theSdksManifestIsReadIntoAConfigAndAMissingOneIntoNone() {
        // A manifest with an empty application element gives a config with no activities, and a
        // null stream gives null instead of a config.
        ComponentConfig config = ManifestParser.parseManifest(RuntimeEnvironment.getApplication(),
                new ByteArrayInputStream("<manifest><application/></manifest>".getBytes()));

        assertTrue(config.getActivities().isEmpty());
        assertNull(ManifestParser.parseManifest(RuntimeEnvironment.getApplication(), null));
    }

    @Test
    public void aMissingSdkConfigIsReportedAsAnError() {
        // Without an SDK config available to the application, doTask throws
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException.class,
                () -> new ConfigValidator(RuntimeEnvironment.getApplication()).doTask());
    }

    @Test
    public void aPluginsLibrariesAreCopiedWhateverTheOrderOfItsEntries() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File apk = new File(context.getCacheDir(), "plugin.apk");
        // The archive holds an empty resource entry before the library entry, so the copier cannot
        // count on libraries coming first.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("res/raw/a.txt"));
            zip.putNextEntry(new ZipEntry("lib/x86/libgame.so"));
            zip.write(new byte[] {1, 2});
        }
        // Points the app's source directory at the same archive.
        context.getApplicationInfo().sourceDir = apk.getPath();
        File dest = new File(context.getCacheDir(), "libs");

        // Only the file name is kept, so lib/x86/libgame.so lands directly in dest as libgame.so.
        NativeLibCopier.extractLibs(context, apk.getPath(), dest.getPath());

        assertTrue(new File(dest, "libgame.so").exists());
    }
}
