/*
 * Walks by synthetic touches from the privacy dialog through sign-in, welcome, prepare, profile,
 * settings and about, then returns to the prepare page to enter the live room. tap sends a touch
 * to a control, builds the page from the intent that was started, and records its controller.
 * check lets the page settle, then prints, gathers faults through Screens, saves a picture, and
 * fails if any fault was found. close tears down all opened pages and then the shared state.
 */
package com.tencent.qqsports.anchor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.ilive.pages.liveprepare.LivePrepareActivity;
import com.tencent.ilive.pages.room.LiveRoomActivity;
import com.tencent.qqsports.anchor.about.AboutActivity;
import com.tencent.qqsports.anchor.login.LoginActivity;
import com.tencent.qqsports.anchor.login.LoginManager;
import com.tencent.qqsports.anchor.profile.ProfileActivity;
import com.tencent.qqsports.anchor.profile.settings.SettingsActivity;
import com.tencent.qqsports.anchor.start.Screens;
import com.tencent.qqsports.anchor.welcome.WelcomeActivity;
import com.tencent.qqsports.common.BaseTestSupport;
import com.tencent.qqsports.modules.ModulesMgr;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The walk from a first start as a user goes, by touch, on a phone of 360 by 740 dp: each touch lands at the middle
 * of its control, so one that is 0 px, off the screen or covered opens nothing. Each screen is printed, drawn to
 * target/walk/NN-name.png, and has no shown control that is 0 px, off the screen or covered.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xxhdpi")
public class ScreenWalkTest {
    /**
     * Controllers in the order their pages opened. close destroys them newest first, so a page
     * goes before the page that started it.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    /**
     * Count of checked screens. The pre-increment in check numbers the first picture 01.
     */
    private int screens;

    @After
    public void close() {
        try {
            // Walks the list backwards so the last page opened is destroyed first.
            for (int i = opened.size() - 1; i >= 0; i--) {
                opened.get(i).pause().stop().destroy();
            }
            AnchorTestSupport.clearShowGifts();
        } finally {
            // Runs in finally, so the statics are reset even when a destroy or clearShowGifts
            // throws.
            AnchorTestSupport.reset();
        }
    }

    /** Touches the middle of the control on its window, as a finger does, and returns the page that opens. */
    private <T extends Activity> T tap(Activity on, View control, Class<T> next) throws Exception {
        // The touch point comes from this box and is dispatched through the root view. Hit testing
        // then decides which view gets it, so a control of 0 px, off the screen or covered never
        // sees the tap.
        Rect box = Screens.box(control);
        long now = SystemClock.uptimeMillis();
        // DOWN followed by UP at the same point and time forms a single tap.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent touch = MotionEvent.obtain(now, now, action, box.exactCenterX(), box.exactCenterY(), 0);
            control.getRootView().dispatchTouchEvent(touch);
            // Gives the obtained event back to the pool once it has been dispatched.
            touch.recycle();
        }
        shadowOf(Looper.getMainLooper()).idle();
        // Uses the longer limit of 30, since some pages start the next one only after asynchronous
        // work.
        BaseTestSupport.waitFor(() -> shadowOf(on).peekNextStartedActivity() != null, 30);
        Intent intent = shadowOf(on).getNextStartedActivity();
        // getNextStartedActivity consumes the intent, so the next tap on the same page sees only
        // its own start.
        assertEquals(next.getName(), intent.getComponent().getClassName());
        // Built from the started intent, so the new page receives the extras its caller put in.
        ActivityController<T> page = Robolectric.buildActivity(next, intent).setup().visible();
        opened.add(page);
        return page.get();
    }

    /** Prints each window of the page, draws it, and fails on its faults. */
    private void check(Activity page, String name) throws Exception {
        // Gives delayed layout and posted work half a second to run before the page is inspected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        new File("target/walk").mkdirs();
        System.out.println("=== " + name);
        List<String> faults = new ArrayList<>();
        for (View root : Screens.windows(page)) {
            Screens.printViews(root, "  ");
            faults.addAll(Screens.faults(root));
        }
        // An example of the file name: on the first call, screens goes from 0 to 1, giving
        // "target/walk/01-privacy.png".
        Screens.picture(page, String.format("target/walk/%02d-%s.png", ++screens, name));
        // The message lists every fault found across all of the page's windows.
        assertTrue(name + ": " + faults, faults.isEmpty());
    }

    @Test
    public void walkFromTheFirstStartByTouch() throws Exception {
        // a first start in a fresh process: no consent yet, the app's modules not started
        Field modulesContext = ModulesMgr.class.getDeclaredField("mContext");
        modulesContext.setAccessible(true);
        modulesContext.set(null, null);
        ModulesMgr.setModuleInited(false);
        ActivityController<MainActivity> start = Robolectric.buildActivity(MainActivity.class).setup().visible();
        opened.add(start);
        MainActivity main = start.get();
        check(main, "privacy");
        DialogFragment privacy = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("FRAGMENT_TAG_PRIVACY_DIALOG");
        LoginActivity login = tap(main, privacy.getDialog().findViewById(R.id.dialog_web_ok_btn), LoginActivity.class);
        check(login, "login");
        WelcomeActivity welcome = tap(login, login.findViewById(R.id.qq_quick), WelcomeActivity.class);
        assertTrue(LoginManager.getInstance().isQQLogined());
        check(welcome, "welcome");
        LivePrepareActivity prepare = tap(welcome, welcome.findViewById(R.id.startLiveTv), LivePrepareActivity.class);
        // Granted on the application, so the prepare page's camera and microphone checks pass
        // without a permission prompt.
        shadowOf(prepare.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The prepare page is checked only once the live SDK knows the anchor, so it is drawn
        // signed in.
        BaseTestSupport.waitFor(() -> LoginManager.getInstance().isSdkLogined());
        check(prepare, "prepare");
        ProfileActivity profile = tap(prepare, prepare.findViewById(R.id.iv_head), ProfileActivity.class);
        check(profile, "profile");
        SettingsActivity settings = tap(profile, profile.findViewById(R.id.settingsItemView), SettingsActivity.class);
        check(settings, "settings");
        AboutActivity about = tap(settings, settings.findViewById(R.id.aboutSportsLiveView), AboutActivity.class);
        check(about, "about");

        // The prepare page's controller is still open, so its start button is tapped through its
        // own window while the later pages stay on the stack.
        LiveRoomActivity room = tap(prepare, prepare.findViewById(R.id.start_live_btn), LiveRoomActivity.class);
        // The room screen is inspected only after the room engine reports a successful entry, with
        // the longer limit.
        BaseTestSupport.waitFor(() -> BizEngineMgr.getInstance().getRoomEngine().isEnterRoomSuccess(), 30);
        check(room, "room");
    }
}
