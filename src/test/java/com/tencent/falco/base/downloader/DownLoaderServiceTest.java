/*
 * Runs the downloader against a JDK HttpServer on a loopback port picked at bind time. The server
 * sends a fixed body at /res.zip and a bodyless 404 at /missing.zip. setUp starts the server and
 * initialises the live SDK synchronously. Two tests take DownLoaderInterface from the live engine;
 * the third builds DownLoaderImp by hand after HalleyHelper.init. The shared listener and the
 * third test's listener write into one results list, and awaitResult pumps the main looper until
 * its first entry appears.
 */
package com.tencent.falco.base.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.tencent.falco.base.downloader.core.DownLoaderImp;
import com.tencent.falco.base.downloader.core.HalleyHelper;
import com.tencent.falco.base.libapi.downloader.DownLoaderInterface;
import com.tencent.falco.base.libapi.downloader.IDownLoaderListener;
import com.tencent.ilive.LiveConfig;
import com.tencent.ilive.LiveSDK;
import com.tencent.ilive.enginemanager.BizEngineMgr;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The SDK's downloader service, taken from the registry as the SDK builds it, fetching from a local server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DownLoaderServiceTest {
    /**
     * Both the served response and the expected file content, so a match shows the bytes reached
     * disk unchanged.
     */
    private static final byte[] BODY = "gift resource bytes".getBytes(StandardCharsets.UTF_8);

    private HttpServer server;
    /**
     * Filled by listener callbacks. awaitResult stops at the first entry, so each test checks
     * index 0.
     */
    private final List<String> results = new ArrayList<>();

    /**
     * Records only success and failure; progress and state changes are ignored so the list holds
     * the outcome.
     */
    private final IDownLoaderListener listener = new IDownLoaderListener() {
        @Override
        public void onSuccess(String url, String filePath) {
            results.add("success " + filePath);
        }

        @Override
        public void onFail(int errorCode, String url, String filePath) {
            results.add("fail " + errorCode + " " + filePath);
        }

        @Override
        public void onProgress(String url, long fileLength, int percent, int speed) {
        }

        @Override
        public void onDownloadStateChanged(int state, String url, String filePath, int errorCode) {
        }
    };

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which url() reads back; a backlog of 0 takes
        // the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/res.zip", exchange -> {
            // The content length is set from BODY, so the client can tell when the body is
            // complete.
            exchange.sendResponseHeaders(200, BODY.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(BODY);
            }
        });
        server.createContext("/missing.zip", exchange -> {
            // A length of -1 means no response body, and close ends the exchange because no body
            // stream is opened.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
        // Runs for every test, after the server is up; the tests expect it to make the downloader
        // service available from BizEngineMgr's live engine.
        LiveSDK.initSync(RuntimeEnvironment.getApplication(), new LiveConfig(), null);
    }

    @After
    public void tearDown() {
        // A delay of 0 stops the server at once and frees its port.
        server.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    private void awaitResult() throws InterruptedException {
        // Up to 500 passes of idling then a 10 ms sleep, about 5 seconds. Idling first delivers
        // callbacks already posted to the main looper.
        for (int i = 0; i < 500 && results.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void downloadsFileThroughTheServiceToItsSavePath() throws Exception {
        DownLoaderInterface downLoader = BizEngineMgr.getInstance().getLiveEngine().getService(DownLoaderInterface.class);
        assertNotNull(downLoader);
        Context context = RuntimeEnvironment.getApplication();
        File target = new File(context.getFilesDir(), "gift/res.zip");

        // The arguments 2 and -1 are passed as given. The gift directory is not made by the test,
        // so the downloader has to create it before the file can be read back.
        downLoader.start(url("/res.zip"), target.getPath(), 2, -1, listener);
        awaitResult();

        assertEquals("success " + target.getPath(), results.get(0));
        assertEquals("gift resource bytes", new String(Files.readAllBytes(target.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void serverErrorEndsInFailWithTheHttpStatusAndNoFile() throws Exception {
        DownLoaderInterface downLoader = BizEngineMgr.getInstance().getLiveEngine().getService(DownLoaderInterface.class);
        File target = new File(RuntimeEnvironment.getApplication().getFilesDir(), "gift/missing.zip");

        downLoader.start(url("/missing.zip"), target.getPath(), 2, -1, listener);
        awaitResult();

        // The fail code is the HTTP status, and no file is left at the target.
        assertEquals("fail 404 " + target.getPath(), results.get(0));
        assertFalse(target.exists());
    }

    @Test
    public void listenerGivenToStartHearsTheFinishedDownload() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // DownLoaderImp is used here without the SDK registry, so its helper is initialised by
        // hand, with the helper's own sAppId, before onCreate.
        HalleyHelper.init(context, HalleyHelper.sAppId);
        DownLoaderImp downLoader = new DownLoaderImp();
        downLoader.onCreate(context);
        File target = new File(context.getFilesDir(), "gift/direct.zip");

        downLoader.start(url("/res.zip"), target.getPath(), 2, -1, new IDownLoaderListener() {
            @Override
            public void onSuccess(String url, String filePath) {
            }

            @Override
            public void onFail(int errorCode, String url, String filePath) {
            }

            @Override
            public void onProgress(String url, long fileLength, int percent, int speed) {
            }

            @Override
            public void onDownloadStateChanged(int state, String url, String filePath, int errorCode) {
                // Only states 0 and 1 are logged; the test expects state 0 first.
                if (state == 0 || state == 1) {
                    results.add("state " + state + " " + filePath);
                }
            }
        });
        awaitResult();

        // The state callback is matched against the absolute path, while the other tests match
        // getPath.
        assertEquals("state 0 " + target.getAbsolutePath(), results.get(0));
        assertEquals("gift resource bytes", new String(Files.readAllBytes(target.toPath()), StandardCharsets.UTF_8));
    }
}
