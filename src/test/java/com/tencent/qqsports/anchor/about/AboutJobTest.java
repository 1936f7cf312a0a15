package com.tencent.qqsports.anchor.about;

import static org.junit.Assert.assertTrue;

import com.tencent.qqsports.anchor.AnchorTestSupport;
import com.tencent.qqsports.anchor.R;
import com.tencent.qqsports.anchor.upgrade.AnchorAppUpgradeMgr;
import com.tencent.qqsports.common.BaseTestSupport;
import com.tencent.qqsports.config.URLConstants;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.LinkedHashMap;
import java.util.Map;

import apiserver.ApiServer;

/** About: checking for updates asks the API server, which knows of a newer version. */
@RunWith(RobolectricTestRunner.class)
public class AboutJobTest {
    @After
    public void reset() {
        ApiServer.STATE.remove("release");
        AnchorTestSupport.reset();
    }

    @Test
    public void checkForUpdatesFindsTheNewerRelease() throws Exception {
        ApiServer.start(0);
        URLConstants.setApiServer(ApiServer.baseUrl());
        Map<String, Object> release = new LinkedHashMap<>();
        release.put("version", "99.0");
        release.put("updateType", "1");
        ApiServer.STATE.put("release", release);
        AnchorTestSupport.startAgreed();
        AnchorTestSupport.signIn();
        ActivityController<AboutActivity> controller = Robolectric.buildActivity(AboutActivity.class).setup().visible();
        controller.get().findViewById(R.id.updateCheckTv).performClick();
        BaseTestSupport.waitFor(() -> AnchorAppUpgradeMgr.Companion.isHasUpdate());
        assertTrue(AnchorAppUpgradeMgr.Companion.getCheckVersionInfo().toString(), AnchorAppUpgradeMgr.Companion.isHasUpdate());
        controller.pause().stop().destroy();
    }
}
