package com.tencent.qqsports.anchor.initconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.tencent.mars.xlog.Log;
import com.tencent.mars.xlog.Xlog;
import com.tencent.qqsports.anchor.AnchorTestSupport;
import com.tencent.qqsports.common.BaseTestSupport;
import com.tencent.qqsports.common.NetworkChangeReceiver;
import com.tencent.qqsports.config.URLConstants;
import com.tencent.qqsports.httpengine.netreq.DataGetReqParser;
import com.tencent.qqsports.httpengine.netreq.HttpReqListener;
import com.tencent.qqsports.httpengine.netreq.NetRequest;
import com.tencent.qqsports.imagefetcher.FrescoManager;
import com.tencent.qqsports.log.upload.UploadLogSdkExe;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.privacy.PrivacyWebViewDialogFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.ZipInputStream;

import apiserver.ApiServer;
import projectionserver.ProjectionServer;

/**
 * What the app's start sets up of base, net and image once the privacy policy is agreed
 * (QQSportsLiveApplication.tryInitInMainProcess, AppInitConfig.onAppInit): file logging and the log
 * upload to the upload server's replacement, requests to the API server, Fresco, network notices.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseNetImageStartTest {

    @After
    public void tearDown() {
        // what the start leaves behind in statics: later tests start as a first start
        Loger.setLogImpl(null);
        Log.setLogImp(null);
        PrivacyWebViewDialogFragment.setHasAgreedPrivacyPolicy(false);
        NetworkChangeReceiver.getInstance().release(RuntimeEnvironment.getApplication());
    }

    @Test
    public void startAfterConsentLogsToFilesUploadsThemAndServesRequestsAndPictures() throws Exception {
        ApiServer.start(0);
        ApiServer.reset();
        URLConstants.setApiServer(ApiServer.baseUrl());
        // the start also reaches the TV-projection client, which reads its server setting once
        ProjectionServer.start();
        System.setProperty("projection.server", ProjectionServer.url());
        AnchorTestSupport.startAgreed();

        Application app = RuntimeEnvironment.getApplication();
        assertTrue(FrescoManager.isInited());
        assertTrue(shadowOf(app).getRegisteredReceivers().stream()
                .anyMatch(w -> w.broadcastReceiver == NetworkChangeReceiver.getInstance()));

        AtomicReference<Object> answer = new AtomicReference<>();
        new DataGetReqParser(URLConstants.getUrl() + "init/config", Map.class, new HttpReqListener() {
            @Override
            public void onReqComplete(NetRequest request, Object data, Object extra) {
                answer.set(data);
            }

            @Override
            public void onReqError(NetRequest request, int retCode, String retMsg, Object extra) {
                answer.set("error " + retCode);
            }
        }).start();
        BaseTestSupport.waitFor(() -> answer.get() != null);
        assertTrue(String.valueOf(answer.get()), answer.get() instanceof Map);

        BaseTestSupport.waitFor(() -> Log.getImpl() instanceof Xlog);
        Loger.i("LiveRoom", "enter room 1234");
        AtomicReference<Boolean> uploaded = new AtomicReference<>();
        UploadLogSdkExe.uploadLogFile(uploaded::set);
        BaseTestSupport.waitFor(() -> uploaded.get() != null);
        assertTrue(uploaded.get());
        @SuppressWarnings("unchecked")
        List<Map<String, Object>> logs = (List<Map<String, Object>>) ApiServer.STATE.get("logUploads");
        assertEquals(1, logs.size());
        assertEquals("terminal_log", logs.get(0).get("channel"));
        String text = unzip((String) logs.get(0).get("url"));
        assertTrue(text, text.contains("LiveRoom: enter room 1234"));
    }

    /** The text of the stored zip's first entry; the upload SDK packs the app's log zip in its own zip. */
    private static String unzip(String url) throws Exception {
        byte[] data;
        try (InputStream in = new URL(url).openStream()) {
            data = in.readAllBytes();
        }
        while (data.length > 1 && data[0] == 'P' && data[1] == 'K') {
            try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(data))) {
                assertNotNull(zip.getNextEntry());
                data = zip.readAllBytes();
            }
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
