/*
 * Extends the blocking queue with a pool of idle buffers so getEmptyBuffer can hand back earlier
 * buffers before creating new ones. resetBuffer frees a buffer and returns it to the pool.
 * getEmptyBuffer takes the most recently returned buffer and ages the rest. At most once per
 * MonitorSpaceTime milliseconds it also releases the oldest idle buffers that exceed the free
 * rule. Chosen at construction, the rule is either idle time in milliseconds or the number of
 * acquisitions a buffer has sat through.
 */
package com.tencent.avflow.core.queue;

import android.util.Log;

import com.tencent.avflow.core.dataitem.AVBuffer;

import java.util.Vector;

public class VarReuseQueue<T extends AVBuffer> extends QueueBase<T> {
    
    /**
     * Idle buffers in the order they were returned: index 0 is the oldest, and the last one is
     * reused first.
     */
    private Vector<T> mEmptyBuffers;
    
    /**
     * Trimming starts only when at least this many idle buffers remain and stops as soon as fewer
     * do, so with two idle buffers one may still be released.
     */
    private final int mMinQueueCount = 2;
    /**
     * Time of the last trim check; starting at 0 lets the first eligible getEmptyBuffer trim at
     * once.
     */
    private long mNotCreateTime = 0;
    /**
     * Minimum gap in milliseconds between two trim passes.
     */
    private int MonitorSpaceTime = 1000;

    
    public static final int
FREE_BY_FREE_FREETIME = 0,
FREE_BY_FREE_FREECOUNT = 1;
    
    /**
     * Free threshold, always replaced in Init: rules*1000 when freeType is 0, rules unchanged
     * otherwise.
     */
    private int FREERULES = 1000 * 5;
    
    private int mFreeType = 0;
    
    public VarReuseQueue(int freeType, int rules) {
        Init(freeType, rules);
    }
    
    public VarReuseQueue(int aSize, int freeType, int rules) {
        super(aSize);
        Init(freeType, rules);
    }

