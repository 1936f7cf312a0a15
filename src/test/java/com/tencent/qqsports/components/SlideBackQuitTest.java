/*
 * Opens the about page through the anchor test set-up and feeds it two synthetic one-finger right
 * slides at a fixed height. One slide is 0.7 times SLIDE_TO_RET_LEN and the other 1.5 times, and
 * only the longer one should finish the page.
 */
package com.tencent.qqsports.components;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.tencent.qqsports.anchor.AnchorTestSupport;
import com.tencent.qqsports.anchor.about.AboutActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The title-bar pages' swipe back (AbsActivity.dispatchTouchEvent): a one-finger slide to the right,
 * longer than SLIDE_TO_RET_LEN and more sideways than down, quits the page; a shorter one leaves it.
 */
@RunWith(RobolectricTestRunner.class)
public class SlideBackQuitTest {
    @After
    public void reset() {
        AnchorTestSupport.reset();
    }

    /**
     * Sends down, a move to the midpoint and up, 16 ms apart and sharing one down time, all at the
     * same y so the slide is purely sideways; each event is recycled once dispatch has returned.
     */
    private static void slide(AboutActivity page, float fromX, float toX, float y) {
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        float[] xs = {fromX, (fromX + toX) / 2, toX};
        for (int i = 0; i < actions.length; i++) {
            MotionEvent event = MotionEvent.obtain(t, t + i * 16L, actions[i], xs[i], y, 0);
            page.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    @Test
    public void aLongRightSlideQuitsTheAboutPageAndAShortOneDoesNot() {
        AnchorTestSupport.startAgreed();
        ActivityController<AboutActivity> controller = Robolectric.buildActivity(AboutActivity.class).setup().visible();
        AboutActivity about = controller.get();
        float start = 10;

        // The short slide comes first because the long one finishes the page.
        slide(about, start, start + AbsActivity.SLIDE_TO_RET_LEN * 0.7f, 300);
        assertFalse(about.isFinishing());

        slide(about, start, start + AbsActivity.SLIDE_TO_RET_LEN * 1.5f, 300);
        assertTrue(about.isFinishing());
        controller.pause().stop().destroy();
    }
}
