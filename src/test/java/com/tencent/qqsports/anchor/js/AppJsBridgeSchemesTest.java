/*
 * Builds a JSBridge on a bare FragmentActivity after the app start and feeds it two scheme URIs
 * through handleMessage, as a web page would. The callback records each response as its callback
 * name plus output, and declines every action and data request. The sign-in URI must be answered
 * exactly once before handleMessage returns. The forward URI must be handled by starting a VIEW
 * intent that carries the same URI.
 */
package com.tencent.qqsports.anchor.js;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.tencent.qqsports.anchor.AnchorTestSupport;
import com.tencent.qqsports.jsbridge.IJSBridgeCallback;
import com.tencent.qqsports.jsbridge.JSBridge;
import com.tencent.qqsports.jsbridge.action.JSBridgeAction;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The app's own bridge schemes, as its init registers them for every web page: QQ sign-in for the page, and forward. */
@RunWith(RobolectricTestRunner.class)
public class AppJsBridgeSchemesTest {
    @After
    public void reset() {
        AnchorTestSupport.reset();
    }

    @Test
    public void pageSignInAnswersItsCallbackAndForwardOpensOutside() {
        AnchorTestSupport.startAgreed();
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        List<String> answers = new ArrayList<>();
        JSBridge bridge = new JSBridge(controller.get(), new IJSBridgeCallback() {
            @Override
            public void onJSBridgeResponse(String methodName, String outStr, JSBridgeAction action) {
                // Joining the name and output with a space lets one regex check both.
                answers.add(action.getCallbackName() + " " + outStr);
            }

            @Override
            public boolean onJSBridgeAction(int actionId, Object data0, Object data1, Object data2, JSBridgeAction action) {
                // Declining here means only the bridge's own scheme handling is exercised.
                return false;
            }

            @Override
            public Object onJSBridgeActionGetData(JSBridgeAction action, int actionId) {
                return null;
            }
        });

        assertTrue(bridge.handleMessage("jsbridge://login/loginConnectQQ?callback=onQQ", null));
        // No looper idling happens between the call and this check, so the answer is synchronous.
        assertEquals(1, answers.size());
        // The answer itself is the failure message, so a mismatch shows what came back.
        assertTrue(answers.get(0), answers.get(0).matches("onQQ \\{\"code\":\"0\",\"result\":\\{\"originalId\":\"\\w+\",\"originalKey\":\"\\w+\"}}"));

        String forward = "mqqapi://forward/url?url_prefix=aHR0cHM6Ly9leGFtcGxl&version=1";
        assertTrue(bridge.handleMessage(forward, null));
        Intent opened = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // The intent data is the whole URI, query parameters included, not a rewritten one.
        assertEquals(forward, opened.getDataString());
        controller.pause().stop().destroy();
    }
}
