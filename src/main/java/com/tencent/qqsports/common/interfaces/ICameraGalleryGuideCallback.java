/*
 * Callback for a dialog offering camera or gallery; each click passes its request code, and
 * handling cancel is optional.
 */
package com.tencent.qqsports.common.interfaces;

/**
 * Description: 弹出拍照和相册选择框的callback
 */

public interface ICameraGalleryGuideCallback {
    int SHOW_TYPE_PIC = 0; // 仅显示拍照GUIDE
    int SHOW_TYPE_VIDEO_AND_PIC = 1; // 显示拍照和录视频GUIDE

    void onCameraClick(int requestCode);

    default void onCameraGalleryDialogCancel(){ }

    void onGalleryClick(int requestCode);
}
