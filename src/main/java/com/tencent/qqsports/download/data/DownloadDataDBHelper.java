/*
 * Room database for the download records; it stamps rows with the current time and wraps the DAO.
 * insertDownloadInfo and updateDownloadInfo set each row's timestamp to now before writing, which
 * is what queryExpiredDownloadInfos compares against.
 */
package com.tencent.qqsports.download.data;

import androidx.room.RoomDatabase;

import java.util.List;

/**
 * The download records database (Room; DownloadDataDBHelper_Impl opens it).
 */
public abstract class DownloadDataDBHelper extends RoomDatabase {

    abstract DownloadDataDao getDownloadDataDao();

    /**
     * Rows last written at least expiredMs ago.
     */
    public List<DownloadDataInfo> queryExpiredDownloadInfos(long expiredMs) {
        // The cutoff is now minus expiredMs: at now 1,000,000 with expiredMs 300,000 the DAO gets
        // 700,000.
        return getDownloadDataDao().queryExpiredDownloadInfo(System.currentTimeMillis() - expiredMs);
    }

    public List<DownloadDataInfo> getDownloadInfoForTask(String taskId) {
        return getDownloadDataDao().getInfosByTaskId(taskId);
    }

    public long insertDownloadInfo(DownloadDataInfo info) {
        if (info == null) {
            // A null row writes nothing and returns -1, which Downloader's saveRecord treats as
            // not inserted.
            return -1;
        }
        info.setTimestamp(System.currentTimeMillis());
        return getDownloadDataDao().insert(info);
    }

    public void updateDownloadInfo(DownloadDataInfo... infos) {
        // All rows get the same timestamp, taken once before the loop.
        if (infos != null && infos.length > 0) {
            long now = System.currentTimeMillis();
            for (DownloadDataInfo info : infos) {
                info.setTimestamp(now);
            }
            getDownloadDataDao().updateDownloadInfo(infos);
        }
    }

    public void removeDownloadInfos(String taskId) {
        getDownloadDataDao().deleteInfoByTaskId(taskId);
    }
}
