package com.tencent.qqsports.common.threadpool;

/**
 * Gives a plain Runnable a name, keeping the wrapped one reachable through getRunnable.
 */
public class NameWrapperRunnable extends NameRunnable {
    private final Runnable mRunnable;

    public NameWrapperRunnable(String name, Runnable runnable) {
        super(name);
        mRunnable = runnable;
    }

    public Runnable getRunnable() {
        return mRunnable;
    }

    @Override
    public void run() {
        if (mRunnable != null) {
            mRunnable.run();
        }
    }
}
