/*
 * Runs OpenGL ES work on its own thread, using an offscreen EGL pbuffer context made current on
 * that thread. guardedRun creates the EglHelper and starts EGL, then calls the renderer's
 * onSurfaceCreated once. It then loops, waiting on the EglHelper monitor until an exit request, a
 * queued Runnable or a render request arrives. Queued Runnables run first, one per pass; a render
 * request leads to onDrawFrame. requestRender, requestExit and queueEvent lock that same monitor
 * and notifyAll to wake the loop, so they need mEglHelper, which exists only once run has started.
 * On leaving the loop the surface is unbound and the display terminated.
 */
package com.tencent.impl.videoBeauty;

import com.tencent.base.LogUtils;

import java.util.ArrayList;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

public class GLSurfaceRenderThread extends Thread {
    /**
     * Set true as guardedRun starts; set false on EGL start failure, on exit and in the finally
     * block.
     */
    private boolean mIsThreadRunning = false;
    /**
     * Set only by requestExit; the loop checks it before the event queue, so events still pending
     * at exit are dropped.
     */
    private boolean mShouldExit;

    /**
     * Becomes true once EGL starts and false in stopEglSurfaceLocked, so teardown happens at most
     * once.
     */
    private boolean mHaveEglSurface;

    /**
     * FIFO of work for the render thread, touched only while holding the mEglHelper monitor;
     * remove(0) takes the oldest.
     */
    private ArrayList<Runnable> mEventQueue = new ArrayList<Runnable>();

    /**
     * A flag, not a count: several requestRender calls made before the loop wakes give a single
     * onDrawFrame.
     */
    private boolean mRequestRender = false;

    private IGLRender mRenderer;

    private EglHelper mEglHelper;
    static final String TAG = "OpenSdk|GLThread";

    @Override
    public void run() {
        setName("GLThread Surface" + getId());

        LogUtils.getLogger().i(TAG, "start thread starting tid=" + getId());

        try {
            // guardedRun returns normally on exit or EGL failure; any exception that escapes is
            // only logged and the thread ends.
            guardedRun();
        } catch (InterruptedException e) {
            LogUtils.getLogger().e(TAG, "start thread Interrupted failed, error:" + e.getMessage());
        } catch (Exception e) {
            LogUtils.getLogger().e(TAG, "start thread failed, error:" + e.getMessage());
        }
    }

    public boolean isThreadRunning() {
        return mIsThreadRunning;
    }

    public void requestRender() {
        // Holds the monitor the loop waits on, so the flag cannot be set between the loop's check
        // and its wait and then be missed.
        synchronized (mEglHelper) {
            mRequestRender = true;
            mEglHelper.notifyAll();
        }

    }

    public void requestExit() {
        synchronized (mEglHelper) {
            mShouldExit = true;
            mEglHelper.notifyAll();
        }
    }

    public void queueEvent(Runnable r) {
        if (r == null) {
            throw new IllegalArgumentException("r must not be null");
        }
        // Before guardedRun has created mEglHelper, the event is dropped without an error.
        if (mEglHelper != null)
            synchronized (mEglHelper) {
                mEventQueue.add(r);
                mEglHelper.notifyAll();
            }
    }

    /**
     * Caller must hold the mEglHelper monitor; the flag makes a repeat call do nothing.
     */
    private void stopEglSurfaceLocked() {
        if (mHaveEglSurface) {
            mHaveEglSurface = false;
            mEglHelper.destroySurface();
            mEglHelper.finish();
        }
    }

    private void guardedRun() throws InterruptedException {
        // Created on this thread so that the context start() makes current belongs to the render
        // thread.
        mEglHelper = new EglHelper();
        mIsThreadRunning = true;
        // On failure onSurfaceCreated is never called and the thread ends without entering the
        // loop.
        if (mEglHelper.start() == false) {
            LogUtils.getLogger().e(TAG, "mEglHelper start failed");
            mIsThreadRunning = false;
            return;
        }
        if (mRenderer != null) {
            mRenderer.onSurfaceCreated(mEglHelper.getGl(), mEglHelper.mEglConfig);
        }

        mHaveEglSurface = true;

        try {
            while (true) {
                Runnable event = null;

                try {
                    synchronized (mEglHelper) {
                        while (true) {
                            // The return passes through the finally block below, which releases
                            // EGL.
                            if (mShouldExit) {
                                mIsThreadRunning = false;
                                LogUtils.getLogger().i(TAG, "GLThread Exit.");
                                return;
                            }

                            // Events win over drawing: with both pending, each pass runs one
                            // event, and the frame is drawn once the queue is empty.
                            if (!mEventQueue.isEmpty()) {
                                event = mEventQueue.remove(0);
                                break;
                            }

                            boolean readyToDraw = readyToDraw();
                            // mHaveEglSurface stays true inside the loop, so in practice this
                            // waits for a render request.
                            if (!readyToDraw || !mHaveEglSurface) {
                                try {

                                    // Releases the monitor while waiting; after any wakeup the
                                    // loop rechecks every condition, so a spurious wakeup is
                                    // harmless.
                                    mEglHelper.wait();
                                } catch (Exception e) {
                                    LogUtils.getLogger().e(TAG, "GLThread mEglHelper wait Exception=" + e.getMessage());
                                }
                                continue;
                            }
                            // Cleared under the lock before drawing, so a request arriving during
                            // onDrawFrame sets it again and gets its own frame.
                            mRequestRender = false;
                            break;

                        }
                    }

                    if (event != null) {
                        // 处理事件队列；事件执行失败时继续渲染一帧
                        try {
                            event.run();
                            // The event runs outside the lock, so other threads can queue work
                            // meanwhile; a successful event skips drawing this pass.
                            continue;
                        } catch (Exception e) {
                            LogUtils.getLogger().e(TAG, "GLThread event.run Exception=" + e.getMessage());
                        }
                    }

                    // 渲染
                    if (mRenderer != null) {
                        try {
                            // An exception from one frame is logged and the loop carries on.
                            mRenderer.onDrawFrame(mEglHelper.getGl());
                        } catch (Exception e) {
                            LogUtils.getLogger().e(TAG, "aabbcc GLThread mRenderer onDrawFrame Exception=" + e.getMessage());
                        }

                    }

                } catch (Exception e) {
                    // Any other exception ends the loop; cleanup happens in the finally block.
                    LogUtils.getLogger().e(TAG, "GLThread over  Exception=" + e.getMessage());
                    break;
                }

            }
        } finally {
            LogUtils.getLogger().e(TAG, "GLThread over mHaveEglSurface=" + mHaveEglSurface + " mThreadisRunning=" + mIsThreadRunning);
            mIsThreadRunning = false;
            // mEglHelper is non-null here because it is assigned before the try.
            synchronized (mEglHelper) {
                stopEglSurfaceLocked();
            }
        }

    }

