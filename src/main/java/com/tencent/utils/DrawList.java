/*
 * Keeps a pool of reusable frame objects and hands them to a callback at intervals that follow
 * their timestamps. Callers take an object with getEmptyFrame, fill it, and pass it with its
 * timestamp to drawFrame. drawFrame queues the frame and may sleep on the calling thread while
 * holding this object's lock. It then calls drawItem, which runs the callback and puts the object
 * back in the pool. reset clears the pacing state and moves any queued frames back to the pool.
 */
package com.tencent.utils;

import android.os.Handler;
import android.os.Looper;

import com.tencent.base.LogUtils;

import java.util.ArrayList;

/**
 * 用于保证回放过程,帧间间隔按照时间戳显示
 */
public class DrawList<T> {
    static final String TAG = "OpenSdk|DrawList";
    public ArrayList<T> mDrawList;
    public ArrayList<T> mEmptyList;
    public IDrawCallBack mDrawCallBack;
    /**
     * Wall-clock time of the last draw, used to measure how much of the frame interval has already
     * passed.
     */
    public long mLastTime = 0;
    /**
     * Last timestamp gap between frames, kept only while it lies in 1..69 ms; -1 means no interval
     * is known yet.
     */
    private int mFrameInterval = -1;
    /**
     * Timestamp of the previous frame; -1 marks the first frame after construction or reset.
     */
    private long mLastTimeStamp = -1;
    private Class<T> mClazz;
    public long mWaitTimeMs = 0;
    public long mWaitStartTimeMs = 0;
    /**
     * Estimate of how far a sleep overshoots its request; each new measurement is averaged in, and
     * it is subtracted from the next wait.
     */
    public long mWaitOffTime = 0;
    public Runnable mDrawRunnable = new Runnable() {
        public void run(){
            if (mDrawCallBack!=null) {
                mWaitOffTime = (mWaitOffTime + System.currentTimeMillis() - mWaitStartTimeMs - mWaitTimeMs) / 2;
                LogUtils.getLogger().e(TAG, "drawitem wait time=" + (System.currentTimeMillis() - mWaitStartTimeMs) + " ms"
                        + " waittime=" + mWaitTimeMs + " mWaitOffTime=" + mWaitOffTime
                        + " mFrameInterval=" + mFrameInterval);
                drawItem();
            }
        }
    };
    private Handler mMainHandler ;


    private int mMaxCacheCount = 0;
    public interface IDrawCallBack<T> {
        public void onDrawFrame(T obj);
    }

    public void reset()
    {
        try {
            mFrameInterval = -1;
            mLastTimeStamp = -1;

            synchronized (this) {
                // Queued frames go back to the pool in order; if an object from getEmptyFrame was
                // never returned, or the pool grew, the sizes differ and this is logged.
                while (mDrawList.size()>0) {
                    mEmptyList.add(mDrawList.get(0));
                    mDrawList.remove(0);
                }
                if (mEmptyList.size() != mMaxCacheCount) {
                    LogUtils.getLogger().e(TAG,"reset error== drawitem err mDrawList="
                          + mDrawList.size() + " mEmptyList=" + mEmptyList.size());
                }
            }

        } catch (Exception e) {
            LogUtils.getLogger().e(TAG,e.getMessage());
        }
    }


    public DrawList(Class<T> mClazz,int cnt,IDrawCallBack<T> cb) {
        mMainHandler =new Handler(Looper.getMainLooper());
        mEmptyList = new ArrayList<T>();
        mDrawList = new ArrayList<T>();
        mFrameInterval = -1;
        mLastTimeStamp = -1;
        mMaxCacheCount = cnt;
        mDrawCallBack  = cb;
        this.mClazz = mClazz;

        // Objects are made with the class's no-argument constructor; a failed instance is skipped,
        // so the pool can hold fewer than cnt.
        for (int i = 0;i<mMaxCacheCount ;i++) {
            try {
                T ob = mClazz.newInstance();
                mEmptyList.add(ob);
            }catch (InstantiationException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();

            }
        }

    }
    /**
     * The callback runs on the calling thread, and the frame goes back to the pool right after,
     * ready for reuse.
     */
    private synchronized  void drawItem ()
    {
        if (mDrawList.size()>0) {
            T frame = mDrawList.get(0);
            mDrawList.remove(0);
            if (mDrawCallBack!=null)
                mDrawCallBack.onDrawFrame(frame);

            mEmptyList.add(frame);
        }  else {
            LogUtils.getLogger().e(TAG,"drawitem error== mDrawList=" + mDrawList.size() + " mEmptyList=" + mEmptyList.size());
        }
    }

