/*
 * HTTP download outcome: the saved file, a failure code, or progress.
 */
package com.tencent.falco.base.libapi.http;

import java.io.File;

public interface DownloadCallback {
    void onSuccess(File file);

    void onFail(int code);

    void onProgress(long current, long total, int progress);
}
