/*
 * Declares the download_info queries. insert returns the new row id. The database helper passes
 * queryExpiredDownloadInfo now minus the expiry span, and removes a task's rows with
 * deleteInfoByTaskId.
 */
package com.tencent.qqsports.download.data;

import java.util.List;

/**
 * Queries on download_info; DownloadDataDao_Impl runs them.
 */
public interface DownloadDataDao {
    long insert(DownloadDataInfo info);

    void updateDownloadInfo(DownloadDataInfo... infos);

    void deleteInfoByTaskId(String taskId);

    void deleteExpireInfo(long minTimeLimit);

    List<DownloadDataInfo> getInfosByTaskIdWithInvalidation(String taskId, String invalidType);

    List<DownloadDataInfo> getInfosByTaskId(String taskId);

    List<DownloadDataInfo> getInfosByAppPackageName(String packName);

    List<DownloadDataInfo> getAllList();

    List<DownloadDataInfo> queryExpiredDownloadInfo(long minTimeLimit);

    void deleteList(List<String> taskIdList);
}
