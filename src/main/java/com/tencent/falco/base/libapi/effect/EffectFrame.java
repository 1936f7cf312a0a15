package com.tencent.falco.base.libapi.effect;

/** A camera frame going through the effect renderer. */
public class EffectFrame {
    public int cameraId;
    public int textureId;
    public int width;
    public int height;
    public int dstWidth;
    public int dstHeight;
    public int format;
    public int rotate;
    public int flip;
    public byte[] data;
}
