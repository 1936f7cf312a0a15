package com.tencent.qqsports.anchor.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.qqsports.anchor.AnchorTestSupport;
import com.tencent.qqsports.anchor.R;
import com.tencent.qqsports.config.URLConstants;
import com.tencent.qqsports.httpengine.HttpEngineConfig;
import com.tencent.qqsports.httpengine.HttpSpConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Debug tools: choosing a network environment switches the app's servers. */
@RunWith(RobolectricTestRunner.class)
public class DebugJobTest {
    private int envBefore;

    @After
    public void reset() {
        HttpSpConfig.setEnvState(envBefore);
        // the environment the page switched to is also held in memory for the process
        HttpEngineConfig.setHttpEnv(URLConstants.envConfig(envBefore));
        AnchorTestSupport.reset();
    }

    @Test
    public void choosingTheTestEnvironmentSwitchesServers() {
        AnchorTestSupport.startAgreed();
        envBefore = HttpSpConfig.getEnvState();
        ActivityController<DebugActivity> controller = Robolectric.buildActivity(DebugActivity.class).setup().visible();
        ViewGroup envs = controller.get().findViewById(R.id.netEnvContainer);
        TextView test = (TextView) envs.getChildAt(envs.getChildCount() - 1);
        assertEquals("Test", test.getText().toString());
        test.performClick();
        assertEquals(URLConstants.ENV_INT_LIST[URLConstants.ENV_INT_LIST.length - 1].intValue(), HttpSpConfig.getEnvState());
        assertFalse(URLConstants.isReleaseEnv());
        controller.pause().stop().destroy();
    }
}
