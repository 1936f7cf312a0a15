/*
 * Downloads one file from a url to a save path, reporting progress and one result.
 */
package com.tencent.livesdk.soentry;

/** Fetches one native library file. */
public interface SoDownloader {
    interface Listener {
        void onProgress(int percent);

        void onResult(boolean success, String msg);
    }

    void download(String url, String savePath, Listener listener);
}
