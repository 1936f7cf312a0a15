/*
 * Receives whether a photo capture succeeded, along with the image path.
 */
package com.tencent.qqsports.modules.interfaces.bbs;

/**
 * 给外部落地页提供拍照是否成功的接口
 */
public interface ITakePhotoListener {
    void onTakePhotoCallBack(boolean isSuccess, String imgPath);
}
