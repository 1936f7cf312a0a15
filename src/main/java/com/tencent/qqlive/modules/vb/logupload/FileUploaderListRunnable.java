/*
 * Runnable that passes a task list and callback to FileUploader.uploadTasks; its fields must be
 * set before run.
 */
package com.tencent.qqlive.modules.vb.logupload;

import java.util.List;

class FileUploaderListRunnable implements Runnable {
    FileUploader uploader;
    List tasks;
    IUploadCallback callback;

    @Override
    public void run() {
       uploader.uploadTasks(tasks,callback);
    }
}
