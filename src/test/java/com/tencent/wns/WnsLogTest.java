/*
 * Checks, under Robolectric, that one autoTrace call leaves both the tagged message and its
 * exception in wns.log, inside today's date folder under WnsClientLog.getLogFilePath().
 */
package com.tencent.wns;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.tencent.wns.client.WnsClientLog;
import com.tencent.wns.log.WnsLogUtils;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
// The app's own Application is not in the build yet; logging needs none of it.
@Config(application = Application.class)
public class WnsLogTest {

    @Test
    public void traceLinesLandInTheDayFolderThatLogsAreSentFrom() throws Exception {
        WnsLogUtils.autoTrace(16, "SafeMode", "crash count 3", new IllegalStateException("boom"));

        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        File log = new File(new File(WnsClientLog.getLogFilePath(), day), "wns.log");
        // The log is read straight after the call, so the test passes only if the line is on disk
        // by the time autoTrace returns.
        String text = new String(Files.readAllBytes(log.toPath()), "UTF-8");
        // The whole log is the failure message, so a failing run shows what was written.
        assertTrue(text, text.contains("SafeMode: crash count 3"));
        assertTrue(text, text.contains("IllegalStateException: boom"));
    }
}
