/*
 * Starts the live SDK, builds a pendant image controller over a bare activity and has it open a
 * link. It then checks that the link loads in the pendant dialog's web view and that a jsbridge
 * close call from that page removes the dialog. The pendant component sits between the controller
 * and its adapter, and the adapter is answered by a proxy that returns only fixed defaults.
 */
package com.tencent.ilive.pendantcomponent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.tencent.falco.base.libapi.log.LogSdkServiceInterface;
import com.tencent.falco.base.libapi.web.WebInterface;
import com.tencent.ilive.LiveConfig;
import com.tencent.ilive.LiveSDK;
import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.ilive.pendantcomponent.dialog.PendantDialog;
import com.tencent.ilive.pendantcomponent_interface.PendantComponentAdapter;
import com.tencent.okweb.webview.BaseWebView;
import com.tencent.qqsports.lvlib.service.CustomLogSdkServiceBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;

/** A picture pendant's link: the room opens it in the pendant's half-size web dialog, whose "app" module closes it for the page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PendantWebDialogTest {

    /** An answer for every call of an interface: itself for fluent calls, else zero, false or null. */
    private static <T> T quiet(Class<T> type) {
        // The handler picks a value from the called method's return type: an interface return gets
        // another such proxy, built recursively so chained calls keep working; boolean gives
        // false, float 0.5f, long 0L, int 0, and every other type null.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            Class<?> r = method.getReturnType();
            Object zero = r == boolean.class ? (Object) false : r == float.class ? (Object) 0.5f
                    : r == long.class ? (Object) 0L : r == int.class ? (Object) 0 : null;
            return r.isInterface() ? quiet(r) : zero;
        }));
    }

    @Test
    public void pendantLinkOpensInTheHalfDialogAndThePageClosesIt() {
        LiveConfig config = new LiveConfig();
        // A non-release config with the custom log service builder is passed to initSync, so the
        // SDK is set up before the web service is requested two lines below.
        config.isRelease = false;
        config.serviceConfig.add(LogSdkServiceInterface.class, new CustomLogSdkServiceBuilder());
        LiveSDK.initSync(RuntimeEnvironment.getApplication(), config, null);
        // the web service that the SDK login plants its cookies through (LoginServiceBuilder); building it sets up okweb
        BizEngineMgr.getInstance().getLiveEngine().getService(WebInterface.class).rePlantCookie();
        ActivityController<FragmentActivity> room = Robolectric.buildActivity(FragmentActivity.class).setup();
        PendantComponentImpl pendants = new PendantComponentImpl();
        pendants.init(quiet(PendantComponentAdapter.class));
        PendantImageCtrl images = new PendantImageCtrl();
        // The controller gets a detached FrameLayout as its parent view; only the dialog it opens
        // is checked.
        images.init(room.get(), new FrameLayout(room.get()), pendants);

        String url = "https://live.example/pendant/act";
        images.openUrlDialog(url);
        // Idling the main looper lets the dialog's fragment show before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        PendantDialog dialog = images.mPendantDialog;
        assertTrue(dialog.getDialog().isShowing());
        ViewGroup container = dialog.getView().findViewById(com.tencent.ilivesdk.webcomponent.R.id.web_container);
        // The container's first child is the BaseWebView wrapper; its getView returns the platform
        // WebView, whose shadow records the loaded URL.
        android.webkit.WebView page = (android.webkit.WebView) ((BaseWebView) container.getChildAt(0)).getView();
        assertEquals(url, shadowOf(page).getLastLoadedUrl());

        // Handing the bridge URL straight to the page's client acts as the page's own request to
        // close; true means the client handled the URL instead of loading it.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "jsbridge://app/closePendantWebview"));
        shadowOf(Looper.getMainLooper()).idle();
        // After idling lets the removal run, isAdded being false shows the dialog fragment is
        // gone.
        assertFalse(dialog.isAdded());
        room.pause().stop().destroy();
    }
}