    public synchronized int drawFrame(T frame,long stamp) {
        mDrawList.add(frame);

        long nowTime = System.currentTimeMillis();
        if (mLastTimeStamp ==-1) {
            mLastTime = nowTime;
            mLastTimeStamp = stamp;
            drawItem();
            return 0;
        }

        int stampDiff = (int)(stamp-mLastTimeStamp);
        mLastTimeStamp = stamp;
        // A gap outside 1..70 ms is drawn at once if no usable interval is known; for stamps 0,
        // 100, 140 the second frame is drawn at once and the third sets the interval to 40.
        if ((stampDiff > 70 || stampDiff <= 0)
                && (mFrameInterval > 70 || mFrameInterval <= 0)) {
            mLastTime = nowTime;
            drawItem();
            return 0;
        }

        if (stampDiff < 70 && stampDiff > 0)
            mFrameInterval = stampDiff;

        if (mDrawList.size()>0) {
            int runTime = (int)(nowTime - mLastTime);
            // Late frames, and a backlog of cnt-1 or more, are drawn without waiting.
            if (runTime >= mFrameInterval ||mDrawList.size()>=(mMaxCacheCount-1)) {
                mWaitTimeMs = 0;
            } else {
                // Example: an interval of 40 ms, 10 ms since the last draw and an offset of 5 give
                // a 25 ms sleep; a wait shorter than the offset only yields.
                mWaitTimeMs = mFrameInterval - runTime -mWaitOffTime;
                if (mWaitTimeMs>0) {
                    if (mWaitTimeMs< mWaitOffTime) {
                        Thread.yield();
                    } else {
                        try {
                            mWaitStartTimeMs = nowTime ;
                            // The lock is held while sleeping, so other drawFrame calls block.
                            // reset clears the timing without the lock and can run meanwhile; the
                            // check below then abandons this frame.
                            Thread.sleep(mWaitTimeMs);
                            if (mLastTimeStamp ==-1) {
                                return 0;
                            }
                            nowTime = System.currentTimeMillis();
                            // The new overshoot is averaged in and clamped to 5..10 ms.
                            mWaitOffTime = (mWaitOffTime+ nowTime - mWaitStartTimeMs - mWaitTimeMs) / 2;
                            if (mWaitOffTime>10)
                                mWaitOffTime = 10;
                            if (mWaitOffTime<5)
                                mWaitOffTime = 5;
                        } catch(Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    mWaitOffTime = 0;
                    mWaitTimeMs = 0;
                }

            }
            mLastTime = nowTime;
            drawItem();

        } else
            mWaitTimeMs = 0;

        // The planned wait in ms, or 0 when the frame was drawn at once; it can be positive after
        // only a yield.
        return (int)mWaitTimeMs;
    }

    /**
     * Not synchronized, unlike drawFrame; an empty pool gets another cnt objects and the last is
     * handed out, so null comes back only if none could be made, e.g. when cnt is 0.
     */
    public T getEmptyFrame () {
        T ob = null;
        if (mEmptyList.size()>0) {
            ob = mEmptyList.get(0);
            mEmptyList.remove(0);
        }  else {
            ob = null;
            LogUtils.getLogger().e(TAG,"Exception add error== mDrawList=" + mDrawList.size() + " mEmptyList=" + mEmptyList.size());
            for (int i = 0;i<mMaxCacheCount ;i++) {
                try {
                    ob = mClazz.newInstance();
                    mEmptyList.add(ob);
                }catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
            if (mEmptyList.size() > 0)
                ob = mEmptyList.remove(mEmptyList.size() - 1);
        }

        if (ob==null)
            LogUtils.getLogger().e(TAG,"error== mDrawList=" + mDrawList.size() + " mEmptyList=" + mEmptyList.size());

        return ob;
    }

}
