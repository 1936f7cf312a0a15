package com.tencent.qqsports.download.listener;

import java.util.List;
import java.util.Map;

/**
 * Set by the app: asks the file's server for its headers (size, Accept-Ranges); the downloader asks
 * it before resuming, so a server that takes no ranges is asked for the whole file.
 */
public interface DownloadMgrCallback {
    void onQueryFileInfo(String url, Map<String, String> headers, QueryFileInfoCallback callback);

    interface QueryFileInfoCallback {
        void onQueryFileInfoResult(boolean success, Map<String, List<String>> respHeaders);
    }
}
