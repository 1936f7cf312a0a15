/*
 * Runnable that uploads one stored task with FileUploader.uploadTask; its fields must be set
 * before run, and a null info is ignored.
 */
package com.tencent.qqlive.modules.vb.logupload;

class FileUploaderTaskRunnable implements Runnable {
    FileUploader uploader;
    UploadTaskInfo info;
    IUploadCallback callback;

    @Override
    public void run() {
        uploader.uploadTask(info, callback);
    }
}
