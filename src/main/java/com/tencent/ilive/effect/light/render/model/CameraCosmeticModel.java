/*
 * Mutable holder for a makeup template path and its strength. Until set, the path is null and the
 * strength is 0, and the setters do no range checking.
 */
package com.tencent.ilive.effect.light.render.model;

/** The chosen makeup template and its strength. */
public class CameraCosmeticModel {
    private String mCosmeticPath;
    private float mCosmeticStrength;

    public String getCosmeticPath() {
        return mCosmeticPath;
    }

    public void setCosmeticPath(String cosmeticPath) {
        mCosmeticPath = cosmeticPath;
    }

    public float getCosmeticStrength() {
        return mCosmeticStrength;
    }

    public void setCosmeticStrength(float cosmeticStrength) {
        mCosmeticStrength = cosmeticStrength;
    }
}
