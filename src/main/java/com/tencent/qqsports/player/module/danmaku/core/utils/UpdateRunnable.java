/*
 * Runnable base with a quit flag that a loop polls to stop, plus a name used only in toString.
 */
package com.tencent.qqsports.player.module.danmaku.core.utils;

public abstract class UpdateRunnable implements Runnable {

    /**
     * Volatile so that a quit called from another thread is seen by the running loop.
     */
    private volatile boolean mIsQuited;
    private final String mRunnableName;

    public UpdateRunnable(String runnableName) {
        mRunnableName = runnableName;
    }

    public void quit() {
        mIsQuited = true;
    }

    public boolean isQuited() {
        return mIsQuited;
    }

    @Override
    public String toString() {
        return "UpdateRunnable[" +
                "name='" + mRunnableName + '\'' +
                ", quited=" + mIsQuited +
                ']';
    }
}
