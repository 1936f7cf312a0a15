/*
 * Store for UploadTaskInfo. FileUploader saves a task on start, updates it on failure, removes it
 * on success and reads all tasks back for replay.
 */
package com.tencent.qqlive.modules.vb.logupload;

import java.util.List;

interface ITaskInfoPersist {
    public void save(UploadTaskInfo uploadInfo);
    public void remove(UploadTaskInfo uploadInfo);
    public void update(UploadTaskInfo uploadInfo);
    public List<UploadTaskInfo> loadAll();
}
