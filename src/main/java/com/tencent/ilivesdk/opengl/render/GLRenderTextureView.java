/*
 * Hosts a GLRenderRoot on a GLTextureView, where the root is both the GL renderer and the target
 * of the IGLRenderCallback calls it makes back into the view. Every constructor creates the root
 * first and then runs initial(), which picks the GLES client version, keeps the EGL context across
 * pauses, installs the root and sets its speed and dirty modes. The call* methods forward the
 * root's requests for rendering, thread events, render mode, pause and resume to GLTextureView.
 * Lifecycle overrides run the view's own handling first and then notify the root.
 */
package com.tencent.ilivesdk.opengl.render;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;

import com.tencent.ilivesdk.opengl.interfaces.IGLRenderCallback;
import com.tencent.ilivesdk.opengl.interfaces.IGLRenderFunc;

import java.lang.ref.WeakReference;

public class GLRenderTextureView extends GLTextureView implements IGLRenderCallback {
    protected GLRenderRoot mRenderRoot = null;
    private static final String TAG = "Render|GLRenderTextureView";

    public GLRenderTextureView(Context context, AttributeSet attrs, boolean isDirty) {
        super(context, attrs);
        // The root must exist before initial() runs, because initial() hands it to setRenderer and
        // setRenderCallback.
        mRenderRoot = new GLRenderRoot(this);
        initial(new WeakReference<>(context), isDirty, 0);

    }
    public GLRenderTextureView(Context context, AttributeSet attrs, int type, boolean isDirty) {
        super(context, attrs);
        mRenderRoot = new GLRenderRoot(this);
        initial(new WeakReference<>(context), isDirty, type);

    }

    public GLRenderTextureView(Context context, int type, boolean isDirty) {
        super(context);
        mRenderRoot = new GLRenderRoot(this);
        initial(new WeakReference<>(context), isDirty, type);
    }

    public GLRenderTextureView(Context context, boolean isDirty) {
        super(context);
        mRenderRoot = new GLRenderRoot(this);

        initial(new WeakReference<>(context), isDirty, 0);
    }

    public IGLRenderFunc getProxy() {
        return this.mRenderRoot;
    }

    private void initial( WeakReference<Context> wkRef, boolean isDirty, int type) {
        boolean supportsEs2 = true;
        final ActivityManager activityManager =
                (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
        final ConfigurationInfo configurationInfo = activityManager.getDeviceConfigurationInfo();
        // reqGlEsVersion keeps the major version in its upper 16 bits, so 0x20000 means ES 2.0 or
        // newer; a null configuration leaves the default client version in place.
        supportsEs2 = configurationInfo != null && configurationInfo.reqGlEsVersion >= 0x20000;
        if(supportsEs2){
            setEGLContextClientVersion(2);
        }

        // The EGL context is kept across pause, so textures and programs held by the root need not
        // be rebuilt on resume.
        setPreserveEGLContextOnPause(true);
        setRenderer(mRenderRoot);
        mRenderRoot.setRenderCallback(this);
        // A sub view with an empty Rect is created only for a type the root accepts; otherwise the
        // root starts with none.
        if( mRenderRoot.isValidRenderType(type) ) {
            mRenderRoot.createSubView(65535, new Rect(), type, 1);
        }
        // 初始化为按需滑动模式
        if (isDirty) { mRenderRoot.setSpeedMode(0); }
        else { mRenderRoot.setSpeedMode(3); }
        // Dirty mode is set after the speed mode: speed 0 goes with dirty (on demand) rendering
        // and speed 3 with continuous rendering.
        mRenderRoot.setDirtyMode(isDirty);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The GL thread is paused first, and then the root.
        mRenderRoot.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mRenderRoot.resume();
    }

    @Override
    public void surfaceDestroyed(SurfaceTexture surface) {
        super.surfaceDestroyed(surface);
        // The root's flag is cleared so it knows the surface is gone until a new one is created.
        mRenderRoot.mSurfaceCreated = false;
    }



    @Override
    public void callRequestRender() {
        requestRender();
    }

    @Override
    public void callQueueEvent(Runnable r) {
        queueEvent(r);
    }

    @Override
    public void callRenderMode(int renderMode) {
        setRenderMode(renderMode);
    }

    @Override
    public void callPause() {
        // This calls GLTextureView.onPause directly, skipping the override above, so
        // mRenderRoot.pause() is not run again from here; callResume does the same for resume.
        super.onPause();
    }

    @Override
    public void callResume() {
        super.onResume();
    }
}