    /**
     * Example: freeType 0 with rules 5 gives FREERULES 5000, so idle buffers older than five
     * seconds may be released; freeType 1 with rules 5 releases buffers passed over more than five
     * times. Returns -1 if the generic class fails checkTClass and -2 on an exception.
     */
    private int Init(int freeType, int rules)
    {
        int ret = 0;
        try {
            this.mEmptyBuffers = new Vector();
            mFreeType = freeType;
            if (mFreeType == 0) {
                FREERULES = 1000 * rules;
            } else {
                FREERULES = rules;
            }

            if (this.checkTClass() == false) {
                ret = -1;
            }
        } catch (Exception e) {
            ret = -2;
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Walks superclasses comparing simple names case-insensitively, so true means some ancestor's
     * simple name is AVBuffer and false means the walk reached Object first.
     */
    private boolean checkTClass() {
        Class tmp = this.mTClazz;
        boolean bRet = false;
        String  strTrace = "";
        while (true) {
            strTrace = tmp.getSuperclass().getSimpleName();
            if (AVBuffer.class.getSimpleName().equalsIgnoreCase(strTrace)) {
                bRet = true;
                Log.e(TAG, "not AVBuffer sub class");
                break;
            }
            else if(Object.class.getSimpleName().equalsIgnoreCase(strTrace)){
                bRet = false;
                Log.e(TAG, "Object   class checkTrace false ");
                break;

            }
            tmp = tmp.getSuperclass();
        }
        
        return bRet;
    }

    public void setMonitorSpaceTime(int aSpaceTime) {
        MonitorSpaceTime = aSpaceTime;
    }

    public int getBufferTotalCount() {
        return mDataBuffers.size() + mEmptyBuffers.size();
    }

    @Override
    public int getEmptyBufferNum() {
        return mEmptyBuffers.size();
    }
    
    /**
     * Removes and releases b only when it has been idle longer than FREERULES milliseconds; the
     * result tells the trim loop whether to go on.
     */
    protected boolean freeByFreeTime(T b) {
        boolean ret = false;
        if (b.FreeTimeMs() > FREERULES) {
            mEmptyBuffers.remove(b);
            b.Release();
            ret = true;
        }

        return ret;
    }

    /**
     * Removes and releases b only when it has been passed over more than FREERULES times.
     */
    protected boolean freeByFreeCount(T b) {
        boolean ret = false;
        if (b.getFreeCount() > FREERULES) {
            mEmptyBuffers.remove(b);
            b.Release();
            ret = true;
        }

        return ret;
    }

    @Override
    public synchronized T getEmptyBuffer() {

        AVBuffer b = null;

        int emptyCount = mEmptyBuffers.size();

        if (emptyCount > 0) {
            // Takes the most recently returned buffer, leaving the oldest at the front for
            // trimming.
            b = mEmptyBuffers.get(emptyCount - 1);
            mEmptyBuffers.remove(b);
            
            emptyCount = mEmptyBuffers.size();
            if (emptyCount > 0) {
                // Every buffer still idle is passed over once more, which is what the count rule
                // measures.
                for (AVBuffer item : this.mEmptyBuffers) {
                    item.addFreeCount();
                }
            }
            
            if (emptyCount >= mMinQueueCount && System.currentTimeMillis() - mNotCreateTime > MonitorSpaceTime) {
                AVBuffer item;
                boolean freed;
                // release the oldest idle buffers until one is still within the rule
                do {
                    // Only the front buffer is tested on each pass, so a later buffer past the
                    // rule stays whenever the front one is still within it.
                    item = this.mEmptyBuffers.get(0);
                    if (mFreeType == FREE_BY_FREE_FREECOUNT) {
                        freed = this.freeByFreeCount((T) item);
                    } else {
                        freed = this.freeByFreeTime((T) item);
                    }
                } while (freed && this.mEmptyBuffers.size() >= mMinQueueCount);
                // Set even when nothing was released, so the next check waits a full
                // MonitorSpaceTime.
                this.mNotCreateTime = System.currentTimeMillis();
            }

        } else {
            // Pool empty: the base class creates, counts and indexes a new buffer.
            b = getNewBuffer();
        }

        if (null != b) {
            // Marks the buffer as in use before it leaves the queue.
            b.useItem();
        }
        if(mBlackBox!=null && mBlackBox.enable())
        {
            mBlackBox.feedQueueBuffer(1,b.getNo(),mParentTag);
        }
        return (T) b;
    }

    @Override
    public synchronized void resetBuffer(T b, String tags) {
        // The IsFree check keeps a buffer that is already free from being added to the pool twice.
        if (!b.IsFree()) {
            if(mBlackBox!=null && mBlackBox.enable())
            {
                mBlackBox.feedQueueBuffer(2,b.getNo(),tags);
            }
            b.freeAndReset();
            this.mEmptyBuffers.add(b);
        }
    }

    @Override
    public void reStart() {
        // The base class only drops queued buffers; idle pooled buffers are released here and the
        // pool emptied.
        super.reStart();
        if(mEmptyBuffers != null) {
            for (AVBuffer b : mEmptyBuffers) {
                if(mBlackBox!=null && mBlackBox.enable())
                {
                    mBlackBox.feedQueueBuffer(3,b.getNo(),mParentTag);
                }
                b.Release();
            }
            this.mEmptyBuffers.clear();
        }
    }

    @Override
    public void release() {
        // After the base release, each pooled buffer is released and the pool reference set to
        // null.
        super.release();
        if (this.mEmptyBuffers != null) {
            for (AVBuffer b : mEmptyBuffers) {
                if(mBlackBox!=null && mBlackBox.enable())
                {
                    mBlackBox.feedQueueBuffer(3,b.getNo(),mParentTag);
                }
                b.Release();
            }

            this.mEmptyBuffers.clear();
            this.mEmptyBuffers = null;
        }
    }

}
