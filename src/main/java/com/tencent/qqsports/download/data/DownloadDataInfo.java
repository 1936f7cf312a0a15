/*
 * Mutable row of download_info, read and written through the DAO and filled in by Downloader.
 * Downloader keeps one row per task. In it completeSize is the bytes written to the temp file and
 * downloadSize the expected total. urlStr decides whether a saved row still belongs to the task's
 * current url.
 */
package com.tencent.qqsports.download.data;

/**
 * One row of download_info: a segment [startPos, endPos] of a task's file and how much of it is done.
 */
public class DownloadDataInfo {
    /**
     * Row id: 0 until inserted. Downloader's saveRecord inserts while this is 0 or less and
     * updates afterwards.
     */
    private long id;
    private int segmentId;
    private long startPos;
    /**
     * Last byte index, inclusive: Downloader sets the total minus 1, e.g. 3999 for 4000 bytes, or
     * 0 when the total is unknown.
     */
    private long endPos;
    /**
     * Expected total in bytes; 0 or less means unknown.
     */
    private long downloadSize;
    /**
     * Bytes saved so far; Downloader resumes at the smaller of this and the temp file's length.
     */
    private long completeSize;
    /**
     * If this differs from the task's current url, Downloader deletes the task's rows and starts a
     * new one.
     */
    private String urlStr;
    private String taskId;
    private String packageName;
    private String pushTitle;
    private String pushContent;
    private String pushIcon;
    /**
     * Copied from the request when Downloader makes the row.
     */
    private String md5Str;
    /**
     * Set by the database helper on each insert and update, and compared for expiry.
     */
    private long timestamp;
    private String requestHeader;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getSegmentId() {
        return segmentId;
    }

    public void setSegmentId(int segmentId) {
        this.segmentId = segmentId;
    }

    public long getStartPos() {
        return startPos;
    }

    public void setStartPos(long startPos) {
        this.startPos = startPos;
    }

    public long getEndPos() {
        return endPos;
    }

    public void setEndPos(long endPos) {
        this.endPos = endPos;
    }

    public long getDownloadSize() {
        return downloadSize;
    }

    public void setDownloadSize(long downloadSize) {
        this.downloadSize = downloadSize;
    }

    public long getCompleteSize() {
        return completeSize;
    }

    public void setCompleteSize(long completeSize) {
        this.completeSize = completeSize;
    }

    public String getUrlStr() {
        return urlStr;
    }

    public void setUrlStr(String urlStr) {
        this.urlStr = urlStr;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getPushTitle() {
        return pushTitle;
    }

    public void setPushTitle(String pushTitle) {
        this.pushTitle = pushTitle;
    }

    public String getPushContent() {
        return pushContent;
    }

    public void setPushContent(String pushContent) {
        this.pushContent = pushContent;
    }

    public String getPushIcon() {
        return pushIcon;
    }

    public void setPushIcon(String pushIcon) {
        this.pushIcon = pushIcon;
    }

    public String getMd5Str() {
        return md5Str;
    }

    public void setMd5Str(String md5Str) {
        this.md5Str = md5Str;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getRequestHeader() {
        return requestHeader;
    }

    public void setRequestHeader(String requestHeader) {
        this.requestHeader = requestHeader;
    }

    @Override
    public String toString() {
        return "DownloadDataInfo{taskId=" + taskId + ", segment=" + segmentId + ", " + startPos + "-" + endPos
                + ", complete=" + completeSize + "/" + downloadSize + '}';
    }
}
