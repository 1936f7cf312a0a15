package com.tencent.qqsports.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.tencent.qqsports.common.BaseTestSupport;
import com.tencent.qqsports.config.remoteConfig.RemoteConfigManger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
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
}
