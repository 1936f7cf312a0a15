/*
 * Drives MainActivity under Robolectric through three starts. The first start has no consent, and
 * Exit finishes the page. A start with consent already given reaches sign-in after a 300 ms delay.
 * Agreeing in the dialog runs the module init, and the next start in the same test skips the
 * dialog. Each test destroys its own controllers, and the @After hook clears the shared static
 * state, because statics outlive a single test.
 */
package com.tencent.qqsports.anchor;

import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.LibCommonGlobalConfig;
import static org.junit.Assert.assertEquals;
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
import com.tencent.qqsports.modules.ModulesMgr;
import com.tencent.qqsports.common.BaseTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * The app's start as the manifest declares it: QQSportsLiveApplication, then the launcher MainActivity, which asks
 * for the privacy agreement first; once agreed, later starts go on to the live start.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartJobTest {
    @After
    public void reset() {
        // Runs after every test, including failed ones. Without it, the consent flag or login from
        // one test would make the next one's "first start" a later start.
        AnchorTestSupport.reset();
    }


    /**
     * A depth-first search in child order that returns the first TextView whose text equals the
     * given text exactly, or null if there is none. contentEquals compares any CharSequence, so
     * styled text matches too.
     */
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
    public void firstStartAsksForThePrivacyAgreementWhoseExitClosesTheApp() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof QQSportsLiveApplication);
        // before any consent the app's context and its page animations are set up
        assertTrue(CApplication.getAppContext() == RuntimeEnvironment.getApplication());
        assertEquals(R.anim.common_push_left_in_short, LibCommonGlobalConfig.getInstance().getAnimConfig().getPushLeftAnim());
        // setup() runs the page through create, start and resume, and visible() attaches its
        // window, so the dialog fragment gets a real decor view.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup().visible();
        MainActivity main = controller.get();
        // Runs the tasks posted to the main looper, so the dialog fragment's transaction is
        // committed before the tag lookup.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("FRAGMENT_TAG_PRIVACY_DIALOG");
        View decor = dialog.getDialog().getWindow().getDecorView();
        assertNotNull(find(decor, "Agree"));

        // Exit closes every page of the app and starts nothing
        find(decor, "Exit").performClick();
        assertTrue(main.isFinishing());
        // Letting a full second of posted work run makes the null below mean that nothing was
        // started, not that a start was still pending.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(main).getNextStartedActivity());
        controller.pause().stop().destroy();
    }

    @Test
    public void laterStartSkipsTheDialogAndStartsLive300msAfterMainShows() throws Exception {
        AnchorTestSupport.startAgreed();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup().visible();
        MainActivity main = controller.get();
        assertNull(main.getSupportFragmentManager().findFragmentByTag("FRAGMENT_TAG_PRIVACY_DIALOG"));
        // At 270 ms the delayed start has not fired, so nothing is queued. Another 30 ms reaches
        // 300 ms, and waitFor covers any work that follows. peek leaves the intent queued for the
        // get below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(270));
        assertNull(shadowOf(main).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
        BaseTestSupport.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        // signed out: the live start asks for sign-in
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        controller.pause().stop().destroy();
    }

    @Test
    public void agreeingOpensSignInWhenSignedOutAndTheNextStartAsksNoMore() throws Exception {
        // a first start in a fresh process: the app's modules are not started before the consent
        Field modulesContext = ModulesMgr.class.getDeclaredField("mContext");
        modulesContext.setAccessible(true);
        modulesContext.set(null, null);
        // Without these resets, isModulesInited below could already be true from an earlier test,
        // and the assertion would prove nothing about the consent.
        ModulesMgr.setModuleInited(false);
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup().visible();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) first.get().getSupportFragmentManager().findFragmentByTag("FRAGMENT_TAG_PRIVACY_DIALOG");
        find(dialog.getDialog().getWindow().getDecorView(), "Agree").performClick();
        // Agreeing runs the init before the live start, so the started page appears only some time
        // after the click.
        BaseTestSupport.waitFor(() -> shadowOf(first.get()).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(first.get()).getNextStartedActivity().getComponent().getClassName());
        // the consent ran the app's init (InitInMainProcessTask) before the live start
        assertTrue(ModulesMgr.isModulesInited());
        first.pause().stop().destroy();

        // The consent stored by the click is not reset until @After, so this second MainActivity
        // in the same test reads it as a later start.
        ActivityController<MainActivity> next = Robolectric.buildActivity(MainActivity.class).setup().visible();
        assertNull(next.get().getSupportFragmentManager().findFragmentByTag("FRAGMENT_TAG_PRIVACY_DIALOG"));
        next.pause().stop().destroy();
    }
}
