package com.tencent.qqsports.imagefetcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.common.memory.MemoryTrimType;
import com.facebook.common.memory.MemoryTrimmable;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.FadeDrawable;
import com.sun.net.httpserver.HttpServer;
import com.tencent.qqsports.anchor.initconfig.FrescoInitConfig;
import com.tencent.qqsports.common.BaseTestSupport;
import com.tencent.qqsports.config.remoteConfig.RemoteConfigManger;
import com.tencent.qqsports.httpengine.http.HttpUtils;
import com.tencent.qqsports.imagefetcher.core.ImageFetchProcessKt;
import com.tencent.qqsports.imagefetcher.view.CompoundImageView;
import com.tencent.qqsports.imagefetcher.view.RecyclingImageView;
import com.tencent.qqsports.widgets.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

import apiserver.ApiServer;

/**
 * The image pipeline as the app's start sets it up (FrescoInitConfig.initConfig), loading pictures
 * from an image server on this machine into the recycling image views.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageFetcherTest {
    private static final List<ActivityController<Activity>> STARTED = new ArrayList<>();
    private HttpServer server;
    private final AtomicReference<String> acceptHeader = new AtomicReference<>();
    private final AtomicReference<String> userAgent = new AtomicReference<>();

    @Before
    public void setUp() throws Exception {
        BaseTestSupport.startApp();
        FrescoInitConfig.initConfig();
        byte[] png = png(40, 30);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/pic.png", exchange -> {
            acceptHeader.set(exchange.getRequestHeaders().getFirst("Accept"));
            userAgent.set(exchange.getRequestHeaders().getFirst("User-Agent"));
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, png.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(png);
            }
        });
        server.createContext("/pic.sharpp", exchange -> {
            byte[] body = "SHARPP\u0000\u0001 no native decoder here".getBytes("US-ASCII");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.createContext("/missing.png", exchange -> {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
        // the activities it started are stopped, as the app finds the foreground on a fresh start
        for (ActivityController<?> page : STARTED) {
            page.pause().stop().destroy();
        }
        STARTED.clear();
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    private static byte[] png(int w, int h) throws Exception {
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** A two-frame GIF. */
    private static byte[] gif(int w, int h) throws Exception {
        ImageWriter writer = ImageIO.getImageWritersByFormatName("gif").next();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ImageOutputStream stream = ImageIO.createImageOutputStream(out)) {
            writer.setOutput(stream);
            writer.prepareWriteSequence(null);
            for (int i = 0; i < 2; i++) {
                BufferedImage frame = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
                frame.setRGB(i, 0, 0xff0000);
                writer.writeToSequence(new IIOImage(frame, null, null), null);
            }
            writer.endWriteSequence();
        }
        return out.toByteArray();
    }

    private static RecyclingImageView shownImageView() {
        ActivityController<Activity> page = Robolectric.buildActivity(Activity.class).setup();
        STARTED.add(page);
        Activity activity = page.get();
        FrameLayout root = new FrameLayout(activity);
        RecyclingImageView view = new RecyclingImageView(activity);
        root.addView(view, new ViewGroup.LayoutParams(100, 80));
        activity.setContentView(root);
        return view;
    }

    private static class Result implements IImgResultListener {
        final List<String> events = new ArrayList<>();

        @Override
        public void onGetImgSuccess(String url, int originW, int originH) {
            events.add("ok " + originW + "x" + originH);
        }

        @Override
        public void onGetImgFailed(String url) {
            events.add("failed");
        }
    }

    private static void waitForResult(RecyclingImageView view, Result result) throws InterruptedException {
        BaseTestSupport.waitFor(() -> {
            view.getViewTreeObserver().dispatchOnPreDraw();
            return !result.events.isEmpty();
        });
    }

    @Test
    public void loadsAPictureFromTheImageServerIntoTheView() throws Exception {
        assertTrue(FrescoManager.isInited());
        assertTrue(Fresco.hasBeenInitialized());
        RecyclingImageView view = shownImageView();
        Result result = new Result();
        ImageFetcher.with(view).url(url("/pic.png")).resultListener(result).load();
        waitForResult(view, result);

        assertEquals("ok 40x30", result.events.get(0));
        // the fetcher tells the server the formats that the remote config allows, and who asks
        assertEquals(RemoteConfigManger.getInstance().getSupportImgHeader(), acceptHeader.get());
        assertTrue(userAgent.get(), userAgent.get().contains(HttpUtils.getAppUserAgent()));
    }

    @Test
    public void aSharpPPictureWithoutTheNativeDecoderReportsFailure() throws Exception {
        RecyclingImageView view = shownImageView();
        Result result = new Result();
        ImageFetcher.with(view).url(url("/pic.sharpp")).resultListener(result).load();
        waitForResult(view, result);
        assertEquals("failed", result.events.get(0));
    }

    @Test
    public void savingAnUnreadableSharpPStreamReportsTheFailure() {
        List<String> failed = new ArrayList<>();
        com.tencent.sharpP.SharpPWorker.decodeSharpP("https://img.example/a.sharpp", "a", new IImgSaveListener() {
            @Override
            public void onSaveImgSuccess(String imgUrl, String resPath) {
            }

            @Override
            public void onSaveImgFailed(String imgUrl) {
                failed.add(imgUrl);
            }
        }, new java.io.InputStream() {
            @Override
            public int read() throws java.io.IOException {
                throw new java.io.IOException("unreadable");
            }
        }, true);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(java.util.Collections.singletonList("https://img.example/a.sharpp"), failed);
    }

    private static boolean layerOn(RecyclingImageView view, int layer) {
        // the hierarchy's fade drawable: 1 is the placeholder (shown on failure too, as no view sets a failure image), 2 the picture
        return ((FadeDrawable) view.getHierarchy().getTopLevelDrawable().getCurrent()).isLayerOn(layer);
    }

    @Test
    public void picturesComeFromTheImageHostFilesAndResourcesAndAFailureShowsThePlaceholder() throws Exception {
        ApiServer.start(0);
        String hosted = ApiServer.putFile(png(64, 48));
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "local.png");
        Files.write(file.toPath(), png(20, 10));
        RecyclingImageView view = shownImageView();

        Result failed = new Result();
        ImageFetcher.with(view).url(url("/missing.png")).placeHolderRes(R.drawable.arrowsup12_blue1).resultListener(failed).load();
        waitForResult(view, failed);
        assertEquals("failed", failed.events.get(0));
        assertTrue(view.getHierarchy().hasPlaceholderImage());
        assertTrue(layerOn(view, 1));

        String[] urls = {hosted, "file://" + file.getAbsolutePath(), ImageFetcherUtils.getLocalResUrl(R.drawable.arrowsup12_blue1)};
        String[] sizes = {"ok 64x48", "ok 20x10", "ok 24x24"};
        for (int i = 0; i < urls.length; i++) {
            Result result = new Result();
            ImageFetcher.with(view).url(urls[i]).resultListener(result).load();
            waitForResult(view, result);
            assertEquals(urls[i], sizes[i], result.events.get(0));
        }
        assertTrue(layerOn(view, 2));
        assertFalse(layerOn(view, 1));
        // an animated GIF shown still (its first frame): Fresco's animated GIF decoder is native
        Result still = new Result();
        ImageFetcher.with(view).url(ApiServer.putFile(gif(16, 8))).forceStatic(true).resultListener(still).load();
        waitForResult(view, still);
        assertEquals("ok 16x8", still.events.get(0));
    }

    /** The compound view's four-argument load asks for the full picture as it is, animated or not. */
    @Test
    public void theCompoundViewsFullPictureIsNotForcedStill() {
        CompoundImageView compound = new CompoundImageView(RuntimeEnvironment.getApplication());
        compound.loadImage("GIF", url("/pic.gif"), null, false);
        RecyclingImageView content = compound.findViewById(com.tencent.qqsports.imagefetcher.R.id.img_view_content);
        assertFalse(ImageFetchProcessKt.getLoadParam(content).forceAnimToStatic);
    }

    @Test
    public void lowMemoryWarningTrimsTheRegisteredCachesOnly() {
        List<MemoryTrimType> trims = new ArrayList<>();
        MemoryTrimmable trimmable = trims::add;
        ImageMemTrimmer trimmer = ImageMemTrimmer.getInstance();
        trimmer.registerMemoryTrimmable(trimmable);
        try {
            trimmer.onMemoryLowInfo(70, 100, 70);
            assertFalse(trims.contains(MemoryTrimType.OnSystemLowMemoryWhileAppInForeground));
            trimmer.onMemoryLowWarning(85, 100, 85);
            assertEquals(1, trims.size());
            assertEquals(MemoryTrimType.OnSystemLowMemoryWhileAppInForeground, trims.get(0));
        } finally {
            trimmer.unregisterMemoryTrimmable(trimmable);
        }
    }
}
