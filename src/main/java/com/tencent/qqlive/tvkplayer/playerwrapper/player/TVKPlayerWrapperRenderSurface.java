/*
 * Wraps a render surface so that its create, change and destroy callbacks reach one subscriber on
 * the thread of a given Looper. The constructor registers an internal callback on the wrapped
 * surface, and each event is posted to the handler. Destroy is the only blocking path: the
 * surface's thread holds the write lock and waits up to 500 ms for the posted task to signal that
 * the subscriber has handled it. recycle detaches the internal callback, drops pending tasks and
 * wakes any waiting destroy.
 */
package com.tencent.qqlive.tvkplayer.playerwrapper.player;

import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.tencent.qqlive.tvkplayer.tools.utils.TVKLogUtil;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKReadWriteLock;
import com.tencent.qqlive.tvkplayer.view.ITVKRenderSurface;

/**
 * 包装ITVKRenderSurface，将surface回调转发到指定Looper线程
 */
class TVKPlayerWrapperRenderSurface implements ITVKPlayerLogged, ITVKPlayerRecycled,
        ITVKRenderSurface {

    private ITVKRenderSurface renderSurface; // 实际上传入的ITVKRenderSurface
    /**
     * Only one external subscriber is held. It is read inside handler tasks, so it may change
     * between posting and running.
     */
    private ITVKRenderSurface.IVideoSurfaceCallBack surfaceCallBack;
    private IVideoSurfaceCallBack internalCallBack; // 内部设置的surface回调

    private String logTag = "TVKPlayer[TVKPlayerWrapper]";
    private TVKReadWriteLock readWriteLock;

    /**
     * Built from the constructor's Looper, so every forwarded callback runs on that Looper's
     * thread.
     */
    private Handler handler;

    TVKPlayerWrapperRenderSurface(ITVKRenderSurface renderSurface, Looper looper) {
        this.renderSurface = renderSurface;
        readWriteLock = new TVKReadWriteLock();
        handler = new Handler(looper);

        // 设置内部surface回调，与对外回调做串接
        internalCallBack = new IVideoSurfaceCallBack() {

            @Override
            public void onSurfaceCreated(final Object surface) {
                TVKLogUtil.i(logTag, "TVKPlayerWrapperRenderSurface onSurfaceCreated");
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked when the task runs, not when it is posted, so a subscriber
                        // removed in between gets nothing.
                        if (surfaceCallBack != null) {
                            surfaceCallBack.onSurfaceCreated(surface);
                        }
                    }
                });
            }

            @Override
            public void onSurfaceDestroy(final Object surface) {
                TVKLogUtil.i(logTag, "TVKPlayerWrapperRenderSurface onSurfaceDestroy start");
                // Taken before posting so that the wait below is paired with the posted task's
                // signal.
                readWriteLock.write();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        TVKLogUtil.i(logTag, "TVKPlayerWrapperRenderSurface run");
                        if (surfaceCallBack != null) {
                            surfaceCallBack.onSurfaceDestroy(surface);
                        }
                        // The task takes the same write lock before signalling, so its signal is
                        // ordered against the waiting surface thread.
                        readWriteLock.write();
                        TVKLogUtil.i(logTag, "TVKPlayerWrapperRenderSurface writeLockCondSignalAll");
                        readWriteLock.writeLockCondSignalAll();
                        readWriteLock.unWriteLock();
                    }
                });
                // Blocks the surface's thread until the subscriber has handled the destroy, or
                // until 500 ms pass.
                awaitSurfaceProcess("player_surface_destroyed");
                // 不处理等待结果
                readWriteLock.unWriteLock();
                TVKLogUtil.i(logTag, "TVKPlayerWrapperRenderSurface onSurfaceDestroy end");
            }

            @Override
            public void onSurfaceChanged(final Object surface, final int width, final int height) {
                TVKLogUtil.i(logTag, "TVKPlayerWrapperRenderSurface onSurfaceChanged");
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (surfaceCallBack != null) {
                            surfaceCallBack.onSurfaceChanged(surface, width, height);
                        }
                    }
                });
            }
        };

        // With a null surface, no callbacks ever arrive, and the getters return null or false.
        if (this.renderSurface != null) {
            this.renderSurface.addSurfaceCallBack(internalCallBack);
        }
    }

    @Override
    public Surface getRenderObject() {
        if (renderSurface != null) {
            return renderSurface.getRenderObject();
        }
        return null;
    }

    @Override
    public boolean isSurfaceReady() {
        if (renderSurface != null) {
            return renderSurface.isSurfaceReady();
        }
        return false;
    }

    /**
     * 订阅Surface
     */
    @Override
    public void addSurfaceCallBack(IVideoSurfaceCallBack callback) {
        // Replaces any earlier subscriber rather than adding to a list.
        surfaceCallBack = callback;
    }

    /**
     * 取消订阅Surface
     */
    @Override
    public void removeSurfaceCallBack(IVideoSurfaceCallBack callback) {
        // Compares by identity, so removing a different or stale callback leaves the current one
        // in place.
        if (surfaceCallBack == callback) {
            surfaceCallBack = null;
        }
    }

    @Override
    public void setFixedSize(int width, int height) {
        if (renderSurface != null) {
            renderSurface.setFixedSize(width, height);
        }
    }

    @Override
    public void logContext(TVKPlayerLogContext logContext) {
        logTag = TVKPlayerLogContext.commonPlayerTag(logContext);
    }

    private void awaitSurfaceProcess(String tag) {
        long start = System.currentTimeMillis();
        // A false result means the 500 ms passed without a signal, for example while the Looper
        // thread is busy.
        boolean isSignaled = readWriteLock.writeLockCondWait(500L);
        long coast = System.currentTimeMillis() - start;
        TVKLogUtil.i(logTag, tag + " , process done , coast time : " + coast + ", is timeout :" + !isSignaled);
    }

    @Override
    public void recycle() {
        TVKLogUtil.i(logTag, "TVKPlayerWrapperRenderSurface recycle");
        if (renderSurface != null) {
            renderSurface.removeSurfaceCallBack(internalCallBack);
        }
        // A null token removes every pending task, so queued events are never delivered.
        handler.removeCallbacksAndMessages(null);
        readWriteLock.write();
        TVKLogUtil.i(logTag, "TVKPlayerWrapperRenderSurface release writeLockCondSignalAll");
        // Wakes a surface thread blocked in onSurfaceDestroy whose task may just have been
        // removed, so it need not wait the full 500 ms.
        readWriteLock.writeLockCondSignalAll();
        readWriteLock.unWriteLock();
        surfaceCallBack = null;
    }

}
