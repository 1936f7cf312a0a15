/*
 * Drives a live web screen from the page's side. Setup launches SportsWebviewActivity through its
 * own start method, builds it from the recorded intent and takes the platform WebView out of the
 * "web_frag" fragment. Page calls are played either by calling the registered JS object directly
 * or by handing an alert to the chrome client, and both helpers idle the main looper so posted
 * answers land before any assertion. Answers are read back as the last script loaded into the web
 * view, and outgoing navigation as the next activity the screen started. The page field must be
 * re-read whenever the fragment's view is recreated.
 */
package com.tencent.qqsports.webview.webfrags;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.webkit.JsResult;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.tencent.qqsports.anchor.AnchorTestSupport;
import com.tencent.qqsports.commentbar.CommentPanel;
import com.tencent.qqsports.modules.interfaces.share.ShareModuleMgr;
import com.tencent.qqsports.webview.SportsWebviewActivity;
import com.tencent.qqsports.webview.jsbridge.QQSportsJavaScriptInterface;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The H5 page after the app's start: the page's calls reach the actions that the web fragment and
 * the app register, through the clients and the JS object that the page's web view is given, and
 * the answers go back to the page's callbacks.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPageActionsTest {
    private static final String URL = "http://127.0.0.1/h5/page.html";
    private Application app;
    /**
     * The launcher activity. SportsWebviewActivity.startActivity only records its intent here, so
     * the screen is built from that intent by hand.
     */
    private ActivityController<Activity> from;
    private ActivityController<SportsWebviewActivity> controller;
    /**
     * The platform WebView behind the fragment's wrapper; the bridge, both clients and the last
     * loaded script are all read from its shadow.
     */
    private android.webkit.WebView page;

    @Before
    public void open() {
        // Runs before any activity is built, since the screen is created against the app state it
        // sets up; close() resets it.
        AnchorTestSupport.startAgreed();
        app = RuntimeEnvironment.getApplication();
        from = Robolectric.buildActivity(Activity.class).setup();
        SportsWebviewActivity.startActivity(from.get(), URL, "Page");
        // Building from the recorded intent keeps the url and title extras exactly as the app's
        // own start method wrote them.
        controller = Robolectric.buildActivity(SportsWebviewActivity.class, shadowOf(from.get()).getNextStartedActivity()).setup();
        // Lets the work posted during setup run, so the fragment and its web view exist before the
        // lookup below.
        shadowOf(Looper.getMainLooper()).idle();
        WebViewFragment fragment = (WebViewFragment) controller.get().getSupportFragmentManager().findFragmentByTag("web_frag");
        // getView() unwraps the fragment's web view holder to the platform WebView whose shadow
        // holds the JS object and clients.
        page = (android.webkit.WebView) fragment.webView.getView();
    }

    @After
    public void close() {
        AnchorTestSupport.reset();
        // The web screen is torn down before the activity that launched it.
        controller.pause().stop().destroy();
        from.pause().stop().destroy();
    }

    /** The page's window.QQSportsBridge.callNativeMethod(location, "js_...(...)"). */
    private void callNative(String message) {
        // Fetched by the name the page uses, then called just as page script would, with the
        // page's current URL as the location.
        QQSportsJavaScriptInterface bridge = (QQSportsJavaScriptInterface) shadowOf(page).getJavascriptInterface("QQSportsBridge");
        bridge.callNativeMethod(page.getUrl(), message);
        // Answers may be posted to the main thread, so idling here lets lastJs() see them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The page's alert("js_...(...)"); true when the alert was answered as a bridge call. */
    private boolean alert(String message) {
        // A one-element array so the lambda can write into it; it stays false if the alert is
        // never confirmed or cancelled.
        boolean[] confirmed = new boolean[1];
        // The receiver runs when the handler confirms or cancels, and records true only for a
        // confirm.
        JsResult result = new JsResult(r -> confirmed[0] = r.getResult());
        shadowOf(page).getWebChromeClient().onJsAlert(page, page.getUrl(), message, result);
        shadowOf(Looper.getMainLooper()).idle();
        return confirmed[0];
    }

    private String lastJs() {
        // Native answers reach the page through loadUrl, so the last loaded URL is the newest
        // callback script.
        return shadowOf(page).getLastLoadedUrl();
    }

    @Test
    public void queriesAnswerOnTheCallbackThePageNames() {
        AnchorTestSupport.signIn();
        // With a signed-in user the answer is the named callback called with 1.
        callNative("js_isLogin({\"callbackName\":\"onLogin\"})");
        assertTrue(lastJs(), lastJs().endsWith("window[\"onLogin\"](1)"));

        // An alert carries the call too: the pay hook lets it through to the bridge.
        assertTrue(alert("js_getDeviceInfo({\"callbackName\":\"onDevice\"})"));
        assertTrue(lastJs(), lastJs().contains("window[\"onDevice\"]({"));
        // Both values come from the state signIn() set up; the answer is one JSON object passed to
        // the named callback.
        assertTrue(lastJs(), lastJs().contains("\"loginType\":\"QQ\"") && lastJs().contains("\"A1B2\""));

        // Already signed in, so the login call answers with 1 straight away.
        callNative("js_login({\"callbackName\":\"onSignedIn\"})");
        assertTrue(lastJs(), lastJs().endsWith("window[\"onSignedIn\"](1)"));
    }

    @Test
    public void openNativePageJumpsThroughTheAppsJumpProxy() {
        String rank = "http://127.0.0.1/h5/rank.html";
        // Type 1 with a url and title in param becomes a start of another web screen carrying both
        // as extras.
        callNative("js_openNativePage({\"type\":1,\"param\":{\"url\":\"" + rank + "\",\"title\":\"Rank\"}})");
        // The jump is started from the web screen itself, so its shadow holds the intent.
        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(SportsWebviewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(rank, next.getStringExtra("url"));
        assertEquals("Rank", next.getStringExtra("title"));
    }

    @Test
    public void navigationToAnAppSchemeOpensThatAppInstead() {
        String scheme = "weixin://dl/chat";
        ResolveInfo wechat = new ResolveInfo();
        wechat.activityInfo = new ActivityInfo();
        wechat.activityInfo.packageName = "com.tencent.mm";
        wechat.activityInfo.name = "com.tencent.mm.Launcher";
        // Registers an activity that answers VIEW intents for this scheme, so the package manager
        // can resolve it.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(scheme)), wechat);

        // A true return means the web view does not load the scheme itself; the VIEW intent is
        // started instead.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, scheme));
        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals(scheme, next.getDataString());
    }

    @Test
    public void closeFromThePageQuitsIt() {
        // Sent through the alert path; the close action finishes the web screen.
        assertTrue(alert("js_close({})"));
        assertTrue(controller.get().isFinishing());
    }

    /**
     * The two-digit value is not a valid colour string.
     */
    @Test
    public void aMalformedTitleBarColourIsIgnored() {
        // no exception reaches the main thread
        callNative("js_setTitleBarBg({\"colorByARGB\":\"#12\"})");
    }

    @Test
    public void aRecreatedViewGetsANewWebViewWithItsBridge() {
        WebViewFragment fragment = (WebViewFragment) controller.get().getSupportFragmentManager().findFragmentByTag("web_frag");
        // Detaching and then reattaching with commitNow tears down and rebuilds the fragment's
        // view at once.
        controller.get().getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        controller.get().getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        // The old WebView is gone, so the field must point at the new one before the alert helper
        // uses it.
        page = (android.webkit.WebView) fragment.webView.getView();
        // The new WebView must be live, and the working close call shows that its chrome client
        // and bridge were set up again.
        assertFalse(shadowOf(page).wasDestroyCalled());
        assertTrue(alert("js_close({})"));
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void shareFromThePageOpensTheShareList() {
        callNative("js_share({\"title\":\"Derby\",\"contentUrl\":\"http://127.0.0.1/h5/derby.html\"})");
        assertTrue(ShareModuleMgr.isShowing());
        // the list shares what the page gave
        assertEquals("Derby", ShareModuleMgr.getShareContent().getTitle());
        assertEquals("http://127.0.0.1/h5/derby.html", ShareModuleMgr.getShareContent().getContentUrl());
        // ShareModuleMgr state is static, so the list is dismissed to keep it from showing in
        // later tests.
        ShareModuleMgr.dismiss();
    }

    @Test
    public void inputAskedByThePageSendsTheTypedTextBackToIt() {
        // Type 0 with a value and a placeholder opens a CommentPanel prefilled with the value; the
        // answer goes to onInput.
        callNative("js_callInputView({\"callbackName\":\"onInput\",\"type\":\"0\",\"value\":\"so far\",\"placeholder\":\"Say\"})");
        CommentPanel panel = null;
        // The panel is found among the screen's fragments; if none opened, panel stays null and
        // the test fails on it below.
        for (Fragment fragment : controller.get().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CommentPanel) {
                panel = (CommentPanel) fragment;
            }
        }
        EditText edit = panel.getView().findViewById(com.tencent.qqsports.commentbar.R.id.edit_area);
        assertEquals("so far", edit.getText().toString());
        edit.setText("so far, so good");
        // Send hands the typed text back; the callback gets 0 first, then an object holding the
        // text.
        panel.getView().findViewById(com.tencent.qqsports.commentbar.R.id.send_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(lastJs(), lastJs().contains("window[\"onInput\"](0,{") && lastJs().contains("so far, so good"));
    }

    @Test
    public void aBottomWebDialogMadeNotCancelableStaysOnBack() {
        // The last argument, false, is what keeps the dialog open on back, as the assertion below
        // checks.
        BottomWebViewFrag dialog = BottomWebViewFrag.newInstance(null, null, new android.view.View(controller.get()), 300, false);
        dialog.show(controller.get().getSupportFragmentManager(), "bottom");
        shadowOf(Looper.getMainLooper()).idle();
        // Back is pressed on the dialog itself, and the idle lets any dismissal it posted run
        // before visibility is checked.
        dialog.getDialog().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isDialogVisible());
    }
}
