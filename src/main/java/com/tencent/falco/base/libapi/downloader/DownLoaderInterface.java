/*
 * Downloader service keyed by URL. init supplies a logger, and start begins a download with a
 * priority and speed limit, reporting to a listener. Cancel, pause, resume and the state lookup
 * all take the same URL.
 */
package com.tencent.falco.base.libapi.downloader;

import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.falco.base.libapi.log.LogInterface;

public interface DownLoaderInterface extends ServiceBaseInterface {
    void init(DownLoaderComponentAdapter adapter);

    void start(String url, String savePath, int priorityLevel, int speedLimit, IDownLoaderListener listener);

    void cancel(String url);

    int getDownloaderState(String url);

    void pause(String url);

    void resume(String url);

    interface DownLoaderComponentAdapter {
        LogInterface getLog();
    }
}
