package com.tencent.ilive.effect.light.render.model;

/** The chosen filter's lut image and its strength; an empty path means no filter. */
public class CameraLutModel {
    private String mLutPath;
    private float mLutStrength;

    public String getLutPath() {
        return mLutPath;
    }

    public void setLutPath(String lutPath) {
        mLutPath = lutPath;
    }

    public float getLutStrength() {
        return mLutStrength;
    }

    public void setLutStrength(float lutStrength) {
        mLutStrength = lutStrength;
    }
}
