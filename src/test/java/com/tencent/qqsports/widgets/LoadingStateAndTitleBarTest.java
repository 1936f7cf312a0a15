/*
 * Builds four custom widgets inside plain Robolectric activities and checks what a user sees and
 * what their listeners receive. Each test starts the app support first. The loading view and title
 * bar tests drive clicks on their inflated children, and the countdown bar is moved forward with
 * the looper clock. The live avatar tests pause the choreographer so animation frames arrive only
 * as the clock is moved in steps.
 */
package com.tencent.qqsports.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.tencent.qqsports.anchor.initconfig.FrescoInitConfig;
import com.tencent.qqsports.common.BaseTestSupport;
import com.tencent.qqsports.common.widget.CountDownCircleBar;
import com.tencent.qqsports.components.titlebar.TitleBar;
import com.tencent.qqsports.widgets.live.LiveImageView;
import com.tencent.qqsports.widgets.loadingview.LoadingStateView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * A plain Application is used, so each test calls BaseTestSupport.startApp itself before building
 * any widget.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoadingStateAndTitleBarTest {

    @Test
    public void loadingStateViewShowsLoadingThenErrorAndReportsTheRetryTap() {
        BaseTestSupport.startApp();
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        LoadingStateView view = new LoadingStateView(controller.get());
        controller.get().setContentView(view);
        List<View> retries = new ArrayList<>();
        // Each retry tap adds the tapped view, so the list size counts taps.
        view.setLoadingListener(retries::add);

        view.showLoadingView();
        shadowOf(Looper.getMainLooper()).idle();
        // The loading text is looked up only after idling, so anything the switch posted has run.
        View loadingText = view.findViewById(R.id.loading_text);
        assertNotNull(loadingText);
        assertEquals(View.VISIBLE, view.getVisibility());

        view.showErrorView();
        shadowOf(Looper.getMainLooper()).idle();
        View errorContainer = view.findViewById(R.id.error_view_container);
        assertNotNull(errorContainer);
        // The container must also pass the class's own static check, not just be found by id.
        assertTrue(LoadingStateView.isErrorViewContainer(errorContainer));
        // Tapping the tips text is what reaches the listener; one tap gives one entry.
        view.findViewById(R.id.error_view_tips_text).performClick();
        assertEquals(1, retries.size());
        controller.pause().stop().destroy();
    }

    @Test
    public void titleBarShowsTheTitleAndAddsActions() {
        BaseTestSupport.startApp();
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        // Built with no attribute set, so the title and actions come only from the calls below.
        TitleBar titleBar = new TitleBar(controller.get(), null);
        titleBar.setTitle("设置");
        assertEquals("设置", ((TextView) titleBar.findViewById(R.id.titlebar_title)).getText().toString());
        LinearLayout actions = titleBar.findViewById(R.id.titlebar_actions);
        List<View> clicked = new ArrayList<>();
        // addAction returns the view it appended to titlebar_actions; clicking that view hands it
        // to the listener.
        View action = titleBar.addAction(new TitleBar.TitleBarImageAction(R.drawable.topbar_icon_back_selector, clicked::add));
        assertEquals(1, actions.getChildCount());
        action.performClick();
        assertEquals(1, clicked.size());
        controller.pause().stop().destroy();
    }

    @Test
    public void countDownBarTakesTheGivenSeconds() {
        // startApp returns the context the bar is built with.
        CountDownCircleBar bar = new CountDownCircleBar(BaseTestSupport.startApp());
        bar.startCounting(10);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // No draw pass runs here, so computeScroll, which drawing normally calls, is invoked
        // directly to bring the bar up to the moved clock.
        bar.computeScroll();
        // One second of ten leaves nine tenths of the ring.
        assertEquals("90%", bar.getCenterText());
        assertTrue(bar.isCountingDown());
    }

    @Test
    public void liveAvatarPulsesAndIsBackAtFullSizeOnceTheRowIsNoLongerLive() {
        BaseTestSupport.startApp();
        // Image loading setup has to run before the avatar view is built.
        FrescoInitConfig.initConfig();
        // Frames come only as the clock moves, so the pulse can be caught mid-cycle.
        ShadowChoreographer.setPaused(true);
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        LiveImageView avatar = new LiveImageView(controller.get(),
                Robolectric.buildAttributeSet().addAttribute(R.attr.img_anim, "true").build());
        controller.get().setContentView(avatar);

        avatar.setData(null, null, true);
        // The first frame starts the pulse, and the next, 300 ms on, finds the avatar shrinking.
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertTrue(avatar.getImageView().getScaleX() < 1f);

        // Leaving the live state resets the scale at once, with no frame needed, hence the exact
        // comparison with zero tolerance.
        avatar.setData(null, null, false);
        assertEquals(1f, avatar.getImageView().getScaleX(), 0f);
        assertEquals(1f, avatar.getImageView().getScaleY(), 0f);
        controller.pause().stop().destroy();
    }

    @Test
    public void liveAvatarStopsPulsingWhileDetachedAndPulsesAgainOnceBack() {
        BaseTestSupport.startApp();
        FrescoInitConfig.initConfig();
        ShadowChoreographer.setPaused(true);
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        // No attribute set here; the pulse is checked on the cover view rather than on the image.
        LiveImageView avatar = new LiveImageView(controller.get());
        controller.get().setContentView(avatar);
        avatar.setData(null, null, true);
        View cover = avatar.findViewById(R.id.view_cover_anim);
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);

        // Replacing the content view detaches the avatar; 320 ms of clock then pass with it off
        // screen, and the cover stays at full size.
        controller.get().setContentView(new View(controller.get()));
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals(1f, cover.getScaleX(), 0f);

        // Reattaching restarts the pulse, and after the same 320 ms the cover has grown past full
        // size.
        controller.get().setContentView(avatar);
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertTrue(cover.getScaleX() > 1f);
        controller.pause().stop().destroy();
    }
}
