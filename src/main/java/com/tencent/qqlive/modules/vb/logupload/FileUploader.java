/*
 * Uploads packed log files through UploadTask and tracks each report's outcome. uploadFileAsync
 * hands uploadFile to LogUploadManager.executeThreadRunnable, and uploadFile builds an
 * UploadTaskInfo. The four-argument uploadTask records how many sub-packs of the report must
 * succeed. It then starts the task with a callback that reports results, persists the task and
 * retries it. Stored tasks come back through loadPendingTasks and retryPendingTasks, and the
 * per-report counts in failureCounts are shared by every callback.
 */
package com.tencent.qqlive.modules.vb.logupload;

import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class FileUploader {
    private ITaskInfoPersist taskInfoPersist;
    private final IFailureTryStrategy failureStrategy;
    /**
     * Per report id, how many sub-packs still have to succeed before reportUploadAllSuccess fires;
     * an entry is removed when it reaches zero.
     */
    private Map<String, Integer> failureCounts;

    public FileUploader(IFailureTryStrategy failureStrategy) {
        this.failureCounts = new ConcurrentHashMap<>();
        this.failureStrategy = failureStrategy;
    }

    public void setTaskInfoPersist(ITaskInfoPersist taskInfoPersist){
        this.taskInfoPersist = taskInfoPersist;
    }

    /**
     * Tasks are persisted only while this is true, which needs a strategy that forbids retries;
     * with no strategy it is false.
     */
    private boolean isRetryBlocked() {
        if (failureStrategy != null && !failureStrategy.isRetryAllowed()) {
            return true;
        }
        return false;
    }

    /**
     * 记录上报分包总数
     *
     * @param taskId
     * @param failNum
     */
    private void recordFailureCount(String taskId, int failNum) {
        if (TextUtils.isEmpty(taskId)) {
            return;
        }
        // The count is set only when none is active, so later sub-packs of the same report don't
        // reset it. A failNum of 0 or less records nothing. From uploadFile, failNum is the
        // sub-pack total.
        Integer curCount = failureCounts.get(taskId);
        if (curCount == null || curCount <= 0) {
            if (failNum > 0) {
                failureCounts.put(taskId, failNum);
            }
        }
    }

    /**
     * Decrements the report's count and returns true only on the step that reaches zero, removing
     * the entry: a total of 3 gives false, false, true. A missing or non-positive count returns
     * false and changes nothing.
     */
    private boolean consumeFailureCount(String taskId) {
        if (TextUtils.isEmpty(taskId)) {
            return false;
        }
        Integer curCount = failureCounts.get(taskId);
        if (curCount != null && curCount > 0) {
            curCount = curCount - 1;
            if (curCount == 0) {
                failureCounts.remove(taskId);
                return true;
            } else {
                failureCounts.put(taskId, curCount);
            }
        }
        return false;
    }

    public void uploadTask(UploadTaskInfo uploadTaskInfo, final int lastUploadSuccessCount, final int numbers, final IUploadCallback callback) {
        final String taskId = uploadTaskInfo.getReportId();
        // Only successes decrement this count, so a report with a failed sub-pack reaches
        // reportUploadAllSuccess only if that sub-pack later succeeds.
        recordFailureCount(taskId, numbers);

        new UploadTask.Builder()
                .setTaskUploadInfo(uploadTaskInfo)
                .setUploadCallback(new IWrapUploadCallback() {
                    @Override
                    public void onTaskStart(UploadTaskInfo uploadTaskInfo) {
                        if (null == taskInfoPersist) {
                            return;
                        }
                        // A task saved here is what loadPendingTasks later reads back.
                        if (isRetryBlocked()) {
                            taskInfoPersist.save(uploadTaskInfo);
                        }
                    }

                    @Override
                    public void onTaskSuccess(UploadTaskInfo uploadTaskInfo) {
                        if (taskInfoPersist != null && isRetryBlocked()) {
                            taskInfoPersist.remove(uploadTaskInfo);
                        }
                        if (callback != null) {
                            callback.onUploadSuccess(uploadTaskInfo.getFilePath(), lastUploadSuccessCount, numbers);
                        }
                        VBLogReporter.reportUploadResult(true, uploadTaskInfo);
                        if (consumeFailureCount(taskId)) {
                            VBLogReporter.reportUploadAllSuccess(taskId);
                        }
                    }

                    @Override
                    public void onTaskFailed(UploadTask task, UploadTaskInfo uploadTaskInfo) {
                        VBLogReporter.reportUploadResult(false, uploadTaskInfo);
                        // Overwriting instead of removing keeps a failed task available to
                        // retryPendingTasks.
                        if (taskInfoPersist != null && isRetryBlocked()) {
                            taskInfoPersist.update(uploadTaskInfo);
                        }
                        // A retry bumps the retry count and reruns the same UploadTask with the
                        // same callback; the caller hears of the failure only when no retry
                        // happens.
                        if (task != null && failureStrategy != null && failureStrategy.shouldRetry(uploadTaskInfo)) {
                            uploadTaskInfo.incrementRetryCount();
                            task.upload();
                        } else if (callback != null) {
                            callback.onUploadFail(uploadTaskInfo.getFilePath(), numbers);
                        }
                    }
                })
                .build().upload();
    }

    /**
     * 异步上传日志文件
     *
     * @param filePath         上传路径
     * @param reportId         上报的事件id
     * @param situationId      logType参数
     * @param map              上报参数
     * @param order            分包顺序
     * @param numbers          总分包数
     * @param iUploadCallBack  上报回调
     */
    public void uploadFileAsync(final String filePath, final String reportId, final int situationId, final Map<String, String> map, final int order, final int numbers, final IUploadCallback iUploadCallBack) {
        // Returns at once; building and starting the task go through executeThreadRunnable.
        LogUploadManager.getInstance().executeThreadRunnable(new Runnable() {
            @Override
            public void run() {
                uploadFile(filePath, reportId, situationId, map, order, numbers, iUploadCallBack);
            }
        });
    }

    /**
     * 上传单个分包
     *
     * @param filePath         上传路径
     * @param reportId         上报的事件id
     * @param situationId      logType参数
     * @param map              上报参数
     * @param order            分包顺序
     * @param numbers          总分包数
     * @param iUploadCallBack  上报回调
     */
    public void uploadFile(String filePath, String reportId, int situationId, Map<String, String> map, int order, int numbers, IUploadCallback iUploadCallBack) {
        // The file name is reportId followed by numbers, e.g. r1 with 3 sub-packs gives r13 for
        // every sub-pack of that report; KVTaskInfoPersist uses this name as its key. order is
        // passed as lastUploadSuccessCount.
        uploadTask(new UploadTaskInfo()
                .setReportId(reportId)
                .setLogType(situationId)
                .setExtras(map)
                .setFilePath(filePath)
                .setFileName(reportId + "" + numbers)
                .setSubpackTotal(numbers)
                .setIndex(order), order, numbers, iUploadCallBack);
    }

    public void uploadTask(UploadTaskInfo uploadInfo, IUploadCallback iUploadCallBack) {
        if (uploadInfo == null) {
            return;
        }
        // A stored task supplies its index as lastUploadSuccessCount and its subpackTotal as the
        // total.
        uploadTask(uploadInfo, uploadInfo.getIndex(), uploadInfo.getSubpackTotal(), iUploadCallBack);
    }

    /**
     * 上传任务
     *
     * @param uploadInfoList 任务列表
     * @param iUploadCallBack 上报回调
     */
    public void uploadTasks(List<UploadTaskInfo> uploadInfoList, IUploadCallback iUploadCallBack) {
        // Each entry goes through the overload above, which skips null entries.
        for (UploadTaskInfo uploadInfo : uploadInfoList) {
            uploadTask(uploadInfo, iUploadCallBack);
        }
    }

    /**
     * 重试历史未发送的任务
     * @param iUploadCallBack
     */
    public void retryPendingTasks(final IUploadCallback iUploadCallBack) {
        if (null == taskInfoPersist) {
            return;
        }

        // Stored tasks are replayed only under a strategy that forbids retries; this also ensures
        // failureStrategy is not null below.
        if (!isRetryBlocked()) {
            return;
        }

        List<UploadTaskInfo> pendingUploadTasks = loadPendingTasks();

        for (UploadTaskInfo uploadInfo : pendingUploadTasks) {
            if (uploadInfo == null) {
                continue;
            }
            if (failureStrategy.isFailureLimitReached(uploadInfo)) {
                taskInfoPersist.remove(uploadInfo);
                continue;
            }
            // The count is raised before uploading, so each replay moves the task toward
            // isFailureLimitReached; at the limit the task is dropped from the store instead.
            uploadInfo.incrementRetryCount();
            uploadTask(uploadInfo, iUploadCallBack);
        }
    }

    /**
     * 加载未处理的 UploadTaskInfo 列表
     * @return List<UploadTaskInfo> 列表
     */
    public List<UploadTaskInfo> loadPendingTasks() {
        List<UploadTaskInfo> list = new ArrayList<UploadTaskInfo>();
        if (null == taskInfoPersist) {
            return list;
        }
        List<UploadTaskInfo> listPending = taskInfoPersist.loadAll();
        if (listPending == null || listPending.isEmpty()) {
            return list;
        }
        // Tasks whose file is gone or empty are removed from the store, so only uploadable ones
        // are returned.
        for (UploadTaskInfo uploadTaskInfo : listPending) {
            if (isTaskFileReady(uploadTaskInfo)) {
                list.add(uploadTaskInfo);
            } else {
                taskInfoPersist.remove(uploadTaskInfo);
            }
        }
        return list;
    }

    /**
     * 检查指定的文件路径是否有效且非空。
     *
     * @param uploadTaskInfo 上传任务实体
     * @return 如果文件存在且大小大于 0，则返回 true；否则返回 false。
     */
    public boolean isTaskFileReady(UploadTaskInfo uploadTaskInfo) {
        if (null == uploadTaskInfo) {
            return false;
        }
        File file = new File(uploadTaskInfo.getFilePath());
        if (!file.exists() || file.length() == 0) {
            return false;
        }
        return true;
    }
}
