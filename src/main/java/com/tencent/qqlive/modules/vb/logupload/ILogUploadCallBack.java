package com.tencent.qqlive.modules.vb.logupload;

/**
 * Result of sharing the log zip.
 */
public interface ILogUploadCallBack {
    void success();

    void failed(String errMsg);
}
