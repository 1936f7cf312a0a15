/*
 * Callbacks for one URL's download: success with file path, failure with code, progress, and state
 * changes.
 */
package com.tencent.falco.base.libapi.downloader;

public interface IDownLoaderListener {
    void onSuccess(String url, String filePath);

    void onFail(int errorCode, String url, String errorMsg);

    void onProgress(String url, long fileLength, int percent, int speed);

    void onDownloadStateChanged(int state, String url, String filePath, int errorCode);
}
