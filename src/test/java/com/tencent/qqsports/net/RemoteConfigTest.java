package com.tencent.qqsports.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.tencent.qqsports.common.BaseTestSupport;
import com.tencent.qqsports.common.manager.FileManager;
import com.tencent.qqsports.config.URLConstants;
import com.tencent.qqsports.config.remoteConfig.RemoteConfigManger;
import com.tencent.qqsports.config.remoteConfig.pojo.RemoteConfigPO;
import com.tencent.qqsports.config.userlevel.UserLevelConfigManager;
import com.tencent.qqsports.config.vip.VipView;
import com.tencent.qqsports.httpengine.HttpDnsConfigMgr;
import com.tencent.qqsports.httpengine.datamodel.BaseDataModel;
import com.tencent.qqsports.okhttp.OkHttpDns;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RemoteConfigTest {
    private String serverBefore;
    private RemoteConfigPO configBefore;

    /** A private field of the process's one config manager, which all tests share. */
    private static Field managerField(String name) throws NoSuchFieldException {
        Field field = RemoteConfigManger.class.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /** The shared manager's fetch (null until it first fetches). */
    private static BaseDataModel<?> fetch() {
        try {
            return (BaseDataModel<?>) managerField("mRemoteConfigModel").get(RemoteConfigManger.getInstance());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The app's start, which the shared manager needs, and no fetch in flight. A loading manager drops the next
     * start, and a fetch that an earlier test began (the app's start begins one) stays loading for good when that
     * test ends before the main looper runs its answer: Robolectric drops the queued answer between tests. That
     * fetch is ended, and one fetch runs to its end here (a manager made now also begins one of its own).
     */
    @Before
    public void setUp() throws Exception {
        serverBefore = URLConstants.getApiServer();
        NetTestSupport.startHttp();
        configBefore = (RemoteConfigPO) managerField("mRemoteConfig").get(RemoteConfigManger.getInstance());
        if (fetch() != null) {
            fetch().cancelNetReq();
        }
        AtomicBoolean fetched = new AtomicBoolean();
        RemoteConfigManger.getInstance().startRemoteConfig(() -> fetched.set(true));
        BaseTestSupport.waitFor(() -> fetched.get() && !fetch().isLoading());
    }

    @After
    public void restore() throws Exception {
        // the shared manager holds the config it held before, and the HTTP-DNS hosts are that config's again
        if (fetch() != null) {
            fetch().cancelNetReq();
        }
        managerField("mRemoteConfig").set(RemoteConfigManger.getInstance(), configBefore);
        HttpDnsConfigMgr.getInstance().updateHosts(configBefore == null ? null : configBefore.getHttpDnsList(),
                configBefore == null ? 0 : configBefore.getDnsActiveTime());
        URLConstants.setApiServer(serverBefore);
    }

    @Test
    public void fetchedConfigIsServedToCallers() throws Exception {
        Map<String, Object> config = ApiServer.state("config", ConcurrentHashMap::new);
        config.put("redDotMerge", Arrays.asList("fans", "comment"));
        config.put("jumpSchemeList", Arrays.asList("sportsapp://"));
        Map<String, Object> level3 = new LinkedHashMap<>();
        level3.put("icon", "https://img.example/lv3.png");
        level3.put("width", "30");
        level3.put("height", "15");
        Map<String, Object> growth = new LinkedHashMap<>();
        growth.put("iconSwitch", "1");
        growth.put("levelConfig", Collections.singletonMap("3", level3));
        config.put("growthConfig", growth);
        AtomicBoolean loaded = new AtomicBoolean();
        RemoteConfigManger.getInstance().startRemoteConfig(() -> loaded.set(true));
        BaseTestSupport.waitFor(loaded::get);
        assertEquals(Arrays.asList("fans", "comment"), RemoteConfigManger.getInstance().getRedDotMerge());
        // the served scheme list replaces the built-in one
        assertTrue(RemoteConfigManger.getInstance().supportWebScheme("sportsapp://match"));
        assertFalse(RemoteConfigManger.getInstance().supportWebScheme("weixin://open"));
        // the growth levels reach the user-level helper that the identity views read
        assertEquals("https://img.example/lv3.png", UserLevelConfigManager.getInstance().getUserLevelConfig("3").getIcon());
        assertEquals(2f, UserLevelConfigManager.getInstance().getUserLevelConfig("3").getIconAspect(), 0.001f);
        assertNull(UserLevelConfigManager.getInstance().getUserLevelConfig("4"));
    }

    @Test
    public void aNewStartServesTheStoredConfigWhenTheServerCannotBeReached() throws Exception {
        ApiServer.state("config", ConcurrentHashMap::new).put("redDotMerge", Arrays.asList("stored"));
        RemoteConfigManger.getInstance().startRemoteConfig(null);
        BaseTestSupport.waitFor(() -> FileManager.syncReadFile("remoteConfig") instanceof RemoteConfigPO
                && Arrays.asList("stored").equals(((RemoteConfigPO) FileManager.syncReadFile("remoteConfig")).getRedDotMerge()));
        // the next start (a new process) finds no server: what the last one fetched is served
        URLConstants.setApiServer("http://127.0.0.1:1");
        try {
            Constructor<RemoteConfigManger> start = RemoteConfigManger.class.getDeclaredConstructor();
            start.setAccessible(true);
            RemoteConfigManger next = start.newInstance();
            BaseTestSupport.waitFor(() -> Arrays.asList("stored").equals(next.getRedDotMerge()));
        } finally {
            URLConstants.setApiServer(ApiServer.baseUrl());
        }
    }

    @Test
    public void vipBadgesShowTheServedVipConfig() throws Exception {
        Map<String, Object> vipConfig = ApiServer.state("vipConfig", ConcurrentHashMap::new);
        Map<String, Object> user = new ConcurrentHashMap<>();
        Map<String, Object> badge = new LinkedHashMap<>();
        badge.put("type", "2");
        badge.put("desc", "年费VIP");
        user.put("1", badge);
        vipConfig.put("user", user);
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(RuntimeEnvironment.getApplication()); // the badge's picture view needs it
        }
        VipView view = new VipView(RuntimeEnvironment.getApplication());
        TextView text = view.findViewById(com.tencent.qqsports.config.R.id.txtTxtView);
        // the first badge asks for the config; until it is in, the built-in badges show
        BaseTestSupport.waitFor(() -> view.fillData("1") && "年费VIP".contentEquals(text.getText()));
        assertEquals(View.VISIBLE, text.getVisibility());
        // a type that the served config lacks shows no badge
        assertFalse(view.fillData("13"));
        assertEquals(View.GONE, view.getVisibility());
    }

    @Test
    public void configuredHostsResolveThroughTheHttpDnsServer() throws Exception {
        Map<String, Object> httpDns = new LinkedHashMap<>();
        httpDns.put("on", "1");
        httpDns.put("activeTime", "600");
        httpDns.put("hosts", Arrays.asList("localhost"));
        ApiServer.state("config", ConcurrentHashMap::new).put("httpDns", httpDns);
        RemoteConfigManger.getInstance().startRemoteConfig(null);
        BaseTestSupport.waitFor(() -> "127.0.0.1".equals(HttpDnsConfigMgr.getInstance().getIpFromHost("localhost")));
        assertEquals("127.0.0.1", OkHttpDns.getInstance().lookup("localhost").get(0).getHostAddress());
        // a host that is not on the list is left to the system resolver
        assertNull(HttpDnsConfigMgr.getInstance().getIpFromHost("other.example"));
    }
}
