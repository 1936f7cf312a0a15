/*
 * Stand-in for the camera kit's size record (com.tencent.qqcamerakit).
 */
package com.tencent.qqcamerakit.capture;

public class CameraSize {
    public int width;
    public int height;

    public CameraSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
