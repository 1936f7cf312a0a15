package com.tencent.qqsports.webview.webfrags;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.tencent.qqsports.anchor.initconfig.JSBridgeInitConfig;
import com.tencent.qqsports.common.BaseTestSupport;
import com.tencent.qqsports.config.remoteConfig.RemoteConfigManger;
import com.tencent.qqsports.jsbridge.JSBridge;
import com.tencent.qqsports.jsbridge.JSBridgeDelegate;
import com.tencent.qqsports.jsbridge.JSBridgeInitListener;
import com.tencent.qqsports.jsbridge.action.JSBridgeAction;
import com.tencent.qqsports.jsbridge.pojo.LoginInfo;
import com.tencent.qqsports.webview.SportsWebviewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The H5 screen: SportsWebviewActivity hosts the title-bar web fragment, which loads the url and
 * dispatches the page's js_ calls to the web actions it registers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SportsWebviewScreenTest {
    /**
     * Starts with the prefix that onAuthJsApiUrl accepts, so the page's calls are dispatched.
     */
    private static final String URL = "http://127.0.0.1/h5/page.html";
    /**
     * Static and filled by openActivity; tearDown destroys its activities and empties it after
     * each test.
     */
    private static final List<ActivityController<?>> STARTED = new ArrayList<>();
    /**
     * The listener held before setUp, put back in tearDown.
     */
    private Object foundBridgeSetup;

    @After
    public void tearDown() throws ReflectiveOperationException {
        // the app's bridge set-up, as the test found it
        bridgeSetup().set(null, foundBridgeSetup);
        // the activities it started are stopped, as the app finds the foreground on a fresh start
        for (ActivityController<?> page : STARTED) {
            // The third test destroys its own activity, so activities already destroyed are
            // skipped.
            if (!page.get().isDestroyed()) {
                page.pause().stop().destroy();
            }
        }
        STARTED.clear();
    }

    private static java.lang.reflect.Field bridgeSetup() throws NoSuchFieldException {
        // The field is static, which is why get and set are called on null.
        java.lang.reflect.Field listener = JSBridgeDelegate.class.getDeclaredField("mBridgeInitListener");
        listener.setAccessible(true);
        return listener;
    }

    @Before
    public void setUp() throws ReflectiveOperationException {
        // Read before initialize replaces it.
        foundBridgeSetup = bridgeSetup().get(null);
        BaseTestSupport.startApp();
        JSBridgeDelegate.initialize(new JSBridgeInitListener() {
            @Override
            public LoginInfo getLoginInfo() {
                return null;
            }

            @Override
            public List<JSBridgeAction> onCreateJSBridgeActions(JSBridge jsBridge) {
                return null;
            }

            @Override
            public boolean onAuthJsApiUrl(String url) {
                return url != null && url.startsWith("http://127.0.0.1");
            }
        });
    }

    private static WebViewTitleBarFragment open() {
        return (WebViewTitleBarFragment) openActivity().get().getSupportFragmentManager().findFragmentByTag("web_frag");
    }

    private static ActivityController<SportsWebviewActivity> openActivity() {
        // A plain host activity, used only to capture the intent it starts.
        ActivityController<FragmentActivity> fromPage = Robolectric.buildActivity(FragmentActivity.class).setup();
        STARTED.add(fromPage);
        FragmentActivity from = fromPage.get();
        // The activity's own startActivity builds the intent, so the extras are the ones the app
        // sets.
        SportsWebviewActivity.startActivity(from, URL, "First title");
        Intent started = shadowOf(from).getNextStartedActivity();
        assertNotNull(started);
        ActivityController<SportsWebviewActivity> controller =
                Robolectric.buildActivity(SportsWebviewActivity.class, started).setup();
        STARTED.add(controller);
        SportsWebviewActivity activity = controller.get();
        // Idling runs the fragment commit and any posted work before the fragment is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        WebViewTitleBarFragment fragment = (WebViewTitleBarFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("web_frag");
        assertNotNull(fragment);
        return controller;
    }

    /**
     * Depth-first search of the view tree for a TextView whose text equals the given text exactly.
     */
    private static boolean showsText(android.view.View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return true;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (showsText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void opensTheUrlAndTheTitleFollowsThePage() {
        WebViewTitleBarFragment fragment = open();
        assertEquals(URL, fragment.mLoadUrl);
        assertTrue(showsText(fragment.getView(), "First title"));

        // handleMessage returns true once the call is dispatched; the idle lets any posted title
        // update run before the check.
        assertTrue(fragment.mJsBridge.handleMessage(URL, "js_setTitle({\"title\":\"From the page\"})"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(showsText(fragment.getView(), "From the page"));
    }

    @Test
    public void callsFromOtherHostsAreNotDispatched() {
        WebViewTitleBarFragment fragment = open();
        // The host is not authorised, so handleMessage returns false and the title is left
        // unchanged.
        assertFalse(fragment.mJsBridge.handleMessage("http://example.org/x", "js_setTitle({\"title\":\"Other\"})"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(showsText(fragment.getView(), "Other"));
    }

    /** The actions that the app's JSBridgeInitConfig registers, reached by the page's jsbridge:// navigation through the web view client. */
    @Test
    public void theAppsBridgeActionsOpenAnotherPageAndCloseThisOne() throws Exception {
        // Registers the app's bridge actions, which the setUp listener alone does not supply,
        // since it returns null.
        JSBridgeInitConfig.init();
        ActivityController<SportsWebviewActivity> controller = openActivity();
        SportsWebviewActivity activity = controller.get();
        WebViewTitleBarFragment fragment = (WebViewTitleBarFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("web_frag");
        String rank = "http://127.0.0.1/h5/rank.html";
        // the page's navigation, as the web view hands it to the client that the page's web view sets
        android.webkit.WebView page = (android.webkit.WebView) fragment.webView.getView();
        android.webkit.WebViewClient client = shadowOf(page).getWebViewClient();
        // The target url is encoded so its ':' and '/' stay inside the url parameter.
        assertTrue(client.shouldOverrideUrlLoading(page, "jsbridge://ui/openUrl?url=" + Uri.encode(rank) + "&title=Rank"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SportsWebviewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(rank, next.getStringExtra("url"));
        assertEquals("Rank", next.getStringExtra("title"));

        assertTrue(client.shouldOverrideUrlLoading(page, "jsbridge://ui/closeCurrentWebView"));
        // closeCurrentWebView finishes the activity, so isFinishing is true right after the call.
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();

        // the page's scheme action asked the remote config, whose making starts a fetch that this start (no HTTP engine)
        // never sends: it is dropped, or a later test's fetch would be taken for it and ignored
        java.lang.reflect.Field fetch = RemoteConfigManger.class.getDeclaredField("mRemoteConfigModel");
        fetch.setAccessible(true);
        // Waits until the config model exists, since it can be made after the action has returned.
        BaseTestSupport.waitFor(() -> {
            try {
                return fetch.get(RemoteConfigManger.getInstance()) != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        // Clearing the field drops the unsent fetch.
        fetch.set(RemoteConfigManger.getInstance(), null);
    }
}
