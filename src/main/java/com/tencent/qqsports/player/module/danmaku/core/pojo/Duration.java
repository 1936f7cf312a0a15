/*
 * Keeps a display duration together with a baseline: setFactor scales the current value, reset
 * restores the baseline and updateDuration replaces both.
 */
package com.tencent.qqsports.player.module.danmaku.core.pojo;

/**
 * Description 弹幕时长
 */

public class Duration {

    private long mValue;
    private long mInitDuration;
    public Duration(long value){
        this.mValue = value;
        this.mInitDuration = value;
    }

    public void updateDuration(long value){
        this.mValue = value;
        this.mInitDuration = value;
    }

    public void reset(){
        mValue = mInitDuration;
    }

    public long value(){
        return mValue;
    }

    public void setFactor(float factor){
        // Scaling compounds and truncates to long: 5000 times 1.5 twice gives 11250.
        mValue *= factor;
    }

    public Duration newInstance(){
        return new Duration(mValue);
    }
}
