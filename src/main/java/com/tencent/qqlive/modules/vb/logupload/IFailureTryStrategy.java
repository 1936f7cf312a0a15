/*
 * Retry policy FileUploader consults: immediate retry, the limit for stored tasks, and whether
 * retries are allowed.
 */
package com.tencent.qqlive.modules.vb.logupload;

interface IFailureTryStrategy {
    public boolean shouldRetry(UploadTaskInfo uploadInfo);
    public boolean isFailureLimitReached(UploadTaskInfo uploadInfo);
    public boolean isRetryAllowed();
}
