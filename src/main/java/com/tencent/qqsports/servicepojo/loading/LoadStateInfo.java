/*
 * Holds a loading placeholder's state, meant to be one of the three constants, and its height. New
 * instances come only from newInstance, and only the state can change later.
 */
package com.tencent.qqsports.servicepojo.loading;

/**
 * loading状态信息
 */

public class LoadStateInfo {
    public static final int LOADING_STATE = 0;
    public static final int ERROR_STATE = 1;
    public static final int EMPTY_STATE = 2;

    private int mState;
    private int mHeight;

    /**
     * Private, so newInstance is the only way to create one.
     */
    private LoadStateInfo(int state, int height) {
        mState = state;
        mHeight = height;
    }

    public static LoadStateInfo newInstance(int state, int height) {
        return new LoadStateInfo(state, height);
    }

    public void setState(int state) {
        this.mState = state;
    }

    public int getState() {
        return mState;
    }

    public int getHeight() {
        return mHeight;
    }
}
