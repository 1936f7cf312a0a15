package com.tencent.qqsports.common.toolbox;

import android.os.CountDownTimer;

public abstract class PausableCountDownTimer {

    private long millisInFuture;
    private long countDownInterval;
    private long millisRemaining;

    private CountDownTimer countDownTimer = null;

    private boolean isPaused = true;
    private boolean isFinished = true;

    /**
     * @param millisInFuture    The number of millis in the future from the call to {@link #start()}
     *                          until the countdown is done and {@link #onFinish()} is called.
     * @param countDownInterval The interval along the way to receive
     *                          {@link #onTick(long)} callbacks.
     */
    public PausableCountDownTimer(final long millisInFuture, final long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
        this.millisRemaining = millisInFuture;
    }

    private CountDownTimer createCountDownTimer() {
        // Each new timer counts from millisRemaining, which only changes on ticks. Example: 10000
        // ms with 1000 ms ticks, paused after the tick reporting 6000, resumes from 6000.
        countDownTimer = new CountDownTimer(millisRemaining, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                millisRemaining = millisUntilFinished;
                PausableCountDownTimer.this.onTick(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                PausableCountDownTimer.this.onFinish();
                // Clearing the reference is what makes isFinished() report true here, since the
                // isFinished flag is left unchanged.
                countDownTimer = null;
            }
        };
        return countDownTimer;
    }


    /**
     * Callback fired on regular interval.
     *
     * @param millisUntilFinished The amount of time until finished.
     */
    public abstract void onTick(long millisUntilFinished);

    /**
     * Callback fired when the time is up.
     */
    public abstract void onFinish();

    /**
     * 取消当前倒计时
     */
    public final void cancel() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Marking the timer finished makes resume() do nothing until start() is called again.
        millisRemaining = 0;
        isFinished = true;
        isPaused = true;
    }

    /**
     * Resume a paused timer started by a prior call to
     * {@link #start()}. Does nothing if the timer is finished or not paused.
     */
    public synchronized void resume() {
        if (!isFinished && isPaused) {
            createCountDownTimer().start();
            isPaused = false;
            isFinished = false;
        }
    }

    public synchronized void start(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
        // These values also become the duration that later start() calls restart from.
        millisRemaining = millisInFuture;
        start();
    }

    /**
     * Starts the countdown timer from the full duration,
     * cancelling any countdown already running.
     */
    public synchronized void start() {
        // Cancelling first stops two timers from driving the same callbacks.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        millisRemaining = millisInFuture;
        createCountDownTimer().start();
        isPaused = false;
        isFinished = false;
    }

    /**
     * Pause the timer, keeping the remaining time so that
     * {@link #resume()} can continue from it.
     */
    public void pause() throws IllegalStateException {
        // The timer object is kept, so isFinished() stays false while paused. A finished or
        // cancelled timer stays finished, so resume() does not run it again.
        if (!isPaused && countDownTimer != null) {
            countDownTimer.cancel();
        }
        isPaused = true;
        isFinished = isFinished();
    }

    /**
     * returns a boolean value the represents the paused state of this timer.
     *
     * @return a boolean value the represents the paused state of this timer
     */
    public boolean isPaused() {
        return isPaused;
    }


    /**
     * @return a boolean value that represents the finished state for this timer
     */
    public boolean isFinished() {
        // True before the first start and after onFinish(), because the reference is null then.
        return countDownTimer == null || isFinished;
    }
}
