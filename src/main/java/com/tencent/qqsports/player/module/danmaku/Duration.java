package com.tencent.qqsports.player.module.danmaku;

/**
 * A duration with a base value: setFactor scales the current value, truncating to long and
 * compounding until reset restores the base, while updateDuration replaces both. Example: 8000
 * with factor 0.5 gives 4000. newInstance takes the current value as its new base.
 */
public class Duration {

    private long mValue;
    private long mInitDuration;

    public Duration(long duration) {
        super();
        mInitDuration = mValue = duration;
    }

    public void updateDuration(long duration) {
        mInitDuration = mValue = duration;
    }

    public void reset() {
        mValue = mInitDuration;
    }

    public long value() {
        return mValue;
    }

    public void setFactor(float f) {
        mValue *= f;
    }

    public Duration newInstance() {
        return new Duration(mValue);
    }
}
