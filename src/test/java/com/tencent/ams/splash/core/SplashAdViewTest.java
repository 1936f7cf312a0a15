/*
 * Covers two parts of the splash view. One test schedules the countdown dismissal and moves the
 * main looper's clock past it, expecting a single onEnd. The other puts a button inside a
 * GestureDetectLayout and sends it down/up pairs, expecting a click type only when the press lands
 * on the button.
 */
package com.tencent.ams.splash.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The splash view: its countdown ends the splash when it runs out, and its touch layout judges
 * each gesture on its own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SplashAdViewTest {

    @Test
    public void countdownRunningOutEndsTheSplash() {
        List<Integer> ends = new ArrayList<>();
        // The null argument is passed as given. Only onEnd matters here, and it records each cause
        // it gets.
        SplashAdView view = new SplashAdView(RuntimeEnvironment.getApplication(), null,
                new SplashManager.OnSplashAdShowListener() {
                    public void onNonAd() { }
                    public void onSplashWillShow() { }
                    public void onStart(SplashAdViewCreater creater) { }
                    public void onEnd(int cause) { ends.add(cause); }
                    public void onJump() { }
                });
        // A 1000 ms countdown. Idling the looper for 1500 ms runs every task due in that span, so
        // the end fires once, with cause 4.
        view.dismissSplashWithCountDownRunnable(1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(List.of(4), ends);
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, with metaState 0. The event is recycled after use
        // because obtain takes it from a shared pool.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        // Calls onTouchEvent directly, skipping dispatch and interception, so only the layout's
        // own handling is tested.
        view.onTouchEvent(event);
        event.recycle();
    }

    @Test
    public void tapAwayFromTheButtonAfterPressingItIsNoClick() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GestureDetectLayout layout = new GestureDetectLayout(activity);
        View button = new View(activity);
        // 100 by 50 px at the layout's top left, the FrameLayout default position.
        layout.addView(button, new FrameLayout.LayoutParams(100, 50));
        activity.setContentView(layout);
        // Idling runs the layout pass, so the button has a real visible rect when it is read
        // below.
        shadowOf(Looper.getMainLooper()).idle();
        layout.setClickButton(button);
        // The slide settings are set here; the taps below do not move between down and up.
        layout.setSlideDistance(200);
        layout.setSlideHeight(0);
        layout.setEnableSplashClick(true);
        List<Integer> touches = new ArrayList<>();
        layout.setOnSplashTouchListener((type, x, y) -> touches.add(type));

        Rect rect = new Rect();
        button.getGlobalVisibleRect(rect);
        // The tap is aimed at the centre of the button's rect.
        touch(layout, MotionEvent.ACTION_DOWN, rect.centerX(), rect.centerY());
        touch(layout, MotionEvent.ACTION_UP, rect.centerX(), rect.centerY());
        assertEquals(List.of(11), touches); // a press on the button is a click

        // 100 px right of and below the button's corner, outside it. A new press there must not
        // count as a click from the earlier press on the button, so the list stays at the one 11.
        touch(layout, MotionEvent.ACTION_DOWN, rect.right + 100, rect.bottom + 100);
        touch(layout, MotionEvent.ACTION_UP, rect.right + 100, rect.bottom + 100);
        assertEquals(List.of(11), touches);
    }
}
