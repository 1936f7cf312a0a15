/*
 * Runs a worker loop tied to an IHandler, calling a RunFun once per pass while the handler's
 * status equals RUNNING and the thread is not interrupted. On each pass the handler's interceptor
 * is consulted first, and onLoop runs only when it returns 0. stopThread interrupts the thread and
 * then yields for up to one second while waiting for the loop to finish.
 */
package com.tencent.avflow.core.handler;

import android.os.SystemClock;

import com.tencent.avflow.logutils.LogWrapper;
import com.tencent.avflow.utils.StringUtils;

public class HandlerThread extends Thread {
    public interface RunFun {
        /**
         * @return 返回-1表示退出线程循环，其余为状态码
         */
        int onLoop(Object... args);
    }
    private IHandler mAttachHandler;
    private RunFun mRunFun;
    /**
     * Set true when run starts and false once the loop ends; stopThread polls it.
     */
    private boolean mIsRunning = false;
    /**
     * Passed as the only argument to onLoop; the three-argument constructor leaves it at 0.
     */
    private int mType =0;

    public HandlerThread(IHandler handler, String name, int type, RunFun fun) {
        mAttachHandler = handler;
        mType = type;
        LogWrapper.i(handler.TAG, "Init ThreadName=", name, " RunFun=", fun);
        mRunFun = fun;
        setName(name);
    }

    public HandlerThread(IHandler handler, String name, RunFun fun) {
        mAttachHandler = handler;
        LogWrapper.i(handler.TAG, "Init ThreadName=", name, " RunFun=", fun);
        mRunFun = fun;
        setName(name);
    }

    @Override
    public String toString() {
        return "HandlerThread{" +
                "name=" + getName() +
                "}";
    }

    @Override
    public void run() {
        // The superclass run does nothing here, since no Runnable target is given to Thread.
        super.run();
        mIsRunning = true;
        mAttachHandler.printKeyFlowItem(getName() + "->start run",false);

        int nRet = 0;

        // Status is read on every pass, so moving the handler out of RUNNING ends the loop after
        // the current pass.
        while (mAttachHandler.mStatus == mAttachHandler.RUNNING && !Thread.interrupted()) {
            nRet = 0;
            try {
                // A non-zero interceptor result skips onLoop for this pass; -1 from either one
                // ends the thread.
                nRet = mAttachHandler.getInterceptor() != null ? mAttachHandler.getInterceptor().runLoop(mAttachHandler) : 0;
                if (nRet == 0) nRet = mRunFun.onLoop(mType);
                if (nRet == -1) {
                    LogWrapper.e(mAttachHandler.TAG, mAttachHandler.getTag() + "->" + Thread.currentThread().getName() + " break nRet=" + nRet);
                    break;
                }
            }catch (Exception e) {
                // Other exceptions are swallowed and the loop continues.
                if ( e instanceof InterruptedException) {
                    LogWrapper.e(mAttachHandler.TAG, mAttachHandler.getTag() + "->" +getName() + " : over over InterruptedException");
                    break;
                }
            }
        }
        mIsRunning = false;
        // Thread.interrupted() clears the interrupt flag, so the later call for printKeyFlowItem
        // can report false even if this one reported true.
        LogWrapper.e(mAttachHandler.TAG, mAttachHandler.getTag() + "->" + this.getName() + " :  over nRet=" + nRet, " mStatus=" + mAttachHandler.getStatus(), " interrupted=" + Thread.interrupted());
        mAttachHandler.printKeyFlowItem(getName() + "->over",StringUtils.buildstrNoSplit(" ->over nRet="+ nRet , " mStatus="+ mAttachHandler.getStatus(), " interrupted="+ Thread.interrupted()),false);

    }

    public void stopThread() {
        mAttachHandler.printKeyFlowItem(getName() + "->stopThread");
        try {
            LogWrapper.i(mAttachHandler.TAG, mAttachHandler.getTag() + "->" +getName() + " :interrupt");
            interrupt();
            LogWrapper.i(mAttachHandler.TAG, mAttachHandler.getTag() + "->" +getName() + " :join 1000ms");
            long startTime = SystemClock.elapsedRealtime();
            // Waits up to 1000 ms by yielding rather than joining; it returns after the timeout
            // even if run has not finished.
            while (mIsRunning && (SystemClock.elapsedRealtime() - startTime) < 1000) {
                Thread.yield();
            }
            mAttachHandler.printKeyFlowItem(getName() + "->stopThread over"," :join over cost time=" + (SystemClock.elapsedRealtime() - startTime)+"ms");

        } catch (Exception e) {
            LogWrapper.i(mAttachHandler.TAG, "stopThread:" + getName(),"Exception:"+(e != null ? e.getLocalizedMessage() : ""));
        }
    }
}
