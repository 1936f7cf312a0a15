/*
 * Groups the camera's four effect sub-models into one object that is passed whole to the chain.
 * Each sub-model is created once with its holder, and each getter returns that same instance, so
 * callers change effect state in place.
 */
package com.tencent.ilive.effect.light.render.model;

/** The camera's whole effect state: magic, cosmetic, beauty and lut. */
public class CameraModel {
    /**
     * Final and created eagerly, so no getter returns null, and a caller holding a sub-model sees
     * later changes made through the holder.
     */
    private final CameraMagicModel mMagicModel = new CameraMagicModel();
    private final CameraCosmeticModel mCosmeticModel = new CameraCosmeticModel();
    private final CameraBeautyModel mBeautyModel = new CameraBeautyModel();
    private final CameraLutModel mLutModel = new CameraLutModel();

    public CameraMagicModel getMagicModel() {
        return mMagicModel;
    }

    public CameraCosmeticModel getCosmeticModel() {
        return mCosmeticModel;
    }

    public CameraBeautyModel getBeautyModel() {
        return mBeautyModel;
    }

    public CameraLutModel getLutModel() {
        return mLutModel;
    }
}
