package com.tencent.qqsports.common.threadpool;

/**
 * A Runnable that carries a name; SportExecutor names its worker thread after it while it runs.
 */
public abstract class NameRunnable implements Runnable {
    private final String mName;

    public NameRunnable(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }
}
