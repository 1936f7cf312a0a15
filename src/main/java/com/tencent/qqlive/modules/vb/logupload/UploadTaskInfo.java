/*
 * Mutable record of one upload task: file location, report id, log type, sub-pack position, state,
 * message, size, retry count and extras. Most setters return the instance so calls can be chained;
 * UploadTask reads the fields at construction and writes state, message and size while uploading.
 */
package com.tencent.qqlive.modules.vb.logupload;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class UploadTaskInfo {
    private String fileName;
    private String reportId;
    private String message;
    /**
     * Holds one of UploadTask.UploadStateEnum's values and starts at 0, INITIALIZED.
     */
    private int state;
    private int index;
    private long fileSize;

    public long getFileSize() {
        return fileSize;
    }

    /**
     * Unlike most setters this one returns nothing, so it cannot be chained.
     */
    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }
    public int getIndex() {
        return index;
    }

    public UploadTaskInfo setIndex(int index) {
        this.index = index;
        return this;
    }
    public int getSubpackTotal() {
        return subpackTotal;
    }

    public UploadTaskInfo setSubpackTotal(int subpackTotal) {
        this.subpackTotal = subpackTotal;
        return this;
    }

    private int subpackTotal;
     String getFileName() {
        return fileName;
    }

    UploadTaskInfo setFileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    String getReportId() {
        return reportId;
    }

    UploadTaskInfo setReportId(String reportId) {
        this.reportId = reportId;
        return this;
    }

    String getMessage() {
        return message;
    }

    UploadTaskInfo setMessage(String message) {
        this.message = message;
        return this;
    }

    int getLogType() {
        return logType;
    }

    UploadTaskInfo setLogType(int logType) {
        this.logType = logType;
        return this;
    }

    private int logType;
    private String filePath;
    /**
     * Only increases, through incrementRetryCount; no setter resets it.
     */
    private int retryCount;
    private Map<String, String> extras;

    String getFilePath() {
        return filePath;
    }

    UploadTaskInfo setFilePath(String path) {
        this.filePath = path;
        return this;
    }

    int getRetryCount() {
        return retryCount;
    }

    void incrementRetryCount() {
        ++this.retryCount;
    }

    int getState() {
        return state;
    }

    UploadTaskInfo setState(int state) {
        this.state = state;
        return this;
    }

    Map<String, String> getExtras() {
        return extras;
    }

    /**
     * Copies into the info's own ConcurrentHashMap, replacing earlier entries; a null argument
     * keeps existing entries and still creates an empty map if none existed, so getExtras is
     * non-null after any call. A source map holding a null value would make putAll throw.
     */
    UploadTaskInfo setExtras(Map<String, String> extras) {
        if (this.extras == null) {
            this.extras = new ConcurrentHashMap<>();
        }
        if (extras != null) {
            this.extras.clear();
            this.extras.putAll(extras);
        }
        return this;
    }


}
