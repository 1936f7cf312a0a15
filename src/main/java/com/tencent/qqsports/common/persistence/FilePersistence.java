/*
 * Memory store whose bucket map is loaded from and written back to a file through FileManager.
 * init starts an asynchronous read and restoreCache assigns the result to buckets; each successful
 * save rewrites the whole map to the file, and onDestroy writes it out and then clears it.
 */
package com.tencent.qqsports.common.persistence;

import android.text.TextUtils;

import com.tencent.qqsports.common.manager.FileManager;
import com.tencent.qqsports.logger.Loger;

import java.io.Serializable;
import java.util.concurrent.ConcurrentHashMap;

class FilePersistence extends MemoryPersistence {
    private String filePath;

    /**
     * The path is stored before the check, but an empty path makes the constructor throw.
     */
    FilePersistence(String filePath) {
        this.filePath = filePath;
        if(TextUtils.isEmpty(filePath)) {
            throw new IllegalArgumentException("Create FilePersistence failed, file path is empty...");
        }
    }

    @Override
    public void init() {
        // buckets is only set from the file when the read callback fires.
        FileManager.asyncReadFile(filePath, this::restoreCache);
    }

    @SuppressWarnings("unchecked")
    private void restoreCache(Object cacheObj) {
        try {
            if(cacheObj != null) {
                // A cached object that is not a ConcurrentHashMap throws ClassCastException here,
                // which the catch turns into ensureBuckets, keeping any existing map or creating
                // an empty one.
                buckets = (ConcurrentHashMap) cacheObj;
            } else {
                ensureBuckets();
            }
        } catch (Exception e) {
            Loger.d("FilePersistence", "read cache from " + buckets + " failed...");
            ensureBuckets();
        }
    }

    @Override
    public void onDestroy() {
        FileManager.asyncWriteFile(filePath, buckets);
        buckets.clear();
    }

    @Override
    protected boolean saveInternal(String bucketKey, String valueKey, Serializable value) {
        boolean isSuccess = super.saveInternal(bucketKey, valueKey, value);
        if(isSuccess) {
            // The whole bucket map is written, not only the changed bucket.
            FileManager.asyncWriteFile(filePath, buckets);
        }
        return isSuccess;
    }

    @Override
    protected String getLogTag() {
        return "FilePersistence";
    }
}
