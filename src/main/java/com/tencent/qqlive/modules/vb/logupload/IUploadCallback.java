package com.tencent.qqlive.modules.vb.logupload;

/**
 * Result of each uploaded sub-pack.
 */
public interface IUploadCallback {
    void onUploadSuccess(String uploadKey, int uploadFileCount, int currentIndex);

    void onUploadFail(String uploadKey, int currentIndex);
}
