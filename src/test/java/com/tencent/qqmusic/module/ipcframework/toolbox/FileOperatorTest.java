/*
 * Checks that FileOperator's payload file is created under the app's cache folder when
 * java.io.tmpdir points there, and that bytes written to it read back when the file is reopened by
 * name. The tmpdir property is process-wide, so it is swapped for the test and restored in
 * finally.
 */
package com.tencent.qqmusic.module.ipcframework.toolbox;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

/** The file bridge's payload files: kept in the app's own cache folder, where Android points java.io.tmpdir. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileOperatorTest {

    @Test
    public void payloadFileStaysInTheAppsCacheFolder() throws Exception {
        // The canonical path resolves links and relative segments, so the prefix test below
        // compares like with like.
        String cacheDir = RuntimeEnvironment.getApplication().getCacheDir().getCanonicalPath();
        String tmpDir = System.getProperty("java.io.tmpdir");
        System.setProperty("java.io.tmpdir", cacheDir);
        try {
            FileOperator operator = new FileOperator();
            File file = operator.createFile();
            // Appending the separator stops a sibling folder from passing: with cacheDir
            // ".../cache", a file at ".../cache2/x" fails.
            assertTrue(file.getCanonicalPath(), file.getCanonicalPath().startsWith(cacheDir + File.separator));
            operator.writeData(file, new byte[]{1, 2, 3});
            assertArrayEquals(new byte[]{1, 2, 3}, operator.readData(operator.openFile(file.getName())));
        } finally {
            // Restored even when an assertion throws, so later tests in the same run see the old
            // temp folder.
            System.setProperty("java.io.tmpdir", tmpDir);
        }
    }
}
