/*
 * Runs a processing stage over each buffer fed to it, either at once on the caller's thread or,
 * once an input queue is set, on a "ConsumerThread" loop that drains that queue. When a next
 * handler exists, output frames come from getOutFrame(mOutQueue) and successful results are passed
 * on through out(). Output frames that fail go back to the output queue. On stop, both queues are
 * stopped and restarted, and on release they are released and cleared. Subclasses override
 * doConsumer, and may override checkQueueOut to hold back dequeuing.
 */
package com.tencent.avflow.core.handler;

import com.tencent.avflow.core.dataitem.AVBuffer;
import com.tencent.avflow.core.queue.QueueBase;
import com.tencent.avflow.data.IRecycle;
import com.tencent.avflow.data.RecycleMap;
import com.tencent.avflow.logutils.LogWrapper;

/**
 * 单输入输出管道，可通过输入队列在独立线程中处理数据
 */
public abstract class ConsumerHandler<T extends AVBuffer> extends IHandler{

    /**
     * When non-null, feed only enqueues and the consumer thread does the processing; when null,
     * feed processes synchronously.
     */
    protected QueueBase<T> mInQueue;
    /**
     * Supplies output frames through getOutFrame and takes back buffers marked mIsQueue when they
     * are recycled or when a doConsumer call fails.
     */
    protected QueueBase<T> mOutQueue;

    /**
     * 设置输出队列，设置新队列会将旧队列的原数据清空，并释放原队列
     * @param outQueue 输出队列
     */
    public void setOutQueue(QueueBase<T> outQueue) {
        // Calls reStart and release on the old queue while holding its lock, before the reference
        // is swapped.
        if (mOutQueue != null) {
            synchronized (mOutQueue) {
                mOutQueue.reStart();
                mOutQueue.release();
                mOutQueue = outQueue;
            }
        } else {
            mOutQueue = outQueue;
        }
        // The argument must be non-null, since it is dereferenced here.
        mOutQueue.setName("OutQueue");
        mOutQueue.setParentTag(mTag);
    }

    /**
     * 设置队列输入后，将mIsSynchronous设为false，由出队线程进行处理。设置新队列会将旧队列的原数据清空，并释放原队列
     * @param inQueue 设置输入队列
     */
    public void setInQueue(QueueBase<T> inQueue) {
        // Marks the handler as asynchronous; nothing in this class sets it back to true.
        mIsSynchronous = false;
        if (mInQueue != null) {
            synchronized (mInQueue) {
                mInQueue.reStart();
                mInQueue.release();
                mInQueue = inQueue;
            }
        } else {
            mInQueue = inQueue;
        }
        mInQueue.setName("InQueue");
        mInQueue.setParentTag(mTag);
    }

    @Override
    protected void onRecycleBuffer(AVBuffer buffer, int ret, IParams msg) {
        // Only queue-owned buffers return to the output queue; the reason string is the message
        // text, else the next handler's tag, else this handler's tag.
        if (mOutQueue != null && buffer.mIsQueue) {
            mOutQueue.resetBuffer((T) buffer, msg != null ? msg.toString() : mNextHandler != null ? mNextHandler.getTag() : mTag);
            // The instanceof test already excludes null; a message that implements IRecycle is
            // also returned through RecycleMap.
            if (msg != null && msg instanceof IRecycle) {
                RecycleMap.resetBuffer((IRecycle) msg);
            }
        }
    }

    @Override
    public int feed(AVBuffer surBuffer) {
        // super.feed acts as a gate: any non-zero result is returned unchanged, without enqueuing
        // or processing.
        int ret = super.feed((T) surBuffer);
        if (ret == 0) {
            if (mInQueue != null) {
                // Returns 0 at once; the processing result is reported later by the consumer
                // thread's onFinish call.
                mInQueue.in((T)surBuffer);
                return 0;
            } else {
                // Synchronous path: the stage runs on the caller's thread and is reported with a
                // null message.
                ret = onConsumerRun((T) surBuffer);
                if (mRecycleBufferListener != null) {
                    //非异步处理时，跟随当前线程回收
                    mRecycleBufferListener.onFinish(surBuffer, ret, null);
                }
            }
        }
        return ret;
    }

    @Override
    protected int initHandler(IParams params) {
        LogWrapper.i(TAG," suer.initHandler ");
        return 0;
    }

