/*
 * Tracks whether a pooled buffer is free and how long it has been free, plus a counter in
 * mFreeCount; each instance takes the next value of a shared static counter as its mIndex.
 */
package com.tencent.avflow.core.dataitem;

public class BaseBuffer {


    private boolean mIsFree = true;
    private static int Count;
    protected int mIndex = 0;
    protected int mFreeCount = 0;
    protected long mFreeTime;//Buffer空闲计时时间

    public boolean IsFree() {
        return mIsFree;
    }

    public BaseBuffer() {
        mIsFree = true;
        Count++;
        mIndex = Count;
        mFreeTime = System.currentTimeMillis();
    }

    public void freeAndReset() {
        mFreeCount = 0;
        mIsFree = true;
        mFreeTime = System.currentTimeMillis();
    }
    public void addFreeCount()
    {
        ++mFreeCount;
    }

    public int getFreeCount()
    {
        return mFreeCount;
    }

    /**
     * Milliseconds since construction or the last freeAndReset while free, 0 while in use; the int
     * cast wraps after about 24.8 days.
     */
    public int FreeTimeMs()
    {
        if(mIsFree)
            return (int)(System.currentTimeMillis()-mFreeTime);
        return 0;
    }

    public void useItem() {
        mIsFree = false;
        mFreeCount = 0;
    }

    /**
     * Marks the buffer as in use, so FreeTimeMs returns 0 afterwards.
     */
    public void Release() {
        mIsFree = false;
    }

    @Override
    public String toString() {
        return "BaseBuffer{" +
                "totalCount=" + Count +
                ", mIndex=" + mIndex +
                ", mIsFree=" + mIsFree +
                '}';
    }
}
