/*
 * Lifecycle callbacks for one UploadTask; onTaskFailed receives the task so the handler can call
 * upload() on it again.
 */
package com.tencent.qqlive.modules.vb.logupload;

interface IWrapUploadCallback {
    void onTaskStart(UploadTaskInfo uploadTaskInfo);
    void onTaskSuccess(UploadTaskInfo uploadTaskInfo);
    void onTaskFailed(UploadTask task, UploadTaskInfo uploadTaskInfo);
}
