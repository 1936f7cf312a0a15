/*
 * Robolectric tests of the privacy consent dialog. Before each test the app is started and stored
 * consent reset to false. Each test shows the dialog in a bare FragmentActivity through show() and
 * finds its web view in a child fragment. It then clicks OK or Exit and checks the recorded
 * clicks, that the dialog is gone, and the stored consent. The stored flag is set only by the OK
 * listener that show() installs, so consent after a click comes from that listener.
 */
package com.tencent.qqsports.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.tencent.qqsports.common.BaseTestSupport;
import com.tencent.qqsports.common.util.FragmentHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PrivacyWebViewDialogFragmentTest {

    /**
     * setCancelable(false) leaves the two buttons as the only way out. Idling the main looper runs
     * the pending commit, so the dialog's views exist when it is returned.
     */
    private static PrivacyWebViewDialogFragment show(FragmentActivity activity, List<String> clicks) {
        PrivacyWebViewDialogFragment dialog = PrivacyWebViewDialogFragment.newInstance();
        dialog.setCancelable(false);
        dialog.setOperationListener(new PrivacyWebViewDialogFragment.IOperationListener() {
            @Override
            public void onClickExitBtn() {
                clicks.add("exit");
            }

            @Override
            public void onClickOkBtn() {
                clicks.add("ok");
                // Consent is stored here, in the caller's listener. The exit branch stores
                // nothing, so consent stays at the false set before each test.
                PrivacyWebViewDialogFragment.setHasAgreedPrivacyPolicy(true);
            }
        });
        FragmentHelper.showFragmentDialog(activity.getSupportFragmentManager(), dialog, "privacy");
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    private static WebView webView(PrivacyWebViewDialogFragment dialog) {
        // The web view is the root view of the child fragment with this tag, so the cast fails if
        // that fragment's root changes type.
        return (WebView) dialog.getChildFragmentManager().findFragmentByTag("dialog_web_frag").getView();
    }

    @Before
    public void firstStart() {
        BaseTestSupport.startApp();
        // the preference keeps its value in memory between the tests of this class
        PrivacyWebViewDialogFragment.setHasAgreedPrivacyPolicy(false);
    }

    @Test
    public void firstStartShowsTheBundledPolicyAndOkStoresTheConsent() throws Exception {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        List<String> clicks = new ArrayList<>();
        PrivacyWebViewDialogFragment dialog = show(controller.get(), clicks);

        WebView web = webView(dialog);
        // The policy arrives asynchronously through loadData, meaning it is bundled content rather
        // than a URL, so the test waits until the shadow has recorded a load.
        BaseTestSupport.waitFor(() -> shadowOf(web).getLastLoadData() != null);
        assertTrue(shadowOf(web).getLastLoadData().data.contains("Privacy policy"));

        dialog.requireView().findViewById(R.id.dialog_web_ok_btn).performClick();
        // Idling lets the dismissal finish, so isAdded reflects it.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("ok"), clicks);
        assertFalse(dialog.isAdded());
        assertTrue(PrivacyWebViewDialogFragment.getHasAgreedPrivacyPolicy());
        controller.pause().stop().destroy();
    }

    @Test
    public void exitLeavesNoConsentAndWebLinksOpenOutside() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        List<String> clicks = new ArrayList<>();
        PrivacyWebViewDialogFragment dialog = show(controller.get(), clicks);

        WebView web = webView(dialog);
        // Returning true means the web view does not load the https link itself. The client
        // instead starts an ACTION_VIEW intent, which the activity's shadow captures.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://portal.example/web/share/privacy.htm"));
        Intent opened = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://portal.example/web/share/privacy.htm", opened.getDataString());
        // about:blank returns false, so it loads in place; the test does not check whether any
        // activity was started for it.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "about:blank"));

        dialog.requireView().findViewById(R.id.dialog_web_exit_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("exit"), clicks);
        assertFalse(dialog.isAdded());
        // Exit leaves the stored consent false.
        assertFalse(PrivacyWebViewDialogFragment.getHasAgreedPrivacyPolicy());
        controller.pause().stop().destroy();
    }
}
