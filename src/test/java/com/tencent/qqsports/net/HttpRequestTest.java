/*
 * Drives the app's HTTP request stack against the local API server that NetTestSupport.startHttp
 * points the API hosts at. get sends a DataGetReqParser to URLConstants.getUrl() plus a path and
 * blocks until the Result listener reports success or an error. The last test checks only URL
 * rewriting for the debug environment and sends no request.
 */
package com.tencent.qqsports.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.tencent.qqsports.common.BaseTestSupport;
import com.tencent.qqsports.config.URLConstants;
import com.tencent.qqsports.httpengine.HttpEngineConfig;
import com.tencent.qqsports.httpengine.netreq.DataGetReqParser;
import com.tencent.qqsports.httpengine.netreq.HttpReqListener;
import com.tencent.qqsports.httpengine.netreq.NetRequest;
import com.tencent.qqsports.httpengine.redirect.HttpUrlRedirectMgr;
import com.tencent.qqsports.upgrade.pojo.CheckVersionPO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.LinkedHashMap;
import java.util.Map;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpRequestTest {

    /**
     * Keeps the parsed model or the error code. done is written last in each callback, so a waiter
     * that sees it also sees data or errCode.
     */
    static class Result implements HttpReqListener {
        volatile Object data;
        volatile int errCode;
        volatile boolean done;

        @Override
        public void onReqComplete(NetRequest request, Object response, Object extra) {
            data = response;
            done = true;
        }

        @Override
        public void onReqError(NetRequest request, int retCode, String retMsg, Object extra) {
            errCode = retCode;
            done = true;
        }
    }

    /**
     * Blocks the test thread until either callback fires; the path is appended to the configured
     * API base URL.
     */
    private static Result get(String path, Class<?> clazz) throws InterruptedException {
        Result result = new Result();
        new DataGetReqParser(URLConstants.getUrl() + path, clazz, result).start();
        BaseTestSupport.waitFor(() -> result.done);
        return result;
    }

    @Test
    public void getRequestParsesServerDataIntoTheModel() throws Exception {
        NetTestSupport.startHttp();
        Map<String, Object> release = new LinkedHashMap<>();
        release.put("updateType", "11");
        release.put("version", "9.1.0");
        release.put("downUrl", "http://127.0.0.1/app.apk");
        // The "release" entry in the server's shared state is what its checkVersion endpoint
        // compares the client version against.
        ApiServer.STATE.put("release", release);

        Result older = get("live/checkVersion?version=9.0.5", CheckVersionPO.class);
        CheckVersionPO po = (CheckVersionPO) older.data;
        // Client 9.0.5 is older than the served 9.1.0, so the server's updateType 11 and its
        // version reach the model.
        assertEquals(11, po.updateType);
        assertEquals("9.1.0", po.version);

        Result same = get("live/checkVersion?version=9.1.0", CheckVersionPO.class);
        // When the client already has 9.1.0, updateType comes back as 0.
        assertEquals(0, ((CheckVersionPO) same.data).updateType);
    }

    @Test
    public void serverRefusalAndMissingEndpointReachTheListenerAsErrors() throws Exception {
        NetTestSupport.startHttp();
        // Without a version parameter the server refuses the request, and the refusal reaches
        // onReqError with a nonzero code.
        Result refused = get("live/checkVersion", CheckVersionPO.class);
        assertTrue(refused.errCode != 0);
        Result missing = get("no/such/endpoint", CheckVersionPO.class);
        assertTrue(missing.errCode != 0);
        assertEquals(null, missing.data);
    }

    @Test
    public void debugEnvironmentRewritesOnlyTheAppHosts() {
        BaseTestSupport.startApp();
        // the debug page's last environment is the test one
        Integer[] envs = URLConstants.ENV_INT_LIST;
        // Selects the last entry of the environment list.
        HttpEngineConfig.setHttpEnv(URLConstants.envConfig(envs[envs.length - 1]));
        try {
            String url = HttpUrlRedirectMgr.getInstance().interceptUrl("https://" + URLConstants.APP_HOST_NAME + "/live/like?roomID=1");
            // In that environment the app host gains a "dev" prefix; the URL is passed as the
            // failure message.
            assertTrue(url, url.startsWith("https://dev" + URLConstants.APP_HOST_NAME + "/live/like"));
            assertFalse(URLConstants.isReleaseEnv());
            // A host that is not the app's passes through unchanged.
            assertEquals("http://127.0.0.1:8/live/like", HttpUrlRedirectMgr.getInstance().interceptUrl("http://127.0.0.1:8/live/like"));
        } finally {
            // This sits in finally, so the environment set above is cleared even when an assertion
            // fails.
            HttpEngineConfig.setHttpEnv(null);
        }
    }
}
