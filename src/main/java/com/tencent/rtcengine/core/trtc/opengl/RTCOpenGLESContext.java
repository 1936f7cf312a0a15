/*
 * Every state change is a task posted to one handler thread, so the component list and EGL state
 * need no lock and tasks run in the order submitted. The constructor posts EGL setup first, so
 * every later task sees its result. destroy tears everything down on that thread and then gives
 * the thread back to the pool.
 */
package com.tencent.rtcengine.core.trtc.opengl;

import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.HandlerThread;

import com.tencent.rtcengine.api.videoprocess.IRTCEGLContextWrapper;
import com.tencent.rtcengine.core.trtc.opengl.egl.RTCEGLCore;
import com.tencent.rtcengine.core.utils.RTCLog;
import com.tencent.rtcengine.core.utils.thread.RTCThreadPool;

import java.util.ArrayList;
import java.util.List;

/**
 * The engine's GL thread. It makes an offscreen EGL context there, attaches the GL components to
 * it, and gives video sources a SurfaceTexture over an OES texture. Where EGL cannot be set up
 * the components wait unattached and no surface is made.
 */
public class RTCOpenGLESContext implements IRTCOpenGLContext, IRTCEGLContextWrapper {
    private static final String TAG = "RTCOpenGLESContext";
    private final HandlerThread mGLThread;
    private final Handler mGLHandler;
    /**
     * Only tasks on the GL thread touch this list, so a plain ArrayList is enough.
     */
    private final List<IRTCOpenGLComponent> mComponents = new ArrayList<>();
    private RTCEGLCore mEGLCore;
    /**
     * These are volatile because sources read the surface and texture id from their own threads.
     * The id stays 0 until a surface is made.
     */
    private volatile SurfaceTexture mSurfaceTexture;
    private volatile int mOesTextureId;
    private volatile IRTCSurfaceCreatedListener mSurfaceCreatedListener;

    public RTCOpenGLESContext() {
        mGLThread = RTCThreadPool.shareInstance().obtainHandleThread("RTC_GL_Thread");
        mGLHandler = new Handler(mGLThread.getLooper());
        submit(this::setupEGL);
    }

    private void setupEGL() {
        try {
            // A null shared context and a null surface give a standalone context over a 1x1
            // pbuffer. It is made current on this thread, and every later GL task relies on that.
            mEGLCore = new RTCEGLCore((android.opengl.EGLContext) null, null);
        } catch (RuntimeException | LinkageError e) {
            mEGLCore = null;
            RTCLog.e(TAG, "EGL setup failed: " + e);
        }
    }

    private boolean isGLReady() {
        return mEGLCore != null;
    }

    @Override
    public void addComponent(final IRTCOpenGLComponent component) {
        submit(() -> {
            // The component is kept even when GL is not ready so destroy still clears it. It is
            // never attached later, because setupEGL runs only once.
            mComponents.add(component);
            if (isGLReady()) {
                component.onAddToOpenGLContext(this);
            }
        });
    }

    @Override
    public void removeComponent(final IRTCOpenGLComponent component) {
        submit(() -> {
            // A detach is reported only for a component that was in the list and could have been
            // attached.
            if (mComponents.remove(component) && isGLReady()) {
                component.onRemoveFromGLContext(this);
            }
        });
    }

    @Override
    public void submit(Runnable runnable) {
        // Posting, even from the GL thread itself, keeps every task in submission order.
        mGLHandler.post(runnable);
    }

    @Override
    public SurfaceTexture getSurfaceTexture() {
        return mSurfaceTexture;
    }

    @Override
    public void destroy() {
        // The order matters. Components detach while the context is still current, the
        // SurfaceTexture is released before its context goes, and the thread is recycled last
        // because this task runs on it.
        submit(() -> {
            if (isGLReady()) {
                for (IRTCOpenGLComponent component : mComponents) {
                    component.onRemoveFromGLContext(this);
                }
            }
            mComponents.clear();
            if (mSurfaceTexture != null) {
                mSurfaceTexture.release();
                mSurfaceTexture = null;
            }
            if (mEGLCore != null) {
                mEGLCore.destroy();
                mEGLCore = null;
            }
            RTCThreadPool.shareInstance().recycle(mGLThread, null);
        });
    }

    @Override
    public void setOnSurfaceCreatedListener(IRTCSurfaceCreatedListener listener) {
        mSurfaceCreatedListener = listener;
    }

    @Override
    public void requestCreateSurface() {
        submit(() -> {
            // The surface is made once. Later requests reuse it and only notify the listener
            // again.
            if (mSurfaceTexture == null) {
                // Without EGL no texture can be made, and the listener is not told.
                if (!isGLReady()) {
                    RTCLog.e(TAG, "requestCreateSurface: no GL context.");
                    return;
                }
                int[] textures = new int[1];
                GLES20.glGenTextures(1, textures, 0);
                GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textures[0]);
                GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
                GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
                mOesTextureId = textures[0];
                mSurfaceTexture = new SurfaceTexture(mOesTextureId);
            }
            IRTCSurfaceCreatedListener listener = mSurfaceCreatedListener;
            if (listener != null) {
                listener.onSurfaceCreated();
            }
        });
    }

    @Override
    public IRTCEGLContextWrapper getEglContext() {
        // Callers get null until EGL exists, never a wrapper with no context.
        return isGLReady() ? this : null;
    }

    @Override
    public Object getContext() {
        RTCEGLCore core = mEGLCore;
        return core == null ? null : core.getEGLContext();
    }

    @Override
    public int getOesTextureId() {
        return mOesTextureId;
    }

    @Override
    public void updateSurfaceTexture() {
        if (mSurfaceTexture != null) {
            // updateTexImage needs the texture's context to be current, so this must run on the GL
            // thread. Before a surface exists it does nothing.
            mSurfaceTexture.updateTexImage();
        }
    }
}
