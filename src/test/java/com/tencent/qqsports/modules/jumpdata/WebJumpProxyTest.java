package com.tencent.qqsports.modules.jumpdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.tencent.qqsports.anchor.LibModuleConfig;
import com.tencent.qqsports.config.R;
import com.tencent.qqsports.common.BaseTestSupport;
import com.tencent.qqsports.config.FeedbackConfig;
import com.tencent.qqsports.modules.ModulesMgr;
import com.tencent.qqsports.modules.interfaces.webview.IWebViewService;
import com.tencent.qqsports.servicepojo.jumpdata.AppJumpParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * An in-app H5 jump goes through JumpProxyManager to the proxy that the module start registers,
 * which opens the url in the web module's page; the feedback type opens the feedback page through
 * the host-app module; a type that no proxy knows is not consumed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebJumpProxyTest {

    @Test
    public void anH5JumpOpensTheWebPageAndAnUnknownTypeIsDropped() {
        Context context = BaseTestSupport.startApp();
        LibModuleConfig.init();
        ModulesMgr.setModuleInited(true);
        List<String> opened = new ArrayList<>();
        // The web module is another part's; this records what the jump hands it.
        ModulesMgr.unregister(IWebViewService.class);
        ModulesMgr.register(IWebViewService.class, new IWebViewService() {
            @Override
            public void startWebviewActivity(Context ctx, String uri) {
                opened.add(uri);
            }

            @Override
            public void startWebviewActivity(Context ctx, String uri, String title) {
                opened.add(uri + " " + title);
            }

            @Override
            public void jumpToExternalBrowser(Context ctx, String url) {
            }

            @Override
            public void clearWebViewCookies() {
            }

            @Override
            public void notifyNativeCallbackSuccess(String param) {
            }
        });
        try {
            AppJumpParam h5 = AppJumpParam.newInstance(JumpDataConstants.WEB_BROWSER_INNER_TYPE);
            h5.putParam("url", "https://m.example/rank");
            h5.putParam("title", "Rank");
            assertTrue(JumpProxyManager.getInstance().jumpToActivity(context, h5));
            assertEquals(List.of("https://m.example/rank Rank"), opened);

            assertFalse(JumpProxyManager.getInstance().jumpToActivity(context, AppJumpParam.newInstance(JumpDataConstants.APP_TYPE_MY_FAVORITE)));
            assertEquals(1, opened.size());

            // the feedback type goes through the host-app module to the feedback page
            assertTrue(JumpProxyManager.getInstance().jumpToActivity(context, AppJumpParam.newInstance(423)));
            String feedbackUrl = FeedbackConfig.getAiSeeUrl();
            assertTrue(opened.get(1).startsWith(feedbackUrl.substring(0, feedbackUrl.indexOf("data="))));
            assertTrue(opened.get(1).endsWith(" " + context.getString(R.string.feed_back_page_title)));
        } finally {
            ModulesMgr.unregister(IWebViewService.class);
        }
    }
}
