/*
 * Runs AdPostChecker.check twice on one post-roll request. With the SDK config as init leaves it,
 * the result is 2005. Once the enableWHAd key is put as true through the config service, the
 * result becomes 1000001, so the switch is checked before the page.
 */
package com.tencent.ads.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.tencent.ads.PlayerAdManager;
import com.tencent.ams.adcore.service.AdCoreConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

/** The post-roll gate: the SDK config's switch first, then the page that the player names. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdPostCheckerTest {

    @Test
    public void switchOffRefusesThenUnnamedPageRefuses() {
        Application app = RuntimeEnvironment.getApplication();
        PlayerAdManager.init(app);
        AdRequest request = new AdRequest("v1", "c1", 3);

        assertEquals(2005, new AdPostChecker().check(app, request));

        // The config is a shared singleton, so this put stays in effect for any later check in the
        // same run.
        AdCoreConfig.getInstance().getConfigService()
                .put(Collections.singletonMap("/root/controller/enableWHAd", "true"));
        assertEquals(1000001, new AdPostChecker().check(app, request));
    }
}
