package com.tencent.ilive.effect.light.render.protocal;

import android.graphics.SurfaceTexture;
import android.view.MotionEvent;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/** The GL side of the effect chain; its calls run on the GL thread. */
public interface IRender {
    void attach(IRenderThread thread);

    void onSurfaceCreated(GL10 gl, EGLConfig config);

    void onSurfaceChanged(GL10 gl, int width, int height);

    void onDrawFrame(GL10 gl);

    void setCameraSize(int width, int height);

    void updateMatrix();

    void onTouchEvent(MotionEvent event);

    void clear();

    SurfaceTexture getInputSurfaceTexture();
}
