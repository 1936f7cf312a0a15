/*
 * Converts between the SDK's VFrame and the beauty library's BeautyFrame by copying fields into
 * one static instance for each direction. Each call therefore returns the same object and
 * overwrites what the previous call wrote. The data field is assigned, so both frames refer to the
 * same data object, and a null input returns the shared instance unchanged.
 */
package com.tencent.impl.videoBeauty;

import com.tencent.falco.base.libapi.beautyfilter.BeautyFrame;
import com.tencent.impl.VFrame;

public class DataTransfer {
    static volatile BeautyFrame sBeautyFrame = new BeautyFrame();
    static volatile VFrame sFrame = new VFrame();

    public static BeautyFrame getBeautyFrame(VFrame ins) {
        // Locking on the shared instance keeps two concurrent conversions in the same direction
        // from interleaving their field writes.
        synchronized (sBeautyFrame) {
            if (null == ins) {
                return sBeautyFrame;
            }
            sBeautyFrame.reset();

            sBeautyFrame.cameraId = ins.cameraId;
            sBeautyFrame.data = ins.data;
            sBeautyFrame.width = ins.width;
            sBeautyFrame.height = ins.height;
            sBeautyFrame.format = ins.format;
            sBeautyFrame.rotate = ins.rotate;
            sBeautyFrame.flip = ins.flip;
            sBeautyFrame.identifier = ins.identifier;
            sBeautyFrame.dstWidth = ins.dstWidth;
            sBeautyFrame.dstHeight = ins.dstHeight;

            sBeautyFrame.mVideoSourceType = ins.mVideoSourceType;
            return sBeautyFrame;
        }
    }

    /**
     * This mirrors getBeautyFrame for the output direction and is called by onDrawFrame for each
     * drawn frame.
     */
    public static VFrame getFrame(BeautyFrame ins) {
        synchronized (sFrame) {
            if (null == ins) {
                return sFrame;
            }

            sFrame.reset();

            sFrame.cameraId = ins.cameraId;
            sFrame.data = ins.data;
            sFrame.width = ins.width;
            sFrame.height = ins.height;
            sFrame.format = ins.format;
            sFrame.rotate = ins.rotate;
            sFrame.flip = ins.flip;
            sFrame.identifier = ins.identifier;
            sFrame.dstWidth = ins.dstWidth;
            sFrame.dstHeight = ins.dstHeight;
            sFrame.mVideoSourceType = ins.mVideoSourceType;
            return sFrame;
        }
    }
}
