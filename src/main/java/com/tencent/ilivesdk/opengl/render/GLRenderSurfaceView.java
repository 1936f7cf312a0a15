/*
 * GLSurfaceView that uses a GLRenderRoot as its renderer and lets that root drive the view back
 * through the IGLRenderCallback methods. Construction picks the ES client version, installs the
 * renderer, may create one sub view for the render type, and sets on-demand or 25 fps pacing;
 * lifecycle callbacks are forwarded to the root.
 */
package com.tencent.ilivesdk.opengl.render;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.graphics.Rect;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.SurfaceHolder;

import com.tencent.ilivesdk.opengl.interfaces.IGLRenderCallback;
import com.tencent.ilivesdk.opengl.interfaces.IGLRenderFunc;

import java.lang.ref.WeakReference;

public class GLRenderSurfaceView extends GLSurfaceView implements IGLRenderCallback {
    private final static String TAG = "Render|GLRenderSurfaceView";

    protected GLRenderRoot mRenderRoot = null;

    public GLRenderSurfaceView(Context context, boolean dirtyMode) {
        super(context);
        mRenderRoot = new GLRenderRoot(this);
        // Constructors without a render type pass 0, which creates a sub view only if
        // isValidRenderType accepts it.
        initial(new WeakReference<Context>(context), dirtyMode, 0);
    }

    public GLRenderSurfaceView(Context context, int renderType, boolean dirtyMode) {
        super(context);
        mRenderRoot = new GLRenderRoot(this);
        initial(new WeakReference<Context>(context), dirtyMode, renderType);
    }

    public GLRenderSurfaceView(Context context, AttributeSet set, boolean dirtyMode) {
        super(context, set);
        mRenderRoot = new GLRenderRoot(this);
        initial(new WeakReference<Context>(context), dirtyMode, 0);
    }

    public GLRenderSurfaceView(Context context, AttributeSet set, int renderType, boolean dirtyMode) {
        super(context, set);
        mRenderRoot = new GLRenderRoot(this);
        initial(new WeakReference<Context>(context), dirtyMode, renderType);
    }

    public IGLRenderFunc getProxy() {
        return mRenderRoot;
    }

    private void initial(WeakReference<Context> contextWeakRef, boolean dirtyMode, int renderType) {
        ActivityManager activityManager = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
        ConfigurationInfo configurationInfo = activityManager.getDeviceConfigurationInfo();
        // reqGlEsVersion keeps the major version in its upper 16 bits, so 0x20000 means ES 2.0 or
        // later; otherwise the default client version is kept.
        boolean supportsEs2 = configurationInfo != null && configurationInfo.reqGlEsVersion >= 0x20000;

        if (supportsEs2) {
            // Request an OpenGL ES 2.0 compatible context.
            setEGLContextClientVersion(2);
        }

        // Keeps the EGL context and the GL objects made in it across onPause where the device
        // allows it.
        setPreserveEGLContextOnPause(true);
        // Must come before any render-mode change, because GLSurfaceView needs a renderer first
        // and callRenderMode calls setRenderMode.
        setRenderer(mRenderRoot);
        mRenderRoot.setRenderCallback(this);

        if (mRenderRoot.isValidRenderType(renderType)) {
            // A Rect built with no arguments is empty (all zeros).
            mRenderRoot.createSubView(65535, new Rect(), renderType, 1);
        }

        // dirty mode renders on demand, otherwise render at 25 fps
        if (dirtyMode) {
            mRenderRoot.setSpeedMode(GLRenderSpeedController.MODE_WAIT_DIRTY);
        } else {
            mRenderRoot.setSpeedMode(GLRenderSpeedController.MODE_25_FPS);
        }
        mRenderRoot.setDirtyMode(dirtyMode);

    }

    @Override
    public void onPause() {
        super.onPause();
        mRenderRoot.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mRenderRoot.resume();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mRenderRoot.release();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        super.surfaceDestroyed(holder);
        // Clears the root's surface flag after the superclass has handled the lost surface.
        mRenderRoot.mSurfaceCreated = false;
    }

    @Override
    public void callRequestRender() {
        // requestRender may be called from any thread, including a timer thread.
        super.requestRender();
    }

    @Override
    public void callQueueEvent(Runnable runnable) {
        // The runnable runs later on the GL thread, where the context is current.
        super.queueEvent(runnable);

    }

    @Override
    public void callRenderMode(int renderMode) {
        super.setRenderMode(renderMode);
    }

    @Override
    public void callPause() {
        // Pauses only the GL thread and, unlike onPause, does not call mRenderRoot.pause.
        super.onPause();
    }

    @Override
    public void callResume() {
        // Resumes only the GL thread and, unlike onResume, does not call mRenderRoot.resume.
        super.onResume();
    }
}
