/*
 * Mutable description of one download, made by the newInstance factories and setters and read by
 * the downloader. merge folds an earlier request for the same task into this one. sliceDownload
 * starts true and only ever turns off, either through disableSliceDownload or through merge with a
 * request that has it off.
 */
package com.tencent.qqsports.download.listener;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 下载请求: what to fetch (url), under which task id, with the expected md5 and size, and how.
 */
public class DownloadRequest {
    private String taskId;
    private String url;
    /**
     * Empty means the downloader skips the md5 check.
     */
    private String md5String;
    /**
     * 0 or less means unknown; the downloader falls back to this when its record has no total.
     */
    private long fileSize;
    /** Higher runs first. */
    private int priority;
    private String saveName;
    /**
     * Sent with each download and passed to the file-info query.
     */
    private Map<String, String> requestHeader;
    /**
     * When true, the downloader hands the response headers to the disk cache with the file.
     */
    private boolean cacheResponseHeader;
    private boolean downloadApk;
    /**
     * When true a run may resume from its saved record; when false it starts from byte 0.
     */
    private boolean sliceDownload = true;

    public static DownloadRequest newInstance(String taskId, String url) {
        DownloadRequest request = new DownloadRequest();
        request.taskId = taskId;
        request.url = url;
        return request;
    }

    public static DownloadRequest newInstance(String taskId, String url, String saveName) {
        DownloadRequest request = newInstance(taskId, url);
        request.saveName = saveName;
        return request;
    }

    public static DownloadRequest newInstance(String taskId, String url, String md5, long fileSize) {
        DownloadRequest request = newInstance(taskId, url);
        request.md5String = md5;
        request.fileSize = fileSize;
        return request;
    }

    /**
     * Takes over what an earlier request for the same task adds: the higher priority, and the md5,
     * size, name and headers this one lacks.
     */
    public void merge(DownloadRequest other) {
        // A null or the same request changes nothing.
        if (other == null || other == this) {
            return;
        }
        // The higher priority wins: 2 merged with 5 gives 5.
        priority = Math.max(priority, other.priority);
        if (TextUtils.isEmpty(md5String)) {
            md5String = other.md5String;
        }
        if (fileSize <= 0) {
            fileSize = other.fileSize;
        }
        if (TextUtils.isEmpty(saveName)) {
            saveName = other.saveName;
        }
        if (other.requestHeader != null) {
            // The other's headers go in first and this one's on top, so this one wins on a shared
            // key: {A:1,B:2} merged under {B:3} gives {A:1,B:3}; the new map leaves both originals
            // as they were.
            Map<String, String> headers = new HashMap<>(other.requestHeader);
            if (requestHeader != null) {
                headers.putAll(requestHeader);
            }
            requestHeader = headers;
        }
        // The two opt-ins survive if either request had them. Slicing needs both, so one request
        // without resuming turns it off.
        cacheResponseHeader |= other.cacheResponseHeader;
        downloadApk |= other.downloadApk;
        sliceDownload &= other.sliceDownload;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getUrl() {
        return url;
    }

    public String getMd5String() {
        return md5String;
    }

    public void setMd5String(String md5String) {
        this.md5String = md5String;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getSaveName() {
        return saveName;
    }

    public Map<String, String> getRequestHeader() {
        return requestHeader;
    }

    public void setRequestHeader(Map<String, String> requestHeader) {
        this.requestHeader = requestHeader;
    }

    public boolean isCacheResponseHeader() {
        return cacheResponseHeader;
    }

    public void setCacheResponseHeader(boolean cacheResponseHeader) {
        this.cacheResponseHeader = cacheResponseHeader;
    }

    public boolean isDownloadApk() {
        return downloadApk;
    }

    public void setDownloadApk(boolean downloadApk) {
        this.downloadApk = downloadApk;
    }

    public boolean isSliceDownload() {
        return sliceDownload;
    }

    /**
     * There is no way to turn slicing back on.
     */
    public void disableSliceDownload() {
        sliceDownload = false;
    }

    @Override
    public String toString() {
        return "DownloadRequest{taskId=" + taskId + ", url=" + url + ", md5=" + md5String + ", fileSize=" + fileSize
                + ", priority=" + priority + ", slice=" + sliceDownload + '}';
    }
}
