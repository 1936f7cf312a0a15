/*
 * Stores UploadTaskInfo objects in an IVBTaskInfoKV store keyed by each task's file name, using
 * its synchronous calls. Every method is synchronized on the instance, so calls from different
 * threads run one at a time.
 */
package com.tencent.qqlive.modules.vb.logupload;

import java.util.ArrayList;
import java.util.List;

class KVTaskInfoPersist implements ITaskInfoPersist {
    final IVBTaskInfoKV kvStore;

    KVTaskInfoPersist(IVBTaskInfoKV kvStore) {
        this.kvStore = kvStore;
    }

    @Override
    public synchronized void save(UploadTaskInfo uploadInfo) {
        // A task without a file name has no key and is ignored. save and update perform the same
        // write, so saving under an existing name replaces the stored task.
        if (uploadInfo == null || uploadInfo.getFileName() == null) {
            return;
        }
        String key = uploadInfo.getFileName();
        kvStore.putObjSync(key, uploadInfo);
    }


    @Override
    public synchronized void remove(UploadTaskInfo uploadInfo) {
        if (uploadInfo == null || uploadInfo.getFileName() == null) {
            return;
        }
        String key = uploadInfo.getFileName();
        kvStore.removeObjSync(key);
    }

    @Override
    public synchronized void update(UploadTaskInfo uploadInfo) {
        if (uploadInfo == null || uploadInfo.getFileName() == null) {
            return;
        }
        String key = uploadInfo.getFileName();
        kvStore.putObjSync(key,uploadInfo);
    }

    @Override
    public synchronized List<UploadTaskInfo> loadAll() {
        List<UploadTaskInfo> uploadTaskInfoList = new ArrayList<>();
        String[] keys = kvStore.getKeysSync();
        // A null key list gives an empty list.
        if (keys == null) {
            return uploadTaskInfoList;
        }
        for (String key : keys) {
            UploadTaskInfo uploadInfo = kvStore.getObjSync(key, UploadTaskInfo.class);
            uploadTaskInfoList.add(uploadInfo);
        }
        return uploadTaskInfoList;
    }
}
