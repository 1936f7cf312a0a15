/*
 * Exercises SwipeBackFrameLayout with synthetic touch streams under Robolectric. layoutWith wraps
 * one content view in the layout, makes it the sliding view with left-edge triggering, and records
 * every percent passed to the slide callback. touch dispatches one MotionEvent and then advances
 * the main looper by one 16 ms frame. settle steps the layout's scroll animation frame by frame.
 * The tests read the content's left offset and the recorded percents to tell a finished swipe from
 * one that springs back.
 */
package com.tencent.qqsports.swipeback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.tencent.qqsports.common.BaseTestSupport;
import com.tencent.qqsports.swipeback.widget.SwipeBackFrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SwipeBackTest {

    private static void touch(ViewGroup target, int action, float x, float y) {
        // Down time and event time are both the current uptime, so each call builds a fresh
        // single-pointer event at (x, y) with no meta state.
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        target.dispatchTouchEvent(event);
        event.recycle();
        // Advancing the clock one 16 ms frame between events gives the layout a real time gap
        // between moves, which decides whether a release counts as a fling. It also runs any frame
        // callbacks the layout posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
    }

    private static SwipeBackFrameLayout layoutWith(FragmentActivity activity, View content, List<Float> finished) {
        SwipeBackFrameLayout layout = new SwipeBackFrameLayout(activity);
        // Clickable content takes the down event, so the gesture's later events keep flowing into
        // this hierarchy. The second test turns this off to check that the layout captures the
        // drag on its own.
        content.setClickable(true);
        layout.addView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // EDGE_LEFT limits capture to downs near the left edge. The callback adds the percent it
        // receives, and the tests use that list as the sign of a finished swipe.
        layout.setSlideView(content).setSlideTriggerType(SwipeBackFrameLayout.EDGE_LEFT)
                .setSlideCallback((view, percent) -> finished.add(percent));
        activity.setContentView(layout);
        // Idling the main looper runs the layout pass, so getWidth is non-zero when the tests read
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        return layout;
    }

    private static void settle(SwipeBackFrameLayout layout) {
        // Runs a fixed 100 frames of 16 ms, about 1.6 seconds of simulated time, calling
        // computeScroll each frame to advance the settle animation.
        for (int i = 0; i < 100; i++) {
            layout.computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    @Test
    public void dragFromTheLeftEdgePastTheThresholdFinishesTheSwipe() {
        BaseTestSupport.startApp();
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        List<Float> finished = new ArrayList<>();
        View content = new View(controller.get());
        SwipeBackFrameLayout layout = layoutWith(controller.get(), content, finished);

        int w = layout.getWidth();
        // Every drag position below is a fraction of w, so a zero width would make the whole
        // gesture meaningless.
        assertTrue(w > 0);
        // The down lands 2 px from the left edge, inside the edge zone.
        touch(layout, MotionEvent.ACTION_DOWN, 2, 100);
        // Ten moves of 6% of the width each end at 60%; with w = 1000 the last move is at x = 600.
        for (int i = 1; i <= 10; i++) {
            touch(layout, MotionEvent.ACTION_MOVE, w * 0.06f * i, 100);
        }
        // Before release, the content has already followed the finger past 40% of the width.
        assertTrue(content.getLeft() > w * 0.4f);
        // Released at 60%, past the 0.4 mark that the asserts use.
        touch(layout, MotionEvent.ACTION_UP, w * 0.6f, 100);
        settle(layout);

        // A finished swipe leaves the content fully off to the right, with its left equal to the
        // layout width. The callback has fired exactly once, with a percent above 0.4.
        assertEquals(w, content.getLeft());
        assertEquals(1, finished.size());
        assertTrue(finished.get(0) > 0.4f);
        controller.pause().stop().destroy();
    }

    @Test
    public void dragFromTheEdgeOverContentThatTakesNoTouchStillMovesIt() {
        BaseTestSupport.startApp();
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        View content = new View(controller.get());
        SwipeBackFrameLayout layout = layoutWith(controller.get(), content, new ArrayList<>());
        // Turned off after layoutWith set it, so no view under the layout takes the down for
        // itself.
        content.setClickable(false);

        // through the window, which sends the rest of a gesture only to a view that took its down
        ViewGroup window = (ViewGroup) controller.get().getWindow().getDecorView();
        // The decor view is the dispatch root here, so each coordinate is shifted by the layout's
        // position in the window.
        int[] at = new int[2];
        layout.getLocationInWindow(at);
        int w = layout.getWidth();
        touch(window, MotionEvent.ACTION_DOWN, at[0] + 2, at[1] + 100);
        // Five moves of 6% each take the finger to 30% of the width.
        for (int i = 1; i <= 5; i++) {
            touch(window, MotionEvent.ACTION_MOVE, at[0] + w * 0.06f * i, at[1] + 100);
        }
        // Any positive offset shows that the layout captured the drag itself.
        assertTrue(content.getLeft() > 0);
        controller.pause().stop().destroy();
    }

    @Test
    public void dragAwayFromTheEdgeOrShortOfTheThresholdSettlesBack() {
        BaseTestSupport.startApp();
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        List<Float> finished = new ArrayList<>();
        View content = new View(controller.get());
        SwipeBackFrameLayout layout = layoutWith(controller.get(), content, finished);

        int w = layout.getWidth();
        // starts in the middle: no capture
        touch(layout, MotionEvent.ACTION_DOWN, w / 2f, 100);
        // Although the finger travels to 70%, the down was outside the edge zone, so the content
        // stays at 0.
        touch(layout, MotionEvent.ACTION_MOVE, w * 0.7f, 100);
        touch(layout, MotionEvent.ACTION_UP, w * 0.7f, 100);
        assertEquals(0, content.getLeft());

        // from the edge but only a little way, slowly
        touch(layout, MotionEvent.ACTION_DOWN, 2, 100);
        // Five moves of 4% each reach 20% of the width, for example x = 200 when w = 1000.
        for (int i = 1; i <= 5; i++) {
            touch(layout, MotionEvent.ACTION_MOVE, w * 0.04f * i, 100);
        }
        // held still long enough that the release is no fling
        for (int i = 0; i < 30; i++) {
            // Thirty moves at the same spot, each followed by a 16 ms frame, make about half a
            // second of stillness.
            touch(layout, MotionEvent.ACTION_MOVE, w * 0.2f, 100);
        }
        // Released at 20%, short of the threshold and with no fling speed, so the content settles
        // back to 0 and the callback never fires.
        touch(layout, MotionEvent.ACTION_UP, w * 0.2f, 100);
        settle(layout);
        assertEquals(0, content.getLeft());
        assertTrue(finished.isEmpty());
        controller.pause().stop().destroy();
    }
}
