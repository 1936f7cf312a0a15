/*
 * Drives the log-upload SDK against a local HTTP server whose reply is set per test. setUp starts
 * the server and points the logupload.server property at it, then starts the SDK with a one-thread
 * executor and an event callback that records event names and result values. upload waits on a
 * latch for the upload callback, then polls for the events that arrive just after it. Other tests
 * call FilePacker and FileFinder directly to check how files are split into zips, how a write
 * failure is reported, and how name filtering works.
 */
package com.tencent.qqlive.modules.vb.logupload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;
import com.tencent.qqsports.log.upload.UploadLogSdkInit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The log-upload SDK, started through UploadLogSdkInit, posts log files to the upload server (a local one here),
 * whose answer decides the result: a refusal fails the upload. (The app's own upload is AboutJobTest's.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LogUploadJobTest {
    /**
     * Stores the property's value before the test changes it, so tearDown can restore it or clear
     * it.
     */
    private String previousServer;
    private HttpServer server;
    /**
     * Read on the server's handler thread and set by test methods, hence volatile. The default
     * reply counts as accepted.
     */
    private volatile String answer = "{\"ret\":0}";
    /**
     * Written from the upload thread while the test thread polls, so both lists are copy-on-write.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    private final List<String> results = new CopyOnWriteArrayList<>();
    private final Map<String, String> extras = new HashMap<>();

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which is then put into the server property.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/upload/file", exchange -> {
            // Reads the whole request body before replying, so the client finishes sending its
            // upload first.
            try (InputStream in = exchange.getRequestBody()) {
                in.readAllBytes();
            }
            byte[] out = answer.getBytes(StandardCharsets.UTF_8);
            // The reply length is sent up front to match the body written below.
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        previousServer = System.getProperty("logupload.server");
        System.setProperty("logupload.server", "http://127.0.0.1:" + server.getAddress().getPort());

        Application app = RuntimeEnvironment.getApplication();
        UploadLogSdkInit.init(new ThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<>()),
                new BaseInfo(), (eventName, params) -> {
                    events.add(eventName);
                    if (params.containsKey("result")) {
                        results.add(params.get("result"));
                    }
                },
                () -> "SportsAnchor", "wx-app-id", app);
    }

    @After
    public void tearDown() {
        server.stop(0);
        // the setting goes back to what it was (the API server replacement, when another test started it)
        if (previousServer == null) {
            System.clearProperty("logupload.server");
        } else {
            System.setProperty("logupload.server", previousServer);
        }
    }

    /**
     * Writes a.xlog and b.xlog with short contents into filesDir/logs. Files are returned in that
     * order, which the filter test relies on.
     */
    private List<File> writeLogs() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "logs");
        dir.mkdirs();
        List<File> files = new ArrayList<>();
        for (String name : Arrays.asList("a.xlog", "b.xlog")) {
            File f = new File(dir, name);
            try (FileOutputStream os = new FileOutputStream(f)) {
                os.write(("log line of " + name).getBytes(StandardCharsets.UTF_8));
            }
            files.add(f);
        }
        return files;
    }

    /**
     * Blocks until the upload callback fires, with a limit of 20 seconds. Returns a one-element
     * array holding whether it succeeded.
     */
    private boolean[] upload(List<File> files, String reportId) throws Exception {
        final boolean[] result = new boolean[1];
        final CountDownLatch done = new CountDownLatch(1);
        // Added on every call, so every upload carries it alongside any extras a test puts in
        // first.
        extras.put("sports_log_type", "1");
        LogUploadManager.getInstance().uploadFileToNet(files, extras, reportId, new IUploadCallback() {
            @Override
            public void onUploadSuccess(String uploadKey, int uploadFileCount, int currentIndex) {
                result[0] = true;
                done.countDown();
            }

            @Override
            public void onUploadFail(String uploadKey, int currentIndex) {
                done.countDown();
            }
        });
        assertTrue(done.await(20, TimeUnit.SECONDS));
        // The result, and on success the all-done event, are reported just after the callback,
        // on the upload thread.
        for (int i = 0; i < 200 && (results.isEmpty()
                || result[0] && !events.contains("vb_log_upload_all_success")); i++) {
            Thread.sleep(10);
        }
        return result;
    }

    @Test
    public void aServerRefusalFailsTheUpload() throws Exception {
        // A non-zero ret in the server's JSON reply makes the upload fail even though the HTTP
        // status is 200.
        answer = "{\"ret\":-3,\"msg\":\"refused\"}";
        assertTrue(!upload(writeLogs(), "report2")[0]);
        assertEquals(Arrays.asList("0"), results);
        assertTrue(events.toString(), !events.contains("vb_log_upload_all_success"));
    }

    @Test
    public void extrasInChineseStillUpload() throws Exception {
        // The extras map keeps this entry across the call, so non-ASCII text is sent along with
        // the upload.
        extras.put("feedback", "直播卡顿");
        assertTrue(upload(writeLogs(), "report3")[0]);
        assertEquals(Arrays.asList("1"), results);
    }

    @Test
    public void aSubPackageThatCannotBePackedFailsTheUpload() throws Exception {
        // a folder without files packs into no zip
        File empty = new File(RuntimeEnvironment.getApplication().getFilesDir(), "no-logs");
        empty.mkdirs();
        assertTrue(!upload(Arrays.asList(empty), "report4")[0]);
    }

    @Test
    public void eachSubPackageIsHandedOnWithItsPositionAndTheTotal() throws Exception {
        final List<String> packs = new CopyOnWriteArrayList<>();
        final CountDownLatch done = new CountDownLatch(2);
        // a limit of one byte puts each file in a group of its own
        new FilePacker(RuntimeEnvironment.getApplication().getCacheDir().getPath())
                .packInBatches(writeLogs(), 1, "r5", new IPackCallback() {
                    public void onSubPackSuccess(String zipFilePath, int index, int subPackCount) {
                        packs.add(index + " of " + subPackCount);
                        done.countDown();
                    }

                    public void onSubPackFail(String errMessage, int index) {
                    }
                });
        assertTrue(done.await(20, TimeUnit.SECONDS));
        assertEquals(Arrays.asList("1 of 2", "2 of 2"), packs);
    }

    @Test
    public void aSubPackageThatCannotBeWrittenOutFailsItsPacking() throws Exception {
        // the zip's place is a full device, as on a full disk
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "full");
        dir.mkdirs();
        // Writes to /dev/full fail on Linux as if the disk were full. The link sits where the test
        // expects the packer to write report r6's zip.
        java.nio.file.Files.createSymbolicLink(new File(dir, "r60.zip").toPath(), java.nio.file.Paths.get("/dev/full"));
        final List<String> packs = new CopyOnWriteArrayList<>();
        final CountDownLatch done = new CountDownLatch(1);
        // A 1 MB limit keeps both small files in one group, so exactly one callback is expected,
        // and it must be the failure.
        new FilePacker(dir.getPath() + File.separator).packInBatches(writeLogs(), 1024 * 1024, "r6", new IPackCallback() {
            public void onSubPackSuccess(String zipFilePath, int index, int subPackCount) {
                packs.add("packed");
                done.countDown();
            }

            public void onSubPackFail(String errMessage, int index) {
                packs.add("failed");
                done.countDown();
            }
        });
        assertTrue(done.await(20, TimeUnit.SECONDS));
        assertEquals(Arrays.asList("failed"), packs);
    }

    @Test
    public void aNameFilterFindsTheFilesItNames() throws Exception {
        List<File> files = writeLogs();
        // The pattern matches only names starting with "a.", so only a.xlog, the first file
        // written, is found.
        assertEquals(files.subList(0, 1),
                FileFinder.filterFiles(new FileNameFilter("^a\\."), files.get(0).getParentFile()));
    }

    /**
     * Fixed device and app details handed to the SDK at init. Values not needed here are null.
     */
    private static class BaseInfo implements ILogBaseInfoCallback {
        public String getQQUin() { return null; }
        public String getQIMEI() { return "qimei"; }
        public String getQQOpenId() { return null; }
        public String getVersionName() { return "1.0"; }
        public String getAndroidVersion() { return "15"; }
        public String getTVKCurrentVersion() { return null; }
        public String getAndroidId() { return null; }
        public String getGUID() { return "guid"; }
        public String getOMGID() { return null; }
        public String getAppName() { return "SportsAnchor"; }
        public String getNetWorkType() { return "wifi"; }
        public String getVUId() { return null; }
        public String getBucketId() { return null; }
        /**
         * The same 1 MB figure used as the limit in the single-failure packing test.
         */
        public int getMaxSubpackage() { return 1024 * 1024; }
        public int getLogType() { return 1; }
        public String isSDCardExist() { return "false"; }
    }
}
