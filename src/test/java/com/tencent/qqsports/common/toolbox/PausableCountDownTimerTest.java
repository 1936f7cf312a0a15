/*
 * Drives a 3-second timer with 1-second ticks on the main looper and advances fake time with
 * idleFor. Its tick and finish callbacks are used to check pause, resume and cancel.
 */
package com.tencent.qqsports.common.toolbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PausableCountDownTimerTest {
    private final List<Long> ticks = new ArrayList<>();
    private int finished;

    /**
     * JUnit makes a fresh test instance for each test, so each test gets a new timer, an empty
     * tick list and a zero finish count.
     */
    private final PausableCountDownTimer timer = new PausableCountDownTimer(3000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            ticks.add(millisUntilFinished);
        }

        @Override
        public void onFinish() {
            finished++;
        }
    };

    @Test
    public void pausedTimerResumesFromWhatWasLeftAndFinishesOnce() {
        timer.start();
        // At 1100 ms about 1900 ms remain; the 5000 ms idle while paused is longer than the whole
        // 3000 ms, so a finish here would mean the pause did not hold.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        timer.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertEquals(0, finished);
        int ticksWhilePaused = ticks.size();

        timer.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertEquals(1, finished);
        assertTrue(ticks.size() > ticksWhilePaused);
        // ticksWhilePaused - 1 is the index of the last tick recorded before the pause.
        assertTrue(ticks.get(ticks.size() - 1) < ticks.get(ticksWhilePaused - 1));
    }

    @Test
    public void finishedTimerDoesNotFinishAgainAfterPauseAndResume() {
        timer.start();
        // 5000 ms runs past the 3000 ms total, so the timer has already finished before pause and
        // resume are called.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        timer.pause();
        timer.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertEquals(1, finished);
    }

    @Test
    public void cancelledTimerDoesNotResume() {
        timer.start();
        timer.cancel();
        timer.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertEquals(0, finished);
    }
}
