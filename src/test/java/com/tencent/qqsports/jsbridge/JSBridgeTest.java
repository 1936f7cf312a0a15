/*
 * Tests how JSBridge.handleMessage dispatches a page's call. The page URL must pass the init
 * listener's onAuthJsApiUrl, and the message must carry the js_ prefix and a known method name. A
 * handled call's reply reaches the callback with the callbackName the page sent. setUp swaps a
 * stub into JSBridgeDelegate's static init listener and tearDown restores the one it found,
 * because that listener is static state shared beyond one test.
 */
package com.tencent.qqsports.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;
import android.app.Application;

import com.tencent.qqsports.jsbridge.action.JSBridgeAction;
import com.tencent.qqsports.jsbridge.pojo.LoginInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JSBridgeTest {
    /**
     * Filled in step by onJSBridgeResponse, so index i of each list belongs to the same reply.
     */
    private final List<String> responses = new ArrayList<>();
    private final List<String> callbackNames = new ArrayList<>();
    private JSBridge bridge;
    /**
     * The init listener that JSBridgeDelegate held before this test, put back in tearDown.
     */
    private Object foundBridgeSetup;

    @Before
    public void setUp() throws ReflectiveOperationException {
        // Read before initialize replaces it; get(null) because the field is static.
        foundBridgeSetup = bridgeSetup().get(null);
        JSBridgeDelegate.initialize(new JSBridgeInitListener() {
            @Override
            public LoginInfo getLoginInfo() {
                // Login data that a getDeviceInfo reply must carry, checked as JSON fields in the
                // first test.
                LoginInfo info = new LoginInfo();
                info.loginType = "QQ";
                info.qq = "10001";
                return info;
            }

            @Override
            public List<JSBridgeAction> onCreateJSBridgeActions(JSBridge jsBridge) {
                // Supplies no extra actions; the tests rely only on what the bridge handles
                // without them.
                return null;
            }

            @Override
            public boolean onAuthJsApiUrl(String url) {
                return url != null && url.startsWith("http://127.0.0.1");
            }
        });
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        bridge = new JSBridge(activity, new IJSBridgeCallback() {
            @Override
            public void onJSBridgeResponse(String methodName, String outStr, JSBridgeAction action) {
                responses.add(outStr);
                callbackNames.add(action.getJsBridgeMessage().getCallbackName());
            }

            @Override
            public boolean onJSBridgeAction(int actionId, Object data0, Object data1, Object data2, JSBridgeAction action) {
                return false;
            }

            @Override
            public Object onJSBridgeActionGetData(JSBridgeAction action, int actionId) {
                return null;
            }
        });
    }

    /**
     * Reflection on JSBridgeDelegate's static listener field; setAccessible lets the test read and
     * write it whatever its access modifier.
     */
    private static java.lang.reflect.Field bridgeSetup() throws NoSuchFieldException {
        java.lang.reflect.Field listener = JSBridgeDelegate.class.getDeclaredField("mBridgeInitListener");
        listener.setAccessible(true);
        return listener;
    }

    /** The app's bridge set-up, as the test found it. */
    @After
    public void tearDown() throws ReflectiveOperationException {
        // Restores the listener so later tests do not see this test's stub.
        bridgeSetup().set(null, foundBridgeSetup);
    }

    @Test
    public void pageCallGetsDeviceInfoWithLoginOnItsCallback() {
        // The message form is js_ plus the method name, then a JSON argument carrying
        // callbackName; true means dispatched, and the reply is already recorded when
        // handleMessage returns.
        assertTrue(bridge.handleMessage("http://127.0.0.1:8080/h5/page.html", "js_getDeviceInfo({\"callbackName\":\"onInfo\"})"));
        assertEquals(1, responses.size());
        assertEquals("onInfo", callbackNames.get(0));
        assertTrue(responses.get(0), responses.get(0).contains("\"loginType\":\"QQ\""));
        assertTrue(responses.get(0), responses.get(0).contains("\"qq\":\"10001\""));
    }

    @Test
    public void pageThatTheAllowListRefusesReachesNoAction() {
        // A URL the allow-list refuses returns false and no reply is produced.
        assertFalse(bridge.handleMessage("http://other.example/page.html", "js_getDeviceInfo({\"callbackName\":\"onInfo\"})"));
        assertTrue(responses.isEmpty());
    }

    @Test
    public void callsWithoutPrefixOrNameAreNotDispatched() {
        // These three calls fail in turn for no js_ prefix, an empty method name and an unknown
        // method; none is dispatched.
        assertFalse(bridge.handleMessage("http://127.0.0.1/page.html", "getDeviceInfo({})"));
        assertFalse(bridge.handleMessage("http://127.0.0.1/page.html", "({})"));
        assertFalse(bridge.handleMessage("http://127.0.0.1/page.html", "js_unknownMethod({})"));
        assertTrue(responses.isEmpty());
        // A js_ prefix alone is enough for isJsPrefixMsg to return true.
        assertTrue(JSBridge.isJsPrefixMsg("js_share"));
    }
}
