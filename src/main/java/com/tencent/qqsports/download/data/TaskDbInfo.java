/*
 * Plain holder for one download task's id, URL, file size and completed bytes, with a factory that
 * sets only the id.
 */
package com.tencent.qqsports.download.data;

public class TaskDbInfo {
    public long mCompleteSize;
    public long mFileSize;
    public String mTaskId;
    public String url;

    public static TaskDbInfo newInstance(String taskId) {
        TaskDbInfo info = new TaskDbInfo();
        info.mTaskId = taskId;
        return info;
    }

    public String toString() {
        return "TaskDbInfo{mTaskId='" + this.mTaskId + '\'' + ", url='" + this.url + '\'' + ", mFileSize=" + this.mFileSize + ", mCompleteSize=" + this.mCompleteSize + '}';
    }
}
