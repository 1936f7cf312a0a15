package com.tencent.base;

/**
 * The signed-in user's ids for the media libraries: the uin, the tiny id and the cloud tiny id.
 */
public class Account {
    private static final Account sInstance = new Account();

    private volatile long mSelfUin;
    private volatile long mTinyId;
    private volatile long mYunTinyId;

    public static Account getInstance() {
        return sInstance;
    }

    public long getSelfUin() {
        return mSelfUin;
    }

    public void setSelfUin(long selfUin) {
        mSelfUin = selfUin;
    }

    public long getTinyId() {
        return mTinyId;
    }

    public void setTinyId(long tinyId) {
        mTinyId = tinyId;
    }

    public long getYunTinyId() {
        return mYunTinyId;
    }

    public void setYunTinyId(long yunTinyId) {
        mYunTinyId = yunTinyId;
    }
}
