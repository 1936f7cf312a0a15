package com.tencent.ilivesdk.webcomponent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.hostproxy.HostProxyInterface;
import com.tencent.falco.base.libapi.log.LogSdkServiceInterface;
import com.tencent.falco.base.libapi.web.WebInterface;
import com.tencent.ilive.LiveConfig;
import com.tencent.ilive.LiveSDK;
import com.tencent.ilive.accompanycomponent.dialog.MusicWebViewDialog;
import com.tencent.ilive.accompanycomponent_interface.AccompanyComponentAdapter;
import com.tencent.ilive.base.event.ModuleEvent;
import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.ilive.pages.liveprepare.bizmodule.AnchorTagModule;
import com.tencent.ilive.pages.liveprepare.activity.AuthWebActivity;
import com.tencent.ilive.pages.liveprepare.bizmodule.PrepareModule;
import com.tencent.ilive.pages.liveprepare.events.AnchorTagInitEvent;
import com.tencent.ilivesdk.webcomponent.activity.TransparentTitleWebActivity;
import com.tencent.ilivesdk.webcomponent.activity.WebActivity;
import com.tencent.ilivesdk.webcomponent.dialog.HalfSizeWebviewDialog;
import com.tencent.ilivesdk.webcommonserviceinterface.WebCommonServiceInterface;
import com.tencent.okweb.framework.binding.IBinding;
import com.tencent.okweb.framework.calljs.JSCallDispatcher;
import com.tencent.okweb.framework.core.manager.OkWebConfiguration;
import com.tencent.okweb.framework.core.manager.OkWebManager;
import com.tencent.okweb.framework.jsmodule.IJsModuleProvider;
import com.tencent.okweb.permission.ProxyPermissionActivity;
import com.tencent.okweb.webview.BaseWebView;
import com.tencent.okweb.webview.adapter.WebViewAdapter;
import com.tencent.okweb.webview.strategy.NormalStrategy;
import com.tencent.qqsports.common.BaseTestSupport;
import com.tencent.qqsports.anchor.service.CustomHostProxyBuilder;
import com.tencent.qqsports.lvlib.service.CustomLogSdkServiceBuilder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The live SDK's web page: opened through StartWebViewHelper, loaded on okweb, driven by jsbridge:// calls. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LiveWebPageTest {
    /**
     * Its query must survive unchanged, because the tests compare the WebView's last loaded URL
     * with this exact string.
     */
    private static final String PAGE = "https://live.example/notice?x=1";
    private Application app;
    /**
     * Filled by setUp and, in a few tests, by hand; closePages drives each of these to destroy.
     * Tests that build a controller without adding it here destroy it themselves.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    /**
     * JUnit builds a new instance for each test, so this captures the static flag's value before
     * each test runs and closePages can restore it.
     */
    private final boolean foundPrepareRefresh = PrepareModule.isNeedRefresh;

    @Before
    public void initSdk() {
        app = RuntimeEnvironment.getApplication();
        // isRelease is false for every SDK set-up in this class, including the second one in the
        // tag-page test.
        LiveConfig config = new LiveConfig();
        config.isRelease = false;
        // The log the app hands the SDK (LiveAnchorHelper.initLiveSdk).
        config.serviceConfig.add(LogSdkServiceInterface.class, new CustomLogSdkServiceBuilder());
        // Initialises the SDK synchronously, so the live engine is ready as soon as this returns;
        // the third argument is passed as null.
        LiveSDK.initSync(app, config, null);
        // The web service the login builder asks for; building it sets up okweb.
        WebInterface web = BizEngineMgr.getInstance().getLiveEngine().getService(WebInterface.class);
        // Later tests call WebComponentManager.getInstance() and rely on it being the service the
        // engine built here, so set-up fails at once if the engine hands back another kind of
        // WebInterface.
        assertTrue(web instanceof WebComponentManager);
    }

    /** The pages a test opened are closed, as the foreground and the web manager's resumed page are kept per process. */
    @After
    public void closePages() {
        // Some controllers are only paused or finished by their test and none is left resumed
        // forever, so each one still alive is walked through pause, stop and destroy in lifecycle
        // order.
        for (ActivityController<?> page : opened) {
            if (!page.get().isDestroyed()) {
                // Controllers that are already destroyed are skipped, so their lifecycle is not
                // driven a second time.
                page.pause().stop().destroy();
            }
        }
        // leaving the identity page asks the prepare page to refresh; a later test's prepare page finds it as it was
        PrepareModule.isNeedRefresh = foundPrepareRefresh;
    }

    /**
     * setup() runs create, start, post-create, resume and makes the activity visible, so callers
     * get a page that is already showing; the controller is recorded for closePages.
     */
    private <T extends android.app.Activity> ActivityController<T> setUp(Class<T> type, Intent started) {
        ActivityController<T> controller = Robolectric.buildActivity(type, started).setup();
        opened.add(controller);
        return controller;
    }

    private ActivityController<WebActivity> open(Intent extras) {
        // The component is set before the helper sees the intent, and the helper must report that
        // it started something.
        extras.setClass(app, WebActivity.class);
        assertTrue(StartWebViewHelper.startInnerWebView(app, extras));
        // The activity is built from the intent the helper actually started, read back from the
        // application's shadow, so the page sees that intent as the helper sent it rather than the
        // one built here.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), started.getComponent().getClassName());
        return setUp(WebActivity.class, started);
    }

    /**
     * Relies on the BaseWebView being the first child of R.id.container and on its view being a
     * platform WebView; any other layout fails with a ClassCastException or a null child.
     */
    private static android.webkit.WebView page(android.app.Activity activity) {
        ViewGroup container = activity.findViewById(R.id.container);
        BaseWebView webView = (BaseWebView) container.getChildAt(0);
        return (android.webkit.WebView) webView.getView();
    }

    private static void call(android.webkit.WebView page, String url) {
        // shouldOverrideUrlLoading must return true, meaning the client took the jsbridge link as
        // a call and did not let the WebView navigate to it; otherwise the test fails here.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, url));
    }

    @Test
    public void pageLoadsAndItsJsCallsReachTheModulesAndGetCallbacks() {
        ActivityController<WebActivity> controller = open(new Intent().putExtra("url", PAGE));
        android.webkit.WebView page = page(controller.get());
        // The page is loaded as soon as setup() returns, with no looper idling in between.
        assertEquals(PAGE, shadowOf(page).getLastLoadedUrl());

        // The empty subTitle is part of the call, yet the title view must still show just the
        // given title.
        call(page, "jsbridge://ui/setTitle?title=Notice&subTitle=");
        View bar = controller.get().findViewById(R.id.action_bar);
        assertEquals("Notice", ((TextView) bar.findViewById(R.id.title)).getText().toString());

        // The page registers a callback for visibilitychange; hiding the activity with pause then
        // stop must then call onVisible with a state of 0.
        call(page, "jsbridge://event/addEventListener?event=visibilitychange&callback=onVisible");
        controller.pause().stop();
        String js = shadowOf(page).getLastLoadedUrl();
        assertTrue(js, js.startsWith("javascript:onVisible({"));
        assertTrue(js, js.contains("\"state\":0"));
    }

    /** A strategy that holds no WebView yet leaves the binding to take one from the pool, and the page's JS runs through that one both ways. */
    @Test
    public void webViewTakenFromThePoolCarriesThePagesJsCallsAndCallbacks() {
        // The host is recorded for teardown; the container is never attached to the host's layout.
        FragmentActivity host = setUp(FragmentActivity.class, new Intent()).get();
        FrameLayout container = new FrameLayout(host);
        WebViewAdapter adapter = new WebViewAdapter();
        IBinding binding = adapter.createBinding(PAGE);
        // A NormalStrategy given a null WebView holds none, so the binding must take one from the
        // pool; the second argument is false here, against true in the splash test below.
        binding.bindWebInstance(new NormalStrategy(null, PAGE), false);
        List<String> calls = new ArrayList<>();
        // The provider proxy records "module/method" from the first two arguments of every
        // callFunction and answers null to all calls, so the list shows exactly which module calls
        // the bridge made.
        adapter.bindJSModuleProvider((IJsModuleProvider) Proxy.newProxyInstance(IJsModuleProvider.class.getClassLoader(),
                new Class<?>[] {IJsModuleProvider.class}, (proxy, method, args) -> {
                    if (method.getName().equals("callFunction")) {
                        calls.add(args[0] + "/" + args[1]);
                    }
                    return null;
                }));
        binding.bindWebParent(container, false);
        // The WebView reaches the container only after onActivityCreate, which is why the child is
        // read after this call.
        adapter.onActivityCreate(host);

        android.webkit.WebView page = (android.webkit.WebView) ((BaseWebView) container.getChildAt(0)).getView();
        call(page, "jsbridge://ui/setTitle?title=Notice");
        // Only setTitle is recorded, so the one bridge link yields one call to the provider.
        assertEquals("[ui/setTitle]", calls.toString());
        // The answer goes out through the sender the binding took with the pooled WebView, and
        // must arrive there as a javascript:onDone( URL.
        JSCallDispatcher.with(binding.getJsSender()).callback("onDone").errCode(0).dispatcher();
        String js = String.valueOf(shadowOf(page).getLastLoadedUrl());
        assertTrue(js, js.startsWith("javascript:onDone("));
        // Releases the adapter's hold on the WebView; the host activity itself is closed by
        // closePages.
        adapter.onActivityDestroy();
    }

    /** Over a splash page, the WebView that the binding takes from the pool is made transparent, as one the strategy holds is. */
    @Test
    public void webViewTakenFromThePoolOverASplashPageIsTransparent() {
        FragmentActivity host = setUp(FragmentActivity.class, new Intent()).get();
        FrameLayout container = new FrameLayout(host);
        WebViewAdapter adapter = new WebViewAdapter();
        IBinding binding = adapter.createBinding(PAGE);
        // The only difference from the previous test's set-up is the true flag here and the
        // missing JS module provider.
        binding.bindWebInstance(new NormalStrategy(null, PAGE), true);
        binding.bindWebParent(container, false);
        adapter.onActivityCreate(host);

        View pooled = container.getChildAt(0);
        // The message shows the actual background if it is not a ColorDrawable.
        assertTrue(String.valueOf(pooled.getBackground()), pooled.getBackground() instanceof ColorDrawable);
        // Colour 0 has an alpha of 0, which makes the pooled view fully transparent.
        assertEquals(0x00000000, ((ColorDrawable) pooled.getBackground()).getColor());
        adapter.onActivityDestroy();
    }

    /** A bridge link that names a module but no method reaches no module, and the page goes on. */
    @Test
    public void bridgeLinkWithoutAMethodLeavesThePageWorking() {
        ActivityController<WebActivity> controller = open(new Intent().putExtra("url", PAGE));
        // The link has a host but no path; the client must still consume it, and the page is left
        // running.
        call(page(controller.get()), "jsbridge://ui");
        assertFalse(controller.get().isFinishing());
    }

    @Test
    public void pageOpensAHalfSizeWebDialogThatLoadsItsUrl() {
        ActivityController<WebActivity> controller = open(new Intent().putExtra("url", PAGE));
        String rank = "https://live.example/rank";
        // The target URL is encoded so that its own query does not merge into the bridge link's
        // query; with target=2 the page shows it in a half-size dialog instead of a new activity.
        call(page(controller.get()), "jsbridge://ui/openUrl?target=2&url=" + Uri.encode(rank));
        // The dialog is shown through a fragment transaction, which commits only when the main
        // looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        HalfSizeWebviewDialog dialog = null;
        // Keeps the last HalfSizeWebviewDialog among the fragments, so any other fragments the
        // page holds are skipped.
        for (Fragment fragment : controller.get().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HalfSizeWebviewDialog) {
                dialog = (HalfSizeWebviewDialog) fragment;
            }
        }
        assertTrue(dialog != null && dialog.getDialog().isShowing());
        ViewGroup container = dialog.getView().findViewById(R.id.web_container);
        BaseWebView webView = (BaseWebView) container.getChildAt(0);
        assertEquals(rank, shadowOf((android.webkit.WebView) webView.getView()).getLastLoadedUrl());
    }

    /** A page's link whose `_wv` has the transparent-title bit opens the transparent page, in the `_wvbg` colour; the page eases its title in. */
    @Test
    public void linkWithTheTransparentTitleBitOpensTheTransparentPage() {
        ActivityController<WebActivity> controller = open(new Intent().putExtra("url", PAGE));
        // The test expects the six-digit colour ff0000 from _wvbg to arrive as 0xFFFF0000, that is
        // with a fully opaque alpha added.
        String act = "https://live.example/act?_wv=16777216&_wvbg=ff0000";
        // With target=1 the link starts a new activity, read back from the application's shadow.
        call(page(controller.get()), "jsbridge://ui/openUrl?target=1&url=" + Uri.encode(act));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(TransparentTitleWebActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(0xFFFF0000, started.getIntExtra("backgroundColor", 0));
        ActivityController<TransparentTitleWebActivity> transparent = setUp(TransparentTitleWebActivity.class, started);
        android.webkit.WebView page = page(transparent.get());
        assertEquals(act, shadowOf(page).getLastLoadedUrl());
        View title = transparent.get().findViewById(R.id.action_bar).findViewById(R.id.title);
        // The title starts hidden on this page and the bridge call shows it synchronously, with no
        // looper idling in between.
        assertEquals(View.GONE, title.getVisibility());
        call(page, "jsbridge://ui/easeShowNavBar?show=1");
        assertEquals(View.VISIBLE, title.getVisibility());
    }

    /** The profile's identity entry (LiveSDK.openAuthWeb) opens the identity check page on the auth page, under its title; back leaves it. */
    @Test
    public void identityEntryOpensTheIdentityCheckPage() {
        // Built without an intent, so it is added to the list by hand instead of through setUp.
        ActivityController<FragmentActivity> profile = Robolectric.buildActivity(FragmentActivity.class).setup();
        opened.add(profile);
        LiveSDK.openAuthWeb(profile.get());
        // The auth page is started from the profile activity, so it is read from that activity's
        // shadow, not the application's.
        Intent started = shadowOf(profile.get()).getNextStartedActivity();
        assertEquals(AuthWebActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<AuthWebActivity> auth = setUp(AuthWebActivity.class, started);
        // Whatever URL the SDK put in the intent's url extra is the one the page must load.
        assertEquals(started.getStringExtra("url"), shadowOf(page(auth.get())).getLastLoadedUrl());
        assertEquals(View.VISIBLE, auth.get().findViewById(R.id.action_bar).getVisibility());
        // Back finishes the page here, unlike a page that registered a back callback.
        auth.get().onBackPressed();
        assertTrue(auth.get().isFinishing());
        // The refresh flag is checked only after pause, which the test treats as the point where
        // leaving the page takes effect; closePages later restores it.
        auth.pause();
        assertTrue(PrepareModule.isNeedRefresh);
    }

    /** A page's camera call asks for the camera through okweb's permission proxy; granted, the page opens the camera and gets the photo taken. */
    @Test
    public void cameraCallAsksThroughThePermissionProxyAndAnswersThePhoto() throws Exception {
        // okweb keeps the application of its first set-up in this process, and the file provider the folders of its
        // first use (one process has one application); here they are this test's, and back as found after it
        Field application = OkWebConfiguration.class.getDeclaredField("mApplication");
        application.setAccessible(true);
        Field configuration = OkWebManager.class.getDeclaredField("mConfiguration");
        configuration.setAccessible(true);
        Object okweb = configuration.get(OkWebManager.getInstance());
        Object first = application.get(okweb);
        Field rootsField = FileProvider.class.getDeclaredField("sCache");
        rootsField.setAccessible(true);
        @SuppressWarnings("unchecked")
        Map<Object, Object> roots = (Map<Object, Object>) rootsField.get(null);
        // A copy of the provider's cache is kept before it is cleared, so the finally block can
        // put the old entries back.
        Map<Object, Object> foundRoots = new HashMap<>(roots);
        roots.clear();
        // okweb's stored application is replaced with this test's one only for the duration of the
        // try block.
        application.set(okweb, app);
        try {
            // The camera call runs with external storage reported as mounted.
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            ActivityController<WebActivity> controller = open(new Intent().putExtra("url", PAGE));
            android.webkit.WebView page = page(controller.get());
            call(page, "jsbridge://media/openCamera?callback=onPhoto");
            Intent ask = shadowOf(app).getNextStartedActivity();
            // The first activity started is okweb's permission proxy; building it through setUp
            // makes the proxy request permissions, which shows up as the next started activity.
            assertEquals(ProxyPermissionActivity.class.getName(), ask.getComponent().getClassName());
            ActivityController<ProxyPermissionActivity> proxy = setUp(ProxyPermissionActivity.class, ask);
            assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(app).getNextStartedActivity().getAction());
            ShadowActivity.PermissionsRequest request = shadowOf(proxy.get()).getLastRequestedPermission();
            // Exactly one permission, the camera, is asked for.
            assertEquals(List.of(Manifest.permission.CAMERA), List.of(request.requestedPermissions));
            // The permission is granted on the application's shadow as well as reported through
            // the result, so a later permission check passes; once it has the result, the proxy
            // finishes.
            shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
            proxy.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
            assertTrue(proxy.get().isFinishing());

            Intent camera = shadowOf(app).getNextStartedActivity();
            // Only after the grant does the page start the camera intent, which carries the output
            // URI in EXTRA_OUTPUT.
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
            // the camera app writes its photo where the page asked
            try (OutputStream out = app.getContentResolver().openOutputStream(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
                // Stands in for the camera app: a 48 by 64 ARGB bitmap compressed to JPEG at
                // quality 90.
                Bitmap.createBitmap(48, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            // The result data is an empty intent, so the page must read the photo from the output
            // URI it chose, not from the result.
            shadowOf(controller.get()).receiveResult(camera, Activity.RESULT_OK, new Intent());
            // The answer reaches the page later than receiveResult returns, so the test polls
            // until a javascript:onPhoto( URL has been loaded.
            BaseTestSupport.waitFor(() -> String.valueOf(shadowOf(page).getLastLoadedUrl()).startsWith("javascript:onPhoto("));
            String js = shadowOf(page).getLastLoadedUrl();
            // Only the presence of the "image" and "jpg" strings is checked, not the encoded
            // picture.
            assertTrue(js, js.contains("\"image\"") && js.contains("\"jpg\""));
        } finally {
            // Runs even when an assertion fails, so later tests in the same process see okweb's
            // application and the provider cache as they were.
            application.set(okweb, first);
            roots.clear();
            roots.putAll(foundRoots);
        }
    }

    @Test
    public void liveEngineWebServiceOpensAFullWebDialogThatLoadsItsUrl() {
        // The service is fetched from the same live engine that @Before built.
        WebCommonServiceInterface web = BizEngineMgr.getInstance().getLiveEngine().getService(WebCommonServiceInterface.class);
        ActivityController<WebActivity> controller = open(new Intent().putExtra("url", PAGE));
        String tags = "https://live.example/tags";
        Bundle bundle = new Bundle();
        bundle.putString("url", tags);
        // The dialog is opened over the web page activity and shows only after the main looper is
        // idled.
        DialogFragment dialog = web.openFullWebDialog(controller.get(), bundle);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.getDialog().isShowing());
        ViewGroup container = dialog.getView().findViewById(R.id.web_container);
        BaseWebView webView = (BaseWebView) container.getChildAt(0);
        assertEquals(tags, shadowOf((android.webkit.WebView) webView.getView()).getLastLoadedUrl());
    }

    @Test
    public void shareResultGoesToTheResumedPage() {
        // The page opened here is the only resumed one, so it is the one the manager sends the
        // result to.
        ActivityController<WebActivity> controller = open(new Intent().putExtra("url", PAGE));
        Bundle result = new Bundle();
        result.putString("callback", "onShare");
        // A share_success of 0 must come out as "shareResult":0 in the page's callback;
        // share_source is sent but not checked.
        result.putInt("share_success", 0);
        result.putInt("share_source", 2);
        WebComponentManager.getInstance().onShareResult(result);
        String js = shadowOf(page(controller.get())).getLastLoadedUrl();
        assertTrue(js, js.startsWith("javascript:onShare(") && js.contains("\"shareResult\":0"));
    }

    @Test
    public void backKeyGoesToThePageCallbackWhenThePageSetOne() {
        ActivityController<WebActivity> controller = open(new Intent().putExtra("url", PAGE));
        android.webkit.WebView page = page(controller.get());
        // Once the page has set a back callback, back is handed to the page: the activity keeps
        // running and onBack is called instead.
        call(page, "jsbridge://ui/setBackButton?callback=onBack");
        controller.get().onBackPressed();
        assertFalse(controller.get().isFinishing());
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("javascript:onBack("));
    }

    @Test
    public void unsafeUrlShowsTheErrorViewAndLoadsNothing() {
        // With safe_url set to false nothing is loaded at all, so the last loaded URL is null.
        ActivityController<WebActivity> controller = open(new Intent().putExtra("url", PAGE).putExtra("safe_url", false));
        android.webkit.WebView page = page(controller.get());
        assertNull(shadowOf(page).getLastLoadedUrl());
        TextView tips = controller.get().findViewById(R.id.tips);
        // The error view is the parent of the tips text, and it must be visible with the tips text
        // the test expects.
        assertEquals(View.VISIBLE, ((View) tips.getParent()).getVisibility());
        assertEquals("网络异常，请点击刷新", tips.getText().toString());
    }

    /** An answer for every call of an interface: itself for fluent calls, else zero, false or null. */
    private static <T> T quiet(Class<T> type) {
        // A method that returns an interface gets a new quiet proxy of that interface, boolean
        // gets false, other primitives get the boxed int 0, and void and all other reference types
        // get null.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            Class<?> r = method.getReturnType();
            return r.isInterface() ? quiet(r) : r == boolean.class ? false : r.isPrimitive() && r != void.class ? 0 : null;
        }));
    }

    /** The accompaniment's song picker, as the accompaniment component shows it: the page's pick reaches the accompaniment. */
    @Test
    public void songPickerDialogHandsThePagesPickToTheAccompanimentAndAnswers() {
        String songs = "https://live.example/music";
        List<String> added = new ArrayList<>();
        // Methods this test's proxy does not answer itself are delegated to this default through
        // method.invoke.
        AccompanyComponentAdapter quiet = quiet(AccompanyComponentAdapter.class);
        MusicWebViewDialog dialog = new MusicWebViewDialog();
        // The proxy gives the dialog the page URL and the live engine's data reporter, and records
        // each addMusic argument while answering "42".
        dialog.setAdapter((AccompanyComponentAdapter) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{AccompanyComponentAdapter.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getSelectedMusicUrl":
                            return songs;
                        case "getDataReporter":
                            return BizEngineMgr.getInstance().getLiveEngine().getService(DataReportInterface.class);
                        case "addMusic":
                            added.add((String) args[0]);
                            return "42";
                        default:
                            return method.invoke(quiet, args);
                    }
                }));
        // The room is not added to the list, so the test destroys it itself at the end.
        ActivityController<FragmentActivity> room = Robolectric.buildActivity(FragmentActivity.class).setup();
        dialog.show(room.get().getSupportFragmentManager(), "music_selected");
        shadowOf(Looper.getMainLooper()).idle();
        // The container id comes from the accompaniment component's own resources, not from this
        // package's.
        ViewGroup container = dialog.getView().findViewById(com.tencent.ilive.accompanycomponent.R.id.music_web_container);
        android.webkit.WebView page = (android.webkit.WebView) ((BaseWebView) container.getChildAt(0)).getView();
        assertEquals(songs, shadowOf(page).getLastLoadedUrl());

        // musicItem is encoded so that its JSON survives as one query value; addMusic must then
        // receive it decoded and unchanged.
        call(page, "jsbridge://music/addMusic?musicItem=" + Uri.encode("{\"songId\":\"42\"}") + "&callback=onAdded");
        assertEquals(List.of("{\"songId\":\"42\"}"), added);
        String js = shadowOf(page).getLastLoadedUrl();
        // The page's answer carries song_id as the number 42, which is both the picked songId and
        // the value addMusic returned, so this check alone does not show which of the two it comes
        // from.
        assertTrue(js, js.startsWith("javascript:onAdded(") && js.contains("\"song_id\":42"));
        room.pause().stop().destroy();
    }

    /** The song picker that the system brings back with a recreated room page has no accompaniment: it closes. */
    @Test
    public void songPickerBroughtBackByTheSystemClosesWithoutItsAccompaniment() {
        AccompanyComponentAdapter quiet = quiet(AccompanyComponentAdapter.class);
        MusicWebViewDialog dialog = new MusicWebViewDialog();
        // Unlike the previous test, this adapter does not answer addMusic itself; calls other than
        // the page URL and the data reporter go to the quiet default.
        dialog.setAdapter((AccompanyComponentAdapter) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{AccompanyComponentAdapter.class}, (proxy, method, args) ->
                        "getSelectedMusicUrl".equals(method.getName()) ? "https://live.example/music"
                                : "getDataReporter".equals(method.getName())
                                ? BizEngineMgr.getInstance().getLiveEngine().getService(DataReportInterface.class)
                                : method.invoke(quiet, args)));
        ActivityController<FragmentActivity> room = Robolectric.buildActivity(FragmentActivity.class).setup();
        dialog.show(room.get().getSupportFragmentManager(), "music_selected");
        shadowOf(Looper.getMainLooper()).idle();

        // Recreating the room has the fragment manager restore the dialog as a new instance, which
        // never received the adapter set above; after idling, the dialog must have removed itself.
        room.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // No fragment is left under the tag the dialog was shown with.
        assertNull(room.get().getSupportFragmentManager().findFragmentByTag("music_selected"));
        room.pause().stop().destroy();
    }

    /** The channel-tag page that the prepare page's tag module opens: its "anchortag" module tells the page the channels are set. */
    @Test
    public void tagPageOfThePreparePageTellsItWhenTheChannelsAreSet() {
        LiveConfig config = new LiveConfig();
        config.isRelease = false;
        config.serviceConfig.add(LogSdkServiceInterface.class, new CustomLogSdkServiceBuilder());
        // Re-initialises the SDK with a host proxy added to the same log service that @Before
        // registered.
        config.serviceConfig.add(HostProxyInterface.class, new CustomHostProxyBuilder());
        LiveSDK.initSync(app, config, null);
        ActivityController<FragmentActivity> prepare = Robolectric.buildActivity(FragmentActivity.class).setup();
        AnchorTagModule tags = new AnchorTagModule();
        // The module's events are scoped to the prepare activity and set before onCreate; the
        // observer is added after onCreate.
        ModuleEvent events = new ModuleEvent(prepare.get());
        tags.setModuleEvent(events);
        tags.onCreate(prepare.get());
        List<Boolean> inits = new ArrayList<>();
        // Collects each init event's success flag, so the final check also proves that exactly one
        // event was sent.
        events.observe(AnchorTagInitEvent.class, event -> inits.add(event.isTagInitSuccess));

        String url = "https://live.example/channels";
        tags.openTagConfigWebView(url);
        shadowOf(Looper.getMainLooper()).idle();
        // Assumes the tag dialog is the first fragment the prepare activity holds.
        DialogFragment dialog = (DialogFragment) prepare.get().getSupportFragmentManager().getFragments().get(0);
        ViewGroup container = dialog.getView().findViewById(R.id.web_container);
        android.webkit.WebView page = (android.webkit.WebView) ((BaseWebView) container.getChildAt(0)).getView();
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
        // A success value of 1 must become an AnchorTagInitEvent with isTagInitSuccess true, which
        // arrives only once the looper has run.
        call(page, "jsbridge://anchortag/skipCheckChannel?success=1");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(true), inits);
        prepare.pause().stop().destroy();
    }
}
