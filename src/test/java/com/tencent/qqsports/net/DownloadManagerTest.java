/*
 * Runs the download manager end to end under Robolectric against local HTTP servers. Every test
 * first calls startWithFile, which starts the app and the local API server and finishes
 * syncInitConfig before any startDownload. Each test then waits on a Result listener whose
 * volatile fields are written by download callbacks on other threads, and checks the file on disk.
 * The first three tests serve files through ApiServer. The last two run their own HttpServer to
 * script range handling: one server refuses ranges, and the other cuts a transfer short.
 */
package com.tencent.qqsports.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.tencent.qqsports.common.BaseTestSupport;
import com.sun.net.httpserver.HttpServer;
import com.tencent.qqsports.anchor.initconfig.DownloadInitConfig;
import com.tencent.qqsports.download.BaseDownloader;
import com.tencent.qqsports.download.DownloadManager;
import com.tencent.qqsports.download.Downloader;
import com.tencent.qqsports.download.listener.DownloadRequest;
import com.tencent.qqsports.download.listener.SimpleDownloadListener;
import com.tencent.qqsports.jsbridge.webdown.WebDownloadBridgeMgr;
import com.tencent.qqsports.jsbridge.webdown.WebDownloadInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadManagerTest {

    /**
     * Records the outcome of one download. In both end callbacks, done is written after filePath
     * or errCode, so a waiter that sees done also sees the value before it. A pause sets only
     * paused, so a waiter on done keeps waiting across a pause and resume.
     */
    static class Result extends SimpleDownloadListener {
        volatile String filePath;
        volatile int errCode;
        volatile boolean done;
        volatile boolean paused;

        @Override
        public void onDownloadPaused(String taskId, String url, String path, long completeSize, long totalSize,
                                     int responseCode, DownloadRequest request) {
            paused = true;
        }

        @Override
        public void onDownloadComplete(String taskId, String url, String path, long completeSize, long totalSize,
                                       DownloadRequest request) {
            filePath = path;
            done = true;
        }

        @Override
        public void onDownloadError(String taskId, String url, String path, long completeSize, long totalSize,
                                    int code, DownloadRequest request) {
            errCode = code;
            done = true;
        }
    }

    /**
     * Starts the API server on a free port (0) and initialises the shared manager under the app's
     * cache directory. It returns size random bytes seeded with size, so the same size always
     * gives the same content; for example, startWithFile(10) returns the 10 bytes from new
     * Random(10).
     */
    private static byte[] startWithFile(int size) throws Exception {
        Application app = BaseTestSupport.startApp();
        ApiServer.start(0);
        // as the app's DownloadInitConfig does: off the main thread
        Thread init = new Thread(() ->
                DownloadManager.getInstance().syncInitConfig(new File(app.getCacheDir(), "downLoad").getAbsolutePath()));
        init.start();
        // Joining makes sure the manager's init has finished before the caller starts a download.
        init.join();
        byte[] data = new byte[size];
        new Random(size).nextBytes(data);
        return data;
    }

    @Test
    public void downloadsFileChecksMd5AndFindsItAgain() throws Exception {
        byte[] data = startWithFile(300_000);
        String url = ApiServer.putFile(data);
        String md5 = ApiServer.md5(data);
        Result result = new Result();
        String taskId = DownloadManager.getInstance().startDownload(url, md5, result);
        // The notice is keyed by the task id that startDownload returned, so it can only be
        // requested after the download has started.
        DownloadManager.getInstance().startNotifyStatusBar(taskId, "Anchor", 0, null);
        BaseTestSupport.waitFor(() -> result.done);
        assertNotNull(result.filePath);
        // the status-bar notice ends as done
        NotificationManager notices = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // This is polled rather than checked once, because the completion notice is not assumed to
        // be posted by the time the listener reports done.
        BaseTestSupport.waitFor(() -> shadowOf(notices).getAllNotifications().stream()
                .anyMatch(n -> "下载完成".contentEquals(n.extras.getCharSequence(Notification.EXTRA_TEXT))));
        assertArrayEquals(data, Files.readAllBytes(new File(result.filePath).toPath()));
        // A second lookup with the same task id, url and md5 finds the finished file at the path
        // the completion callback reported.
        assertEquals(result.filePath, DownloadManager.getInstance().syncGetDownloadFilePath(taskId, url, md5));
    }

    @Test
    public void wrongMd5EndsAsErrorAndLeavesNoFile() throws Exception {
        byte[] data = startWithFile(4096);
        String url = ApiServer.putFile(data);
        Result result = new Result();
        // This md5 has the right form but does not match the data. The download runs to its end
        // and then fails the check, so only onDownloadError fires and filePath stays null.
        String taskId = DownloadManager.getInstance().startDownload(url, "0123456789abcdef0123456789abcdef", result);
        BaseTestSupport.waitFor(() -> result.done);
        assertEquals(Downloader.ERROR_MD5, result.errCode);
        assertNull(result.filePath);
        // Even without an md5 to match, the lookup finds nothing, so the failed check left no file
        // behind.
        assertNull(DownloadManager.getInstance().syncGetDownloadFilePath(taskId, url, null));
    }

    @Test
    public void missingFileReportsHttpStatus() throws Exception {
        // Called only for the app and manager start-up; the returned bytes are not used.
        startWithFile(10);
        Result result = new Result();
        DownloadManager.getInstance().startDownload(ApiServer.baseUrl() + "/files/none", null, result);
        BaseTestSupport.waitFor(() -> result.done);
        // The error code is the HTTP status itself, here 404 for a path the API server does not
        // know.
        assertEquals(404, result.errCode);
    }
    /**
     * An interrupted download resumes: the app's file-info query (DownloadInitConfig's HEAD request) finds a
     * server that takes no ranges, which refuses a range request, so the whole file is asked for again.
     */
    @Test
    public void resumeFromAServerThatTakesNoRangesFetchesTheWholeFile() throws Exception {
        NetTestSupport.startHttp();
        DownloadInitConfig.init();
        byte[] data = startWithFile(200_000);
        CountDownLatch paused = new CountDownLatch(1);
        AtomicInteger transfers = new AtomicInteger();
        // Port 0 lets the system pick a free port, which the URL below reads back.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/f", exchange -> {
            exchange.getResponseHeaders().set("Accept-Ranges", "none");
            // A HEAD answers 200 with no body (length -1), and any request carrying a Range header
            // gets 416. Only a plain GET receives file bytes.
            if ("HEAD".equals(exchange.getRequestMethod()) || exchange.getRequestHeaders().containsKey("Range")) {
                exchange.sendResponseHeaders("HEAD".equals(exchange.getRequestMethod()) ? 200 : 416, -1);
                exchange.close();
                return;
            }
            exchange.sendResponseHeaders(200, data.length);
            OutputStream out = exchange.getResponseBody();
            // Counts the plain GETs, so only the first one stalls and later ones send the whole
            // file.
            if (transfers.getAndIncrement() == 0) {
                // the first transfer stalls half way until the download is paused, then sends a little more
                out.write(data, 0, data.length / 2);
                out.flush();
                try {
                    paused.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                // For 200 000 bytes this sends bytes 100 000 to 101 023, after the pause has been
                // requested.
                out.write(data, data.length / 2, 1024);
                out.flush();
                return;
            }
            out.write(data);
            out.close();
        });
        server.start();
        try {
            Result result = new Result();
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/f";
            String taskId = DownloadManager.getInstance().startDownload(url, ApiServer.md5(data), result);
            // The temp file path is derived from the task id, so it can be watched before the
            // download ends.
            File temp = new File(BaseDownloader.getDownloadTempFilePath(taskId));
            // Waiting for bytes on disk makes the pause land on a partly written download.
            BaseTestSupport.waitFor(() -> temp.length() > 0);
            DownloadManager.getInstance().pauseDownload(taskId);
            // Releasing the stalled server only after pauseDownload means the extra 1 024 bytes
            // arrive after the pause request.
            paused.countDown();
            BaseTestSupport.waitFor(() -> result.paused);

            DownloadManager.getInstance().resumeDownload(taskId);
            BaseTestSupport.waitFor(() -> result.done);
            assertNotNull(result.filePath);
            // Besides this byte comparison, the md5 given at the start is also checked by the
            // manager before it reports completion.
            assertArrayEquals(data, Files.readAllBytes(new File(result.filePath).toPath()));
        } finally {
            server.stop(0);
        }
    }

    /** A transfer that the server cuts short fails, and the next try asks only for the rest. */
    @Test
    public void transferCutShortResumesWhereItStopped() throws Exception {
        byte[] data = startWithFile(100_000);
        // 30 000 of the 100 000 bytes, which is the 30 % the bridge is expected to report below.
        int cut = 30_000;
        AtomicReference<String> range = new AtomicReference<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/f", exchange -> {
            String asked = exchange.getRequestHeaders().getFirst("Range");
            OutputStream out = exchange.getResponseBody();
            if ("HEAD".equals(exchange.getRequestMethod())) {
                exchange.sendResponseHeaders(200, -1);
            } else if (asked == null) {
                // the connection closes after the first 30 000 bytes of the length it announced
                exchange.sendResponseHeaders(200, data.length);
                out.write(data, 0, cut);
                out.flush();
            } else {
                range.set(asked);
                // Strips every non-digit from the header, so "bytes=30000-" gives 30000. This only
                // reads an open-ended range correctly.
                int from = Integer.parseInt(asked.replaceAll("\\D", ""));
                // 206 with the remaining 70 000 bytes when from is 30 000.
                exchange.sendResponseHeaders(206, data.length - from);
                out.write(data, from, data.length - from);
            }
            // Closing here ends every branch, and for the plain GET it is what cuts the transfer
            // short.
            exchange.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/f";
            Result first = new Result();
            String taskId = DownloadManager.getInstance().startDownload(url, ApiServer.md5(data), first);
            BaseTestSupport.waitFor(() -> first.done);
            // an error, not a finished file that fails its md5 check
            assertNull(first.filePath);
            assertNotEquals(Downloader.ERROR_MD5, first.errCode);
            // the web download bridge reports the 30 % that came
            WebDownloadInfo query = new WebDownloadInfo();
            query.taskId = taskId;
            // -1 marks that no answer has come yet, since a real progress value is never negative.
            AtomicInteger progress = new AtomicInteger(-1);
            WebDownloadBridgeMgr.queryDownload(query, answer -> progress.set(answer.progress));
            BaseTestSupport.waitFor(() -> progress.get() >= 0);
            // 30 000 of 100 000 bytes is 30.
            assertEquals(30, progress.get());

            Result second = new Result();
            // A second start of the same url and md5, with a new listener, picks up the 30 000
            // bytes already on disk.
            DownloadManager.getInstance().startDownload(url, ApiServer.md5(data), second);
            BaseTestSupport.waitFor(() -> second.done);
            // The exact header proves the second try asked only for the bytes from the cut onward.
            assertEquals("bytes=" + cut + "-", range.get());
            assertArrayEquals(data, Files.readAllBytes(new File(second.filePath).toPath()));
        } finally {
            server.stop(0);
        }
    }
}
