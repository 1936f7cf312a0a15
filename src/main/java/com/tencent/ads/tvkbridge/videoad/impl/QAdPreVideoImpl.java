/*
 * Runs a pre-roll ad (type 1) on a black background, with a 4-second request timeout. Unless
 * preloading, loadAd arms the timeout on a dedicated handler thread before the inherited load.
 * When it fires, status 1, 2 or 3 triggers handleAdRequestTimeout, and then the thread is closed.
 * A prepared player or release closes the thread earlier; quitting its looper drops the timeout
 * that has not yet run. The thread and its handler are only touched while holding mHandlerLock. A
 * static volume strategy, when nonzero, is written into every request.
 */
package com.tencent.ads.tvkbridge.videoad.impl;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.ViewGroup;

import com.tencent.ads.utility.SLog;
import com.tencent.ads.view.AdRequest;

/**
 * 贴片-前贴
 */

public class QAdPreVideoImpl extends QAdBaseVideoImpl {

    /**
     * Shared by all instances; 0 leaves the request's volume status untouched.
     */
    public static int VOLUME_STRATEGY = 0;

    private final Object mHandlerLock = new Object();
    // 用来控制前贴广告超时
    private HandlerThread mHandlerThread;
    private Handler mHandler;

    public QAdPreVideoImpl(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    public int getAdType() {
        return 1;
    }

    @Override
    protected boolean isBlackBackGround() {
        return true;
    }

    @Override
    public void loadAd() {
        // Armed before the inherited load, so the 4000 ms window covers the whole request.
        checkTimeout();

        super.loadAd();
    }

    @Override
    public void release() {
        super.release();

        // Closing the thread after the inherited release also drops any timeout still pending.
        closeHandlerThread();
    }

    /**
     * 广告资源已经准备就绪，可播放
     * 关闭广告请求超时监听线程
     */
    @Override
    protected void handleAdPlayerPrepared() {
        // Closing first drops the pending timeout, so it cannot time out an ad that is ready to
        // play.
        closeHandlerThread();

        super.handleAdPlayerPrepared();
    }

    private void checkTimeout() {
        // Preloads get no timeout and no handler thread.
        if (mIsPreload) {
            return;
        }

        synchronized (mHandlerLock) {
            SLog.i_file(TAG, "checkTimeout");

            ensureHandlerThread();

            int timeout = getTimeout();

            // mHandler stays null if creating the thread ran out of memory; then no timeout is
            // armed for this load.
            if (mHandler != null) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SLog.i(TAG, "execute timeout runnable, begin to check is timeout or not");

                        // Only these three statuses count as still pending at 4000 ms; any other
                        // value just closes the thread.
                        if (mQAdVideoStatus == 1
                                || mQAdVideoStatus == 2
                                || mQAdVideoStatus == 3) {
                            SLog.i(TAG, "execute timeout runnable, handleAdRequestTimeout");

                            handleAdRequestTimeout();
                        }

                        // Runs on the handler thread itself; quit stops the looper after this
                        // runnable returns.
                        closeHandlerThread();
                    }
                }, timeout);
            }
        }
    }

    private void ensureHandlerThread() {
        synchronized (mHandlerLock) {
            try {
                // An existing thread is reused, so loads repeated before it closes post their
                // timeouts to the same handler.
                if (mHandlerThread == null) {
                    SLog.i(TAG, "ensureHandlerThread, create new handlerThread");
                    mHandlerThread = new HandlerThread("PreVideoAdTimeoutChecker");
                    mHandlerThread.start();
                    mHandler = new Handler(mHandlerThread.getLooper());
                }
            } catch (OutOfMemoryError e) {
                SLog.e(TAG, e.toString());
            }
        }
    }

    private void closeHandlerThread() {
        synchronized (mHandlerLock) {
            if (mHandlerThread != null) {
                SLog.i(TAG, "closeHandlerThread");
                mHandlerThread.quit();
                // Both are cleared, so the next load's ensureHandlerThread starts a fresh thread.
                mHandlerThread = null;
                mHandler = null;
            }
        }
    }

    @Override
    protected void customAdRequest(AdRequest adRequest) {
        if (adRequest != null && VOLUME_STRATEGY != 0) {
            adRequest.setVolumeStatus(VOLUME_STRATEGY);
        }
    }

    private int getTimeout() {
        return 4 * 1000;
    }
}
