/*
 * Mutable frame record for the effect renderer.
 */
package com.tencent.falco.base.libapi.effect;

/** A camera frame going through the effect renderer. */
public class EffectFrame implements Cloneable {
    public int cameraId;
    public int textureId;
    public int width;
    public int height;
    public int dstWidth;
    public int dstHeight;
    public int format;
    public int rotate;
    public boolean flip;
    public byte[] data;

    /**
     * Shallow copy via Object.clone, so the data array is shared, not duplicated; the
     * AssertionError branch cannot run because the class implements Cloneable.
     */
    @Override
    public EffectFrame clone() {
        try {
            return (EffectFrame) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
