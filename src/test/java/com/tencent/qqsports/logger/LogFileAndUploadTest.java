package com.tencent.qqsports.logger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.tencent.qqsports.common.BaseTestSupport;
import com.tencent.qqsports.common.manager.CacheManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LogFileAndUploadTest {

    @After
    public void tearDown() {
        Loger.setLogImpl(null);
    }

    @Test
    public void logLinesGoToTheLogFilesAndTheUploadGetsThemZipped() throws Exception {
        Application app = BaseTestSupport.startApp();
        // as LogerConfig.init does it
        File logDir = new File(app.getFilesDir(), "xlog");
        XLogImpl.initConfig(false, false, CacheManager.getCacheFolder("xlog"), logDir.getAbsolutePath(), "qqsports_anchor", null);
        Loger.setLogImpl(XLogImpl.getInstance());
        Loger.i("LiveRoom", "enter room 1234");

        AtomicReference<String> uploaded = new AtomicReference<>();
        AtomicReference<String> zipText = new AtomicReference<>();
        LogUploadMgr.uploadLogZipFile((file, callback) -> {
            try {
                zipText.set(readZip(file));
            } catch (Exception e) {
                zipText.set(e.toString());
            }
            uploaded.set(file);
            callback.onUploadResult(true);
        });
        BaseTestSupport.waitFor(() -> uploaded.get() != null);

        assertTrue(uploaded.get().endsWith(".zip"));
        assertNotNull(zipText.get());
        assertTrue(zipText.get(), zipText.get().contains("LiveRoom: enter room 1234"));
        // the zip is removed once handed over
        BaseTestSupport.waitFor(() -> !new File(uploaded.get()).exists());
    }

    private static String readZip(String path) throws Exception {
        StringBuilder sb = new StringBuilder();
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(path))) {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                assertTrue(entry.getName().endsWith(".xlog"));
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
                sb.append(new String(out.toByteArray(), StandardCharsets.UTF_8));
            }
        }
        assertEquals(true, sb.length() > 0);
        return sb.toString();
    }
}
