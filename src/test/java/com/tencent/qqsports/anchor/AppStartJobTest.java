package com.tencent.qqsports.anchor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.tencent.qqsports.anchor.login.LoginActivity;
import com.tencent.qqsports.common.BaseTestSupport;
import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.LibCommonGlobalConfig;
import com.tencent.qqsports.privacy.PrivacyWebViewDialogFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * The app's start as the manifest declares it: QQSportsLiveApplication, then the launcher MainActivity, which asks
 * for the privacy agreement first.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartJobTest {
    @After
    public void reset() {
        AnchorTestSupport.reset();
    }


    private static View find(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View hit = find(((ViewGroup) root).getChildAt(i), text);
                if (hit != null) {
                    return hit;
                }
            }
        }
        return null;
    }

    @Test
    public void firstStartAsksForThePrivacyAgreement() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof QQSportsLiveApplication);
        // before any consent the app's context and its page animations are set up
        assertTrue(CApplication.getAppContext() == RuntimeEnvironment.getApplication());
        assertEquals(R.anim.common_push_left_in_short, LibCommonGlobalConfig.getInstance().getAnimConfig().getPushLeftAnim());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup().visible();
        MainActivity main = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof PrivacyWebViewDialogFragment).findFirst().orElse(null);
        assertNotNull(dialog);
        View decor = dialog.getDialog().getWindow().getDecorView();
        assertNotNull(find(decor, "Agree"));
        assertNotNull(find(decor, "Exit"));
        assertFalse(PrivacyWebViewDialogFragment.getHasAgreedPrivacyPolicy());

        // Exit closes every page of the app
        find(decor, "Exit").performClick();
        assertTrue(main.isFinishing());
        assertFalse(PrivacyWebViewDialogFragment.getHasAgreedPrivacyPolicy());
        controller.pause().stop().destroy();
    }

    @Test
    public void laterStartSkipsTheDialogAndStartsLive300msAfterMainShows() throws Exception {
        AnchorTestSupport.startAgreed();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup().visible();
        MainActivity main = controller.get();
        assertNull(main.getSupportFragmentManager().findFragmentByTag("FRAGMENT_TAG_PRIVACY_DIALOG"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(270));
        assertNull(shadowOf(main).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
        BaseTestSupport.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        // signed out: the live start asks for sign-in
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        controller.pause().stop().destroy();
    }

    @Test
    public void agreeingStoresConsentAndOpensSignInWhenSignedOut() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup().visible();
        MainActivity main = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("FRAGMENT_TAG_PRIVACY_DIALOG");
        find(dialog.getDialog().getWindow().getDecorView(), "Agree").performClick();
        BaseTestSupport.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertTrue(PrivacyWebViewDialogFragment.getHasAgreedPrivacyPolicy());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        controller.pause().stop().destroy();
    }
}
