package com.tencent.qqsports.modules.jumpdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.tencent.qqsports.anchor.LibModuleConfig;
import com.tencent.qqsports.config.R;
import com.tencent.qqsports.common.BaseTestSupport;
import com.tencent.qqsports.config.FeedbackConfig;
import com.tencent.qqsports.modules.ModulesMgr;
import com.tencent.qqsports.modules.interfaces.webview.IWebViewService;
import com.tencent.qqsports.servicepojo.jumpdata.AppJumpParam;
import com.tencent.qqsports.webview.SportsWebviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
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

    /**
     * The transfer helper's outside jumps through the web module that the module start registers:
     * type 2 opens the url in an outside browser (no url: not consumed); a scheme whose app is not
     * installed opens its download page in the app's web page instead.
     */
    @Test
    public void outsideJumpsOpenABrowserOrTheMissingAppsDownloadPage() {
        Context context = BaseTestSupport.startApp();
        LibModuleConfig.init();
        ModulesMgr.setModuleInited(true);
        ActivityController<Activity> page = Robolectric.buildActivity(Activity.class).setup();
        String outsideUrl = "https://m.example/outside";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "org.example.browser.Main";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(outsideUrl)), browser);

        AppJumpParam outside = AppJumpParam.newInstance(2);
        outside.putParam("url", outsideUrl);
        assertTrue(JumpProxyManager.getInstance().jumpToActivity(page.get(), outside));
        Intent opened = shadowOf(page.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(outsideUrl, opened.getDataString());
        assertFalse(JumpProxyManager.getInstance().jumpToActivity(page.get(), AppJumpParam.newInstance(2)));

        AppJumpParam scheme = AppJumpParam.newInstance(JumpDataConstants.APP_TYPE_SCHEME);
        scheme.putParam("scheme", "shop://item/7");
        scheme.putParam("packageName", "org.example.shop");
        scheme.putParam("url", "https://m.example/get-shop");
        assertTrue(JumpProxyManager.getInstance().jumpToActivity(page.get(), scheme));
        Intent download = shadowOf(page.get()).getNextStartedActivity();
        assertEquals(SportsWebviewActivity.class.getName(), download.getComponent().getClassName());
        assertEquals("https://m.example/get-shop", download.getStringExtra("url"));
        page.pause().stop().destroy();
    }
}
