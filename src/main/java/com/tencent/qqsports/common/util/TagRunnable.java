package com.tencent.qqsports.common.util;

/**
 * A Runnable that carries a tag object (for example whether it is already scheduled).
 */
public abstract class TagRunnable<T> implements Runnable {
    private T mTagObj;

    public T getTagObj() {
        return mTagObj;
    }

    public void setTagObj(T tagObj) {
        mTagObj = tagObj;
    }
}
