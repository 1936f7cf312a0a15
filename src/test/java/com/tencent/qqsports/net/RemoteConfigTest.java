package com.tencent.qqsports.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.tencent.qqsports.common.BaseTestSupport;
import com.tencent.qqsports.config.remoteConfig.RemoteConfigManger;
import com.tencent.qqsports.httpengine.HttpDnsConfigMgr;
import com.tencent.qqsports.okhttp.OkHttpDns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RemoteConfigTest {

    @Test
    public void fetchedConfigIsServedToCallers() throws Exception {
        NetTestSupport.startHttp();
        Map<String, Object> config = ApiServer.state("config", ConcurrentHashMap::new);
        config.put("redDotMerge", Arrays.asList("fans", "comment"));
        config.put("jumpSchemeList", Arrays.asList("sportsapp://"));
        AtomicBoolean loaded = new AtomicBoolean();
        RemoteConfigManger.getInstance().startRemoteConfig(() -> loaded.set(true));
        BaseTestSupport.waitFor(loaded::get);
        assertEquals(Arrays.asList("fans", "comment"), RemoteConfigManger.getInstance().getRedDotMerge());
        // the served scheme list replaces the built-in one
        assertTrue(RemoteConfigManger.getInstance().supportWebScheme("sportsapp://match"));
        assertFalse(RemoteConfigManger.getInstance().supportWebScheme("weixin://open"));
    }

    @Test
    public void configuredHostsResolveThroughTheHttpDnsServer() throws Exception {
        NetTestSupport.startHttp();
        Map<String, Object> httpDns = new LinkedHashMap<>();
        httpDns.put("on", "1");
        httpDns.put("activeTime", "600");
        httpDns.put("hosts", Arrays.asList("localhost"));
        ApiServer.state("config", ConcurrentHashMap::new).put("httpDns", httpDns);
        RemoteConfigManger.getInstance().startRemoteConfig(null);
        try {
            BaseTestSupport.waitFor(() -> "127.0.0.1".equals(HttpDnsConfigMgr.getInstance().getIpFromHost("localhost")));
            assertEquals("127.0.0.1", OkHttpDns.getInstance().lookup("localhost").get(0).getHostAddress());
            // a host that is not on the list is left to the system resolver
            assertNull(HttpDnsConfigMgr.getInstance().getIpFromHost("other.example"));
        } finally {
            HttpDnsConfigMgr.getInstance().updateHosts(null, 0);
        }
    }
}
