/*
 * Shows local video frames in a SurfaceView that it creates itself and attaches to a
 * caller-supplied parent view. The SurfaceHolder callback follows the surface's lifetime, and
 * every GL build, draw and teardown is queued on one single-thread executor, so those steps run in
 * submission order on a single thread. renderFrame queues each frame; refreshEnv then builds or
 * rebuilds an RTCEGLCore whenever the frame brings a shared EGL context that differs from the one
 * last used. Parent-view changes run on the main thread. destroy must be called last: it waits for
 * the GL teardown and then shuts the executor down.
 */
package com.tencent.rtcengine.core.trtc.render;

import android.content.Context;
import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.tencent.rtcengine.api.render.IRTCLocalRenderCtrl;
import com.tencent.rtcengine.api.render.data.RTCRenderParams;
import com.tencent.rtcengine.api.video.data.RTCTextureFrame;
import com.tencent.rtcengine.core.trtc.opengl.egl.RTCEGLCore;
import com.tencent.rtcengine.core.utils.RTCLog;
import com.tencent.rtcengine.core.utils.thread.RTCThreadPool;

import java.lang.ref.WeakReference;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.microedition.khronos.egl.EGLContext;

public class RTCLocalRenderCtrl implements IRTCLocalRenderCtrl {
    private static final String TAG                         = "RTCLocalRenderCtrl";

    /**
     * The longest time destroy blocks while it waits for the queued GL teardown; once this passes,
     * shutdown goes ahead anyway.
     */
    private static final int    ASYNC_TIME_OUT_MILLISECONDS = 1000;

    /**
     * Shared across threads: surfaceChanged sets its size on the holder-callback thread, setters
     * are called from the caller's thread, and render runs on the executor.
     */
    private final RTCRender    mRTCRender                   = new RTCRender();

    private SurfaceView                 mSurfaceView;
    /**
     * Held weakly, so a parent that has been garbage-collected reads as null and is skipped when
     * the view is detached.
     */
    private WeakReference<ViewGroup>    mWeakRefViewGroup;

    private Context             mContext;

    /**
     * Non-null only while a GL environment built on the executor exists; renderFrame draws only
     * then, and a failed build leaves it null.
     */
    private RTCEGLCore          mRTCEGLCore;
    private Surface             mSurface;
    /**
     * Record the shared context of the last successful build. destroyGL does not clear them, so
     * surfaceCreated can rebuild with the context last seen.
     */
    private android.opengl.EGLContext   mEGLContext14;
    private EGLContext          mEGLContext10;

    /**
     * Every task that reads or writes mSurface or mRTCEGLCore runs here, so they run in the order
     * they were submitted.
     */
    private final ExecutorService mExecutorService          = RTCThreadPool.shareInstance()
            .createSingleThreadExecutor();
    private final SurfaceHolder.Callback sufaceHolderCallback = new SurfaceHolder.Callback() {
                                                                @Override
                                                                public void
                                                                        surfaceCreated(
                                                                                final SurfaceHolder holder) {
                                                                    // The surface is read on the callback thread, but
                                                                    // mSurface is assigned inside the queued task, so it
                                                                    // changes in order with the draw tasks already
                                                                    // queued.
                                                                    final Surface surface = holder
                                                                            .getSurface();
                                                                    mExecutorService
                                                                            .submit(new Runnable() {
                                                                                @Override
                                                                                public void
                                                                                        run() {
                                                                                    mSurface = surface;
                                                                                    // Rebuilds from the last known contexts. If no frame
                                                                                    // has rendered yet, both are null, so refreshEnv
                                                                                    // only tears down and the build waits for the first
                                                                                    // frame.
                                                                                    refreshEnv(
                                                                                            mEGLContext14,
                                                                                            mEGLContext10);
                                                                                }
                                                                            });
                                                                }

                                                                @Override
                                                                public void
                                                                        surfaceChanged(
                                                                                SurfaceHolder holder,
                                                                                int format,
                                                                                int width,
                                                                                int height) {
                                                                    // Applied straight away rather than queued;
                                                                    // RTCRender's size fields are volatile, so the next
                                                                    // draw on the executor reads the new size.
                                                                    mRTCRender.setSize(width,
                                                                            height);

                                                                }

                                                                @Override
                                                                public void
                                                                        surfaceDestroyed(
                                                                                SurfaceHolder holder) {
                                                                    mExecutorService
                                                                            .submit(new Runnable() {
                                                                                @Override
                                                                                public void
                                                                                        run() {
                                                                                    mSurface = null;
                                                                                    // Queued behind any pending draw tasks, so those
                                                                                    // draws may still run before the GL environment is
                                                                                    // released here.
                                                                                    destroyGL();
                                                                                }
                                                                            });
                                                                }
                                                            };

    /**
     * The SurfaceView exists from construction, but it stays off screen until
     * setLocalRenderParentView gives it a parent.
     */
    public RTCLocalRenderCtrl(Context context) {
        mContext = context;

        mSurfaceView = new SurfaceView(mContext);
        mSurfaceView.getHolder().addCallback(sufaceHolderCallback);
    }

