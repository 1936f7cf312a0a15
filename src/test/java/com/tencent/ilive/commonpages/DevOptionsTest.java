package com.tencent.ilive.commonpages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.tencent.falco.base.libapi.generalinfo.AppGeneralInfoService;
import com.tencent.falco.base.libapi.log.LogSdkServiceInterface;
import com.tencent.falco.utils.DevOptUtil;
import com.tencent.ilive.LiveConfig;
import com.tencent.ilive.LiveSDK;
import com.tencent.ilive.anchor.R;
import com.tencent.ilive.commonpages.devoption.DevOptionActivity;
import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.ilive.pages.room.bizmodule.DevPageModule;
import com.tencent.qqsports.anchor.AnchorTestSupport;
import com.tencent.qqsports.anchor.QQSportsLiveApplication;
import com.tencent.qqsports.anchor.about.DebugActivity;
import com.tencent.qqsports.lvlib.service.CustomLogSdkServiceBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The developer options page, and the room's hidden tap that opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DevOptionsTest {
    @Before
    public void setUp() {
        LiveConfig config = new LiveConfig();
        config.serviceConfig.add(LogSdkServiceInterface.class, new CustomLogSdkServiceBuilder());
        LiveSDK.initSync(RuntimeEnvironment.getApplication(), config, null);
    }

    @Test
    public void sevenTapsWithinThreeSecondsOpenTheOptions() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        View root = LayoutInflater.from(activity).inflate(R.layout.portrait_entertainment_room_layout_root, null);
        activity.setContentView(root);
        DevPageModule module = new DevPageModule();
        module.setRootView(root);
        module.setLifecycleOwner(activity);
        module.onCreate(activity);
        FrameLayout entrance = null;
        for (View v : root.getTouchables()) {
            if (v instanceof FrameLayout) {
                entrance = (FrameLayout) v;
            }
        }
        assertFalse("the entrance took its slot", entrance == null);

        for (int i = 0; i < 6; i++) {
            entrance.performClick();
        }
        assertNull("six taps open nothing", shadowOf(activity).getNextStartedActivity());
        entrance.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(DevOptionActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    @Config(application = QQSportsLiveApplication.class)
    public void debugScreenOpensTheOptionsWhoseTestEnvironmentSwitchLeavesTheMarkerFile() {
        // the page as the app's debug screen opens it, on the app's live SDK start
        AnchorTestSupport.startAgreed();
        ActivityController<DebugActivity> debug = Robolectric.buildActivity(DebugActivity.class).setup();
        debug.get().findViewById(R.id.liveDebugModeView).performClick();
        ActivityController<DevOptionActivity> page = Robolectric.buildActivity(DevOptionActivity.class,
                shadowOf(debug.get()).getNextStartedActivity()).setup();
        try {
            AppGeneralInfoService info = BizEngineMgr.getInstance().getLiveEngine().getService(AppGeneralInfoService.class);
            CompoundButton testEnv = page.get().findViewById(R.id.dev_opt_test_env_switch);
            assertFalse(testEnv.isChecked());
            testEnv.performClick();
            assertTrue(DevOptUtil.isTestEnv(page.get()));
            assertTrue(info.isSvrTestEnv());
            testEnv.performClick();
            assertFalse(DevOptUtil.isTestEnv(page.get()));
            assertFalse(info.isSvrTestEnv());
        } finally {
            page.pause().stop().destroy();
            debug.pause().stop().destroy();
            AnchorTestSupport.reset();
        }
    }
}