    @Override
    protected int startHandler() {
        LogWrapper.i(TAG,mTag," super startHandler ");

        // The consumer thread is added only if an input queue was set before start; without one,
        // processing happens in feed.
        if (mInQueue != null) {
            addThread("ConsumerThread", new HandlerThread.RunFun() {
                @Override
                public int onLoop(Object... args) {
                    try {
                        // releaseHandler can set the queue to null while the loop runs; returning
                        // -1 ends the HandlerThread loop.
                        if (mInQueue == null) {
                            LogWrapper.e(TAG, Thread.currentThread().getName() + "  mInQueue==null return -1");
                            return -1;
                        }
                        int ret = 0;
                        // A false result yields the CPU and returns 0, so the loop simply tries
                        // again.
                        if(checkQueueOut()) {
                            T nFrameBuffer = mInQueue.out();
                            // A null dequeue is only logged; ret stays 0 and looping continues.
                            if(nFrameBuffer != null){
                                ret = onConsumerRun(nFrameBuffer);
                                if (mRecycleBufferListener != null) {
                                    // The recycle message is a pooled StringParams naming this
                                    // handler and thread.
                                    mRecycleBufferListener.onFinish(nFrameBuffer, ret, RecycleMap.getEmptyBuffer(StringParams.class).setMsg(mTag+"->ConsumerThread"));
                                }
                            }else{
                                LogWrapper.e(TAG,Thread.currentThread().getName()
                                        + " mInQueue.out()->nFrameBuffer ==null return RET_GONEXT");
                            }
                        }else{
                            LogWrapper.e(TAG,Thread.currentThread().getName() + " checkQueueOut false Thread.yield");
                            Thread.yield();
                        }
                        return ret;
                    }catch (Exception e){
                        LogWrapper.e(TAG,Thread.currentThread().getName() + " :   run Exception:"+e.getLocalizedMessage());
                        // Status 3 is not -1, so HandlerThread keeps looping after an exception in
                        // one pass.
                        return 3;
                    }
                }
            });
        }
        return 0;
    }

    @Override
    protected int stopHandler() {
        LogWrapper.i(TAG," suer.stopHandler ");
        if (mInQueue != null) {
            // Queues are stopped and then restarted, which leaves them usable for a later start;
            // they are not released here.
            mInQueue.stop();
            mInQueue.reStart();
        }
        if (mOutQueue != null) {
            mOutQueue.stop();
            mOutQueue.reStart();
        }
        return 0;
    }

    @Override
    protected int releaseHandler() {
        LogWrapper.i(TAG," suer.releaseHandler ");
        if (mInQueue != null) {
            // After release both fields are null, so feed falls back to synchronous processing and
            // onRecycleBuffer does nothing.
            mInQueue.release();
            mInQueue = null;
        }

        if (mOutQueue != null) {
            mOutQueue.release();
            mOutQueue = null;
        }
        return 0;
    }

    /*********************** 工作区 **************************/

    /**
     * 数据处理回调
     * @param surData 待处理数据
     */
    protected int onConsumerRun(T surData) {
        int ret = 0;
        // A non-zero interceptor result short-circuits the stage, and doConsumer is not called.
        if (getInterceptor() != null) {
            ret = getInterceptor().run(this, surData);
            if (ret != 0) return ret;
        }
        if (mNextHandler != null) {
            // Before a new output frame is taken for a synchronous next handler, the current frame
            // buffer is freed if it is not the input itself.
            if (mNextHandler != null && mNextHandler.isSynchronous() && currFrameBuffer != surData) currFrameBuffer.freeAndReset();
            T out = (T) getOutFrame(mOutQueue);
            ret = doConsumer(surData, out);
            // Only 0 forwards the output. A result of 1 skips the black-box trace, while other
            // codes are traced when it is enabled; either way a queue-owned output frame goes back
            // to the output queue.
            if (ret == 0) {
                out((T) out);
            } else {
                if (ret != 1 && mBlackBox != null && mBlackBox.enable()) {
                    mBlackBox.feedFrameTrace(mTag, mIsRoot, isEnd(), out.mPts, ret);
                }
                if (mOutQueue != null && out.mIsQueue) {
                    mOutQueue.resetBuffer(out, mTag + "->onConsumerRun");
                }
            }
        } else {
            // Terminal stage: doConsumer writes into currFrameBuffer, and the input buffer, not
            // that frame, is passed to out whatever ret is.
            if (currFrameBuffer != surData) {
                currFrameBuffer.freeAndReset();
            }
            ret =  doConsumer(surData, currFrameBuffer);
            out(surData);
        }

        return ret;
    }

    /**
     * The default always allows dequeuing.
     */
    public boolean checkQueueOut() {
        //返回false时本轮不出队，线程让出后继续循环
        return true;
    }
    /**
     * 工序处理
     * @param surData 输入数据
     * @param targetData 输出数据
     */
    protected int doConsumer(T surData, T targetData) {
        // The default does nothing and reports success, so the output frame is forwarded as it was
        // obtained.
        return 0;
    }
}
