package com.tencent.base.os.clock;

/**
 * A repeating timer that calls its listener every interval until cancelled or until the listener
 * returns false.
 */
public abstract class Clock {
    private final OnClockListener mListener;
    private volatile long mInterval;

    protected Clock(long interval, OnClockListener listener) {
        mInterval = interval;
        mListener = listener;
    }

    public long getInterval() {
        return mInterval;
    }

    public void setInterval(long interval) {
        mInterval = interval;
    }

    /**
     * @return whether the clock keeps going
     */
    protected boolean notifyArrived() {
        return mListener != null && mListener.onClockArrived(this);
    }

    public abstract void cancel();
}
