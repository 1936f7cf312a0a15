/*
 * Callback that receives the captured photo or recorded video as a MediaEntity.
 */
package com.tencent.qqsports.commentbar.videorecord;

import com.tencent.qqsports.common.pojo.MediaEntity;

public interface IPCCameraCallBack {
    public void onCameraPhotoRet(MediaEntity imgEntity);

    public void onCameraRecordRet(MediaEntity videoEntity);
}
