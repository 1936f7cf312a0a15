/*
 * Mutable holder for one camera frame's bytes, size, format, orientation and target size.
 */
package com.tencent.falco.base.libapi.beautyfilter;

/** One camera frame handed to the beauty filter. */
public class BeautyFrame {
    public int cameraId;
    public byte[] data;
    public int width;
    public int height;
    public int format;
    public int rotate;
    public int flip;
    public String identifier;
    public int dstWidth;
    public int dstHeight;
    public int mVideoSourceType;

    /**
     * Puts every field back to its default (zero or null), so a reused frame carries no data from
     * the previous one.
     */
    public void reset() {
        cameraId = 0;
        data = null;
        width = 0;
        height = 0;
        format = 0;
        rotate = 0;
        flip = 0;
        identifier = null;
        dstWidth = 0;
        dstHeight = 0;
        mVideoSourceType = 0;
    }
}
