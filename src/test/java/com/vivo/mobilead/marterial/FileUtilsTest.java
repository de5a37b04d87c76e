/*
 * Checks that FileUtils.removeFile deletes a whole folder tree, including nested folders and the
 * files in them. The removal does not finish on the test thread, so the test polls for up to 5
 * seconds for the root to disappear before asserting.
 */
package com.vivo.mobilead.marterial;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {

    @Test
    public void removingAMaterialFolderDeletesItsTreeOnTheCommonThread() throws Exception {
        File root = new File(RuntimeEnvironment.getApplication().getCacheDir(), "material");
        File nested = new File(root, "theme/img");
        assertTrue(nested.mkdirs());
        Files.write(new File(nested, "a.png").toPath(), new byte[]{1, 2, 3});
        // One file sits directly in the root and another two levels down, so the deletion must
        // empty every level before the root can go.
        Files.write(new File(root, "b.json").toPath(), new byte[]{4});

        FileUtils.removeFile(root.getAbsolutePath());

        long until = System.currentTimeMillis() + 5000;
        while (root.exists() && System.currentTimeMillis() < until) {
            Thread.sleep(20);
        }
        assertFalse(root.exists());
    }
}