    private boolean readyToDraw() {
        return mRequestRender;
    }

    public void setRenderer(IGLRender renderer) {
        mRenderer = renderer;
    }

    /**
     * Both callbacks run on the render thread with the pbuffer context current.
     */
    public static interface IGLRender {
        public void onSurfaceCreated(GL10 gl, EGLConfig config);

        public void onDrawFrame(GL10 gl);
    }

    /**
     * mEglSurface and gl are static, so they are shared by every EglHelper, and getGl returns the
     * value from the last successful start().
     */
    public static class EglHelper {
        static int EGL_CONTEXT_CLIENT_VERSION = 0x3098;
        /**
         * Requests a client-version-2 context, matching the ES2 renderable bit asked for in
         * configSpec.
         */
        static int[] attrib_list = {EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE};

        private static int[] version = new int[2];

        static EGLConfig[] configs = new EGLConfig[1];
        static int[] num_config = new int[1];
        private static final int EGL_OPENGL_ES2_BIT = 4;
        /**
         * 8-bit red, green and blue, no alpha, 16-bit depth, no stencil; configs holds one slot,
         * so only the first match is kept.
         */
        static int[] configSpec = {
                EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT,
                EGL10.EGL_RED_SIZE, 8,
                EGL10.EGL_GREEN_SIZE, 8,
                EGL10.EGL_BLUE_SIZE, 8,
                EGL10.EGL_ALPHA_SIZE, 0,
                EGL10.EGL_DEPTH_SIZE, 16,
                EGL10.EGL_STENCIL_SIZE, 0,
                EGL10.EGL_NONE
        };

        /**
         * The pbuffer only gives the context a surface to be current on; its 32x32 size is fixed.
         */
        static int[] attribListPbuffer = {
                EGL10.EGL_WIDTH, 32,
                EGL10.EGL_HEIGHT, 32,
                EGL10.EGL_NONE};

        EGL10 mEgl;
        EGLDisplay mEglDisplay;
        EGLConfig mEglConfig;
        EGLContext mEglContext;
        static EGLSurface mEglSurface;
        static GL10 gl;

        public static GL10 getGl() {
            return gl;
        }

        /**
         * Steps run in order: display, initialize, choose config, create context, create pbuffer,
         * make current, fetch GL; context, pbuffer or make-current failure returns false.
         */
        public boolean start() {
            mEgl = (EGL10) EGLContext.getEGL();
            mEglDisplay = mEgl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
            mEgl.eglInitialize(mEglDisplay, version);
            mEgl.eglChooseConfig(mEglDisplay, configSpec, configs, 1, num_config);
            mEglConfig = configs[0];
            mEglContext = mEgl.eglCreateContext(mEglDisplay, mEglConfig, EGL10.EGL_NO_CONTEXT, attrib_list);
            if (mEglContext == EGL10.EGL_NO_CONTEXT) {
                LogUtils.getLogger().e(TAG, "eglCreateContext Failed!");
                return false;
            }

            mEglSurface = mEgl.eglCreatePbufferSurface(mEglDisplay, mEglConfig, attribListPbuffer);
            if (mEglSurface == EGL10.EGL_NO_SURFACE) {
                LogUtils.getLogger().e(TAG, "eglCreatePbufferSurface Failed!");
                return false;
            }

            if (!mEgl.eglMakeCurrent(mEglDisplay, mEglSurface, mEglSurface, mEglContext)) {
                LogUtils.getLogger().e(TAG, "eglMakeCurrent failed:" + mEgl.eglGetError());
                return false;
            }

            gl = (GL10) mEglContext.getGL();
            return true;
        }

        public void destroySurface() {

            LogUtils.getLogger().w(TAG, "destroySurface()  tid=" + Thread.currentThread().getId());
            destroySurfaceImp();
        }

        private void destroySurfaceImp() {
            if (mEglSurface != null && mEglSurface != EGL10.EGL_NO_SURFACE) {
                // Unbinds context and surfaces from the calling thread before the static reference
                // is cleared.
                mEgl.eglMakeCurrent(mEglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
                mEglSurface = null;
            }

        }

        /**
         * Each reference is nulled after use, so a second call does nothing.
         */
        public void finish() {
            if (mEglContext != null) {
                mEglContext = null;
            }
            if (mEglDisplay != null) {
                mEgl.eglTerminate(mEglDisplay);
                mEglDisplay = null;
            }
        }

        public EGLConfig getEGLConfig() {
            return mEglConfig;
        }
    }
}