    /**
     * Blocks the caller until the queued teardown finishes or the timeout passes, then stops the
     * executor and unhooks the surface callback. Frames rendered after this point have no executor
     * to run on.
     */
    public void destroy() {
        FutureTask task = new FutureTask<>(new Callable() {
            @Override
            public Object call() throws Exception {
                return destroyGLAndLog();
            }

            public Boolean destroyGLAndLog() {
                destroyGL();
                RTCLog.d(TAG, "RTCLocalRenderCtrl destroy");
                return true;
            }
        });

        mExecutorService.submit(task);
        try {
            // A timeout, an interruption or a failure in the task lands in the catch below; its
            // message is logged and the shutdown still goes ahead.
            task.get(ASYNC_TIME_OUT_MILLISECONDS, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            RTCLog.e(TAG, e.getMessage());
        }

        RTCThreadPool.shareInstance().shutdownSingleThreadExecutor(mExecutorService);
        mSurfaceView.getHolder().removeCallback(sufaceHolderCallback);
    }

    @Override
    public void setLocalRenderParentView(WeakReference<ViewGroup> weakRefViewGroup) {
        // Both old and new parents are null, so there is nothing to detach or attach.
        if (null == mWeakRefViewGroup && null == weakRefViewGroup) {
            return;
        }

        // The same live parent is being set again, so re-adding is skipped. If the old parent has
        // been collected, the check fails and the view is attached to the new one.
        if (isValidViewGroup(weakRefViewGroup) && isValidViewGroup(mWeakRefViewGroup)
                && weakRefViewGroup.get().equals(mWeakRefViewGroup.get())) {
            return;
        }

        doSetLocalRenderParentView(weakRefViewGroup);
    }

    private boolean isValidViewGroup(WeakReference<ViewGroup> viewGroup) {
        return null != viewGroup && null != viewGroup.get();
    }

    private void doSetLocalRenderParentView(final WeakReference<ViewGroup> weakRefViewGroup) {
        // Views may only be changed on the main thread, and mWeakRefViewGroup is also replaced
        // there. A second call made before this runs therefore still compares against the older
        // parent.
        RTCThreadPool.shareInstance().postRunnableOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (null != mWeakRefViewGroup) {
                    ViewGroup viewGroup = mWeakRefViewGroup.get();

                    if (null != viewGroup) {
                        viewGroup.removeView(mSurfaceView);
                    }
                }

                // Passing null, or a reference whose target is gone, only detaches the view from
                // its old parent.
                mWeakRefViewGroup = weakRefViewGroup;
                if (null != mWeakRefViewGroup) {
                    ViewGroup viewGroup = mWeakRefViewGroup.get();
                    if (null != viewGroup) {
                        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT);
                        viewGroup.addView(mSurfaceView, layoutParams);
                    }
                }
            }
        });
    }

    @Override
    public void setLocalRenderRect(final Rect rect) {
        mRTCRender.setRect(rect);
    }

    @Override
    public void setLocalRenderParams(RTCRenderParams renderParams) {
        mRTCRender.setRTCRenderParams(renderParams);
    }

    /**
     * Frames are dropped with no work until the surface exists. Otherwise each frame becomes a
     * separate executor task, so frames are drawn in the order they arrive.
     */
    public void renderFrame(final RTCTextureFrame frame) {
        if (frame == null) {
            return;
        }
        if (mSurface == null) {
            return;
        }
        mExecutorService.submit(new Runnable() {
            @Override
            public void run() {
                synchronized (this) {
                    // Uses the frame's own shared contexts, so a producer that switches contexts
                    // makes the GL environment rebuild on that frame.
                    refreshEnv(frame.getEglContext14(), frame.getEglContext10());
                    // Null when there is no surface, both contexts are null or the build threw;
                    // the frame is skipped in those cases.
                    if (mRTCEGLCore != null) {
                        mRTCRender.render(frame);
                        mRTCEGLCore.swapBuffer();
                    }
                }
            }
        });
    }

    /**
     * The 14 context is preferred over the 10 one. Example: a frame that has both builds with the
     * 14 context. A switch from 10 to 14 rebuilds because mEGLContext14 is still null and so not
     * equal. With neither context, GL is torn down.
     */
    private void refreshEnv(android.opengl.EGLContext eglContext14, EGLContext eglContext10) {
        if (mSurface == null) {
            destroyGL();
            return;
        }
        if (eglContext14 != null) {
            if (!eglContext14.equals(mEGLContext14) || mRTCEGLCore == null) {
                destroyGL();
                buildGL14(eglContext14);
            }
        } else if (eglContext10 != null) {
            if (!eglContext10.equals(mEGLContext10) || mRTCEGLCore == null) {
                destroyGL();
                buildGL10(eglContext10);
            }
        } else {
            destroyGL();
        }
    }

    private void buildGL14(android.opengl.EGLContext eglContext) {
        try {
            // The context is recorded only after the core and renderer set up without throwing, so
            // after a failure the next frame tries the build again.
            mRTCEGLCore = new RTCEGLCore(eglContext, mSurface);
            mRTCRender.onGLSetup();
            mEGLContext14 = eglContext;
        } catch (Exception e) {
            mRTCEGLCore = null;
            RTCLog.e(TAG, e.getMessage());
        }
    }

    private void buildGL10(EGLContext eglContext) {
        try {
            mRTCEGLCore = new RTCEGLCore(eglContext, mSurface);
            mRTCRender.onGLSetup();
            mEGLContext10 = eglContext;
        } catch (Exception e) {
            mRTCEGLCore = null;
            RTCLog.e(TAG, e.getMessage());
        }
    }

    private void destroyGL() {
        if (mRTCEGLCore != null) {
            // Renderer resources are deleted before the EGL core is destroyed, while the context
            // they belong to still exists.
            mRTCRender.onGLDestroy();
            mRTCEGLCore.destroy();
            mRTCEGLCore = null;
        }

    }

}
