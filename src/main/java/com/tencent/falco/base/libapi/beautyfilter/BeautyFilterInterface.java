/*
 * Contract for a beauty filter that takes camera frames in and draws them through OpenGL. It has
 * create, pause, resume and destroy steps around that work. Setters adjust beauty strength,
 * filter, enable state and video sizes.
 */
package com.tencent.falco.base.libapi.beautyfilter;

import android.graphics.SurfaceTexture;

import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

public interface BeautyFilterInterface {
    void setConfig(Map<String, Object> mapConfig);

    void onCreate();

    void onDestroy();

    void onPause();

    void onResume();

    boolean updateFrame(BeautyFrame videoFrame);

    BeautyFrame drawFrame(GL10 gl);

    SurfaceTexture getSurfaceTexture();

    void cut();

    void setBeautyFilterEnable(boolean isEnable);

    void setBeautyValue(int type, int value);

    void setFilterValue(String curFilterDir, float value);

    void updateVideoSize(int videoWidth, int videoHeight, int captureWidth, int captureHeight);
}
