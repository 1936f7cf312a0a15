/*
 * Setup runs in the constructor and ends by making the context current on the calling thread, so
 * the object must be built on the thread that will draw with it. Any setup failure throws
 * IllegalStateException, so no object is created. destroy undoes the setup in reverse order.
 */
package com.tencent.rtcengine.core.trtc.opengl.egl;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.view.Surface;

/**
 * An EGL14 context shared with the frame's context, drawing to a window surface, or to a 1x1
 * pbuffer when there is no surface. EGL10 contexts are drawn through an EGL14 context of its own.
 */
public class RTCEGLCore {
    /**
     * Android's recordable attribute, which asks for a config whose surfaces can feed a recorder.
     */
    private static final int EGL_RECORDABLE_ANDROID = 0x3142;
    private EGLDisplay mDisplay;
    private EGLContext mContext;
    private EGLSurface mSurface;

    public RTCEGLCore(EGLContext sharedContext, Surface surface) {
        setup(sharedContext, surface);
    }

    public RTCEGLCore(javax.microedition.khronos.egl.EGLContext sharedContext, Surface surface) {
        setup(EGL14.EGL_NO_CONTEXT, surface);
    }

    private void setup(EGLContext sharedContext, Surface surface) {
        mDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        // The major and minor versions go into slots 0 and 1 of the same array.
        if (!EGL14.eglInitialize(mDisplay, version, 0, version, 1)) {
            throw new IllegalStateException("eglInitialize failed");
        }
        int[] attribs = {
                EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8,
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                EGL_RECORDABLE_ANDROID, 1, EGL14.EGL_NONE
        };
        EGLConfig[] configs = new EGLConfig[1];
        int[] count = new int[1];
        // Only the first matching config is used. A count of 0 means nothing matched, even when
        // the call itself succeeds.
        if (!EGL14.eglChooseConfig(mDisplay, attribs, 0, configs, 0, 1, count, 0) || count[0] == 0) {
            throw new IllegalStateException("eglChooseConfig failed");
        }
        // Client version 2 matches the ES2 renderable bit requested above.
        int[] contextAttribs = {EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE};
        mContext = EGL14.eglCreateContext(mDisplay, configs[0],
                sharedContext == null ? EGL14.EGL_NO_CONTEXT : sharedContext, contextAttribs, 0);
        if (mContext == null || mContext == EGL14.EGL_NO_CONTEXT) {
            throw new IllegalStateException("eglCreateContext failed");
        }
        // Without a window, a 1x1 pbuffer gives the context a surface to be current on, and 1x1 is
        // enough for a surface that is never shown.
        if (surface != null) {
            mSurface = EGL14.eglCreateWindowSurface(mDisplay, configs[0], surface, new int[]{EGL14.EGL_NONE}, 0);
        } else {
            mSurface = EGL14.eglCreatePbufferSurface(mDisplay, configs[0],
                    new int[]{EGL14.EGL_WIDTH, 1, EGL14.EGL_HEIGHT, 1, EGL14.EGL_NONE}, 0);
        }
        if (!EGL14.eglMakeCurrent(mDisplay, mSurface, mSurface, mContext)) {
            throw new IllegalStateException("eglMakeCurrent failed");
        }
    }

    public EGLContext getEGLContext() {
        return mContext;
    }

    /**
     * Presents what was drawn, which only shows for a window surface.
     */
    public void swapBuffer() {
        EGL14.eglSwapBuffers(mDisplay, mSurface);
    }

    public void destroy() {
        // The context is released from this thread before the surface and context are destroyed,
        // and then the display connection is terminated.
        EGL14.eglMakeCurrent(mDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
        EGL14.eglDestroySurface(mDisplay, mSurface);
        EGL14.eglDestroyContext(mDisplay, mContext);
        EGL14.eglTerminate(mDisplay);
    }
}
