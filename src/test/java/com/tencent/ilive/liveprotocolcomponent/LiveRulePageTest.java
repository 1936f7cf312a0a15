package com.tencent.ilive.liveprotocolcomponent;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.falco.base.libapi.log.LogSdkServiceInterface;
import com.tencent.falco.base.libapi.web.WebInterface;
import com.tencent.ilive.LiveConfig;
import com.tencent.ilive.LiveSDK;
import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.ilive.liveprotocolcomponent.activity.LiveRuleWebActivity;
import com.tencent.ilive.liveprotocolcomponent_interface.LiveProtocolComponentAdapter;
import com.tencent.livesdk.liveengine.LiveEngine;
import com.tencent.okweb.webview.BaseWebView;
import com.tencent.qqsports.lvlib.service.CustomLogSdkServiceBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The live agreement on the prepare page: a tap on its text opens the rule page, which loads the agreement's url with the room's ids. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LiveRulePageTest {

    @Test
    public void agreementTextOpensTheRulePageOnItsUrl() {
        Application app = RuntimeEnvironment.getApplication();
        LiveConfig config = new LiveConfig();
        config.isRelease = false;
        config.serviceConfig.add(LogSdkServiceInterface.class, new CustomLogSdkServiceBuilder());
        LiveSDK.initSync(app, config, null);
        LiveEngine live = BizEngineMgr.getInstance().getLiveEngine();
        // the web service that the SDK login plants its cookies through (LoginServiceBuilder); building it sets up okweb
        live.getService(WebInterface.class);
        String rules = "https://live.example/rules";
        ActivityController<FragmentActivity> prepare = Robolectric.buildActivity(FragmentActivity.class).setup();
        FrameLayout root = new FrameLayout(prepare.get());
        ViewStub stub = new ViewStub(prepare.get());
        root.addView(stub);
        prepare.get().setContentView(root);
        LiveProtocolComponentImpl protocol = new LiveProtocolComponentImpl();
        protocol.init(new LiveProtocolComponentAdapter() {
            @Override
            public LogInterface getLogger() {
                return live.getService(LogInterface.class);
            }

            @Override
            public String getProtocolUrl() {
                return rules;
            }

            @Override
            public long getUid() {
                return 7L;
            }

            @Override
            public DataReportInterface getDataReport() {
                return live.getService(DataReportInterface.class);
            }

            @Override
            public long getRoomId() {
                return 9L;
            }

            @Override
            public String getProgramId() {
                return "p9";
            }
        });
        protocol.onCreate(stub);
        prepare.get().findViewById(R.id.tv_live_protocol).performClick();

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LiveRuleWebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("9", next.getStringExtra("roomid"));
        ActivityController<LiveRuleWebActivity> page = Robolectric.buildActivity(LiveRuleWebActivity.class, next).setup();
        ViewGroup container = page.get().findViewById(com.tencent.ilivesdk.webcomponent.R.id.container);
        android.webkit.WebView web = (android.webkit.WebView) ((BaseWebView) container.getChildAt(0)).getView();
        assertEquals(rules, shadowOf(web).getLastLoadedUrl());
        page.pause().stop().destroy();
        prepare.pause().stop().destroy();
    }
}
