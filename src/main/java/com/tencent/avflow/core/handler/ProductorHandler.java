/*
 * Producer stage that turns an input frame into an output frame through doProduct and sends the
 * result on with out(). Output buffers come from getOutFrame: the shared currFrameBuffer when the
 * next stage is synchronous, otherwise mOutQueue. Buffers that come back through onRecycleBuffer
 * or that fail in doProduct are returned to mOutQueue when flagged mIsQueue. stopHandler stops and
 * restarts the queue, and releaseHandler releases it and drops the reference.
 */
package com.tencent.avflow.core.handler;

import com.tencent.avflow.core.dataitem.AVBuffer;
import com.tencent.avflow.core.queue.QueueBase;
import com.tencent.avflow.data.IRecycle;
import com.tencent.avflow.data.RecycleMap;
import com.tencent.avflow.logutils.LogWrapper;

public abstract  class ProductorHandler<T extends AVBuffer> extends IHandler {


    protected QueueBase<T> mOutQueue;
    @Override
    protected int initHandler(IParams params) {
        return 0;
    }

    /**
     * The old queue is restarted and released while locked, so the swap happens under its monitor.
     * queue must be non-null because setName is called on it.
     */
    public void setOutQueue(QueueBase<T> queue) {
        if(mOutQueue != null) {
            synchronized (mOutQueue) {
                mOutQueue.reStart();
                mOutQueue.release();
                mOutQueue = queue;
            }
        }else{
            mOutQueue = queue;
        }

        mOutQueue.setName("OutQueue");
        mOutQueue.setParentTag(mTag);
    }

    /**
     * Only buffers flagged mIsQueue go back, and only while a queue exists. The tag comes from
     * params, else the next handler's tag, else this handler's own tag. params that implement
     * IRecycle are handed back to RecycleMap after use.
     */
    @Override
    protected void onRecycleBuffer(AVBuffer buffer, int ret, IParams params) {
        if (mOutQueue != null && buffer.mIsQueue) {
            String tag = "";
            if(params != null) {
                tag = params.toString();
            } else if(mNextHandler != null) {
                tag = mNextHandler.getTag();
            }else {
                tag = mTag;
            }
                ((QueueBase) mOutQueue).resetBuffer(buffer,tag);
            if(params != null && params instanceof IRecycle) {
                RecycleMap.resetBuffer((IRecycle) params);
            }
        }
    }

    @Override
    protected int startHandler() {
        LogWrapper.i(TAG, mTag, " super startHandler ");
        return 0;
    }

    @Override
    protected int stopHandler() {
        if(mOutQueue != null) {
            mOutQueue.stop();
            mOutQueue.reStart();
        }
        return 0;
    }

    @Override
    protected int releaseHandler() {
        if(mOutQueue != null) {
            mOutQueue.release();
            mOutQueue = null;
        }
        return 0;
    }

    /**
     * A nonzero interceptor result skips production and is returned as is. With a synchronous next
     * handler, the shared currFrameBuffer is reset before reuse unless it is the input itself. On
     * success the output goes to out(). Any nonzero result returns a queue-owned output buffer to
     * mOutQueue, and every nonzero result except RET_GOAYSNC is traced in the BlackBox.
     */
    protected  int onProductRun(T buffer){
        int ret = 0;

        if(getInterceptor() != null){
            ret =  getInterceptor().run(this,buffer);
            if(ret != 0){
                return ret;
            }
        }
        if(mNextHandler != null){
            if(mNextHandler != null &&  mNextHandler.isSynchronous() && currFrameBuffer != buffer) {
                currFrameBuffer.freeAndReset();
            }
            T outBuffer = (T) getOutFrame(mOutQueue);
            ret = doProduct(buffer, outBuffer);
            if(ret == 0) {
                /*处理完成后，向后面的节点输出*/
                if(outBuffer.mPts == 0) {
                    LogWrapper.e("XXXX", "nPts="+outBuffer.mPts);
                }
                out(outBuffer);
            } else if(ret != IHandler.RET_GONEXT){
                if(ret != IHandler.RET_GOAYSNC) {
                    if(mBlackBox != null && mBlackBox.enable()) {
                        mBlackBox.feedFrameTrace(mTag, mIsRoot, isEnd(),outBuffer.mPts, ret);
                    }
                }
                if(mOutQueue != null && outBuffer.mIsQueue) {
                    mOutQueue.resetBuffer(outBuffer, mTag);
                }
            }

        }else {
            /*处理完成后，向后面的节点输出*/
            if(currFrameBuffer != buffer) {
                currFrameBuffer.freeAndReset();
            }
            ret = doProduct(buffer, (T) currFrameBuffer);
            if(ret == 0){
                out(buffer);
            }
        }
        return ret;

    }

    /**
     * The default returns RET_GONEXT (0) and leaves outBuffer untouched, so onProductRun still
     * sends it out.
     */
    protected int doProduct(T inbuffer, T outBuffer) {
        return  IHandler.RET_GONEXT;
    }
}
