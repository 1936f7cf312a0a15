/*
 * Wraps a LinkedBlockingQueue of AVBuffer items passed from a producer to a consumer, and creates
 * buffers of the generic type by reflection. in() blocks while a bounded queue is full and out()
 * blocks while it is empty; out() records the waiting thread so stop() can interrupt it.
 * getEmptyBuffer here always creates a fresh buffer, and resetBuffer only frees and resets one, so
 * no buffer is reused at this level.
 */
package com.tencent.avflow.core.queue;

import android.util.Log;

import com.tencent.avflow.blackBox.BlackBox;
import com.tencent.avflow.core.dataitem.AVBuffer;
import com.tencent.avflow.utils.GenericUtil;

import java.util.concurrent.LinkedBlockingQueue;

public class QueueBase<T extends AVBuffer> {

    /**
     * Unbounded with the no-argument constructor, capped at aSize with the other; set to null by
     * release().
     */
    protected LinkedBlockingQueue mDataBuffers;
    /**
     * Concrete buffer class resolved from the generic type argument; getNewBuffer instantiates it
     * through its no-argument constructor.
     */
    protected Class mTClazz;
    /**
     * Number of buffers created so far, used as each new buffer's index.
     */
    protected int mCount = 0;
    protected String TAG = "AVPE|BlackBox|" + this.getClass().getSimpleName();
    protected String mParentTag = "";
    protected String mName = "";
    protected BlackBox mBlackBox = BlackBox.getRecentInstance();
    /**
     * Thread currently blocked in out(), or null; volatile so stop() on another thread sees the
     * latest value.
     */
    private volatile Thread mConsumerThread = null;

    public QueueBase() {
        TAG = "AVPE|BlackBox|" + GenericUtil.getTemplateClass(this).getSimpleName();
        mTClazz = GenericUtil.getTClass(this);
        Log.e(TAG, "mTClazz="+mTClazz);
        mDataBuffers = new LinkedBlockingQueue();
    }

    public QueueBase(int aSize) {
        TAG = "AVPE|" + GenericUtil.getTemplateClass(this).getSimpleName();
        mTClazz = GenericUtil.getTClass(this);
        Log.e(TAG, "mTClazz="+mTClazz);
        mDataBuffers = new LinkedBlockingQueue(aSize);
    }


    public String getParentTag() {
        return mParentTag;
    }

    public void setParentTag(String mParentTag) {
        this.mParentTag = mParentTag;
    }

    public String getName() {
        return mName;
    }

    public void setName(String mName) {
        this.mName = mName;
    }


    public void in(T buffer) {
        try {
            // Blocks while the queue is at capacity; if the thread is interrupted during the wait,
            // the buffer is not queued.
            mDataBuffers.put(buffer);
        } catch (InterruptedException ex) {
        }
    }

    public int getCount() {
        int size = 0;
        try {
            size = mDataBuffers.size();
        } catch (Exception ex) {
            size = 0;
            ex.printStackTrace();
        }
        return size;
    }

    public boolean isEmpty() {
        boolean isEmpty = false;
        try {
            isEmpty = mDataBuffers.isEmpty();
        } catch (Exception ex) {
            ex.printStackTrace();
            isEmpty = true;
        }
        return isEmpty;
    }

    public T out() {
        T datum = null;
        try {
            mConsumerThread = Thread.currentThread();
            // An interrupt from stop() ends the wait and leaves datum null, which callers must
            // handle.
            datum = (T) mDataBuffers.take();
        } catch (InterruptedException ex) {
        } finally {
            // Cleared in finally so a later stop() does not interrupt a thread that has already
            // left out().
            mConsumerThread = null;
        }
        return datum;
    }

    public void reStart() {
        if(mDataBuffers!=null)
        {
            // Pending buffers are dropped without being reset or released.
            mDataBuffers.clear();
        }
    }

    public void stop() {
        
        if(mBlackBox!=null && mBlackBox.enable()) {
            mBlackBox.stop(2);
        }
        // This wakes a consumer blocked in out(), which then returns null.
        Thread consumer = mConsumerThread;
        if (consumer != null) {
            consumer.interrupt();
        }
    }

    public  void release() {
        this.stop();
        if(mDataBuffers!=null)
        {
            mDataBuffers.clear();
            mDataBuffers = null;
        }
    }

    /**
     * Synchronized so concurrent callers get distinct indices from mCount.
     */
    public synchronized T getEmptyBuffer() {
        T a = null;
        a = getNewBuffer();
        if(mBlackBox!=null && mBlackBox.enable()) {
            mBlackBox.feedQueueBuffer(1,a.getNo(),mParentTag);
        }
        return a;
    }

    protected T getNewBuffer() {
        
        T obj = null;
        try {
            // newInstance needs an accessible no-argument constructor; any failure is printed and
            // null is returned.
            obj = (T) mTClazz.newInstance();
            obj.mIsQueue = true;
            mCount ++;
            obj.setIndex(mCount);
            if(mBlackBox!=null && mBlackBox.enable())
            {
                mBlackBox.feedQueueBuffer(0,obj.getNo(),mParentTag);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }

    public int getEmptyBufferNum() {
        return 0;
    }

    public void resetBuffer(T b,String tags) {

        // Buffers that are already free are skipped, so resetting the same buffer twice does
        // nothing the second time.
        if (!b.IsFree())
        {
            if(mBlackBox!=null && mBlackBox.enable())
            {
                mBlackBox.feedQueueBuffer(2,b.getNo(),tags);
            }
            b.freeAndReset();
             
        }
    }


    

}
