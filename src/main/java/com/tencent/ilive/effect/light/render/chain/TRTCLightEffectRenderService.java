/*
 * Render service fed by an outside texture id. The constructor sets useInputTextureId, and ids go
 * straight to the filter manager. Each drawFrame latches the frame, pushes orientation and camera
 * facing, renders, and puts the result texture in the output frame.
 */
package com.tencent.ilive.effect.light.render.chain;

import com.tencent.falco.base.libapi.effect.EffectFrame;

import javax.microedition.khronos.opengles.GL10;

import org.light.CameraConfig;

public class TRTCLightEffectRenderService extends LightEffectRenderService {

    public TRTCLightEffectRenderService() {
        useInputTextureId = true;
    }

    @Override
    public void setInputTextureId(int textureId) {
        if (mLightFilterManager != null) {
            mLightFilterManager.setInputTextureId(textureId);
        }
    }

    @Override
    public EffectFrame drawFrame(GL10 gl) {
        // Before init, the output frame is returned unchanged.
        if (!isInit()) {
            return mOutputFrame;
        }

        mLightFilterManager.updateMatrix();

        CameraConfig.DeviceCameraOrientation orientation = mSensorUtils.getOrientation(orientationIsLandscape);
        mLightFilterManager.setPhoneRotation(orientation);
        mLightFilterManager.setCameraType(mIsFrontCamera);

        mLightFilterManager.onDrawFrame(gl);
        int textureId = mLightFilterManager.getOutTextureId();

        // Detector checks run at most once every 2 seconds.
        if (System.currentTimeMillis() - mLastCheckTime > 2000) {
            checkBodyDetector();
            checkFaceDetector();
            mLastCheckTime = System.currentTimeMillis();
        }

        mOutputFrame.format = 0;
        mOutputFrame.textureId = textureId;
        return mOutputFrame;
    }
}
