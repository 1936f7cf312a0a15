/*
 * Retry policy that never asks for an immediate retry, allows retries, and puts a task at its
 * limit once its retry count passes six.
 */
package com.tencent.qqlive.modules.vb.logupload;

class FailureTimesTryStrategy implements IFailureTryStrategy {
    @Override
    public boolean shouldRetry(UploadTaskInfo uploadInfo) {
        return false;
    }

    @Override
    public boolean isFailureLimitReached(UploadTaskInfo uploadInfo) {
        // Counts 0 to 6 pass; 7 and above are at the limit.
        return uploadInfo.getRetryCount() > 6;
    }

    @Override
    public boolean isRetryAllowed() {
        return true;
    }
}
