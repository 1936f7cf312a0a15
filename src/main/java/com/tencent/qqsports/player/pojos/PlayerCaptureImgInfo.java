/*
 * Carries the result of one player screenshot request: error code, request id, output size and the
 * bitmap. Instances come only from newInstance, but every field stays public and writable
 * afterwards.
 */
package com.tencent.qqsports.player.pojos;

import android.graphics.Bitmap;

public class PlayerCaptureImgInfo {
    public int errCode; // 截图错误码
    public int reqId; // 截图请求ID
    public int width; // 返回输出的宽
    public int height; // 返回输出的高
    public Bitmap bitmap; // 返回的图片

    private PlayerCaptureImgInfo(int errCode, int reqId, int width, int height, Bitmap bitmap) {
        this.errCode = errCode;
        this.reqId = reqId;
        this.width = width;
        this.height = height;
        this.bitmap = bitmap;
    }

    public static PlayerCaptureImgInfo newInstance(int errCode, int reqId, int width, int height, Bitmap bitmap) {
        return new PlayerCaptureImgInfo(errCode, reqId, width, height, bitmap);
    }
}
