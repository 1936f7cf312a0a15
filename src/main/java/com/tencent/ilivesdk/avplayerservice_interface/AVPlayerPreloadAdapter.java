/*
 * Declares what a player can ask of the preload service: start or drop preloads, size its queues,
 * swap a play url for a local or remote server url, report the first frame and stop, and register
 * listeners for preload task events by url.
 */
package com.tencent.ilivesdk.avplayerservice_interface;

import com.tencent.ilivesdk.avpreloadservice_interface.AVPreloadTaskInterface;

/** The preload service as a player sees it: preload, swap play urls and hear how a preload goes. */
public interface AVPlayerPreloadAdapter {
    interface AVPreloadListener {
        void onTaskPreloadStart(String url, AVPreloadTaskInterface task);

        void onTaskPreloadFinish(String url, AVPreloadTaskInterface.TaskReportInfo finishReason, AVPreloadTaskInterface task);

        void onTaskFailed(String url, AVPreloadTaskInterface task);

        void onTaskCompleted(String url, AVPreloadTaskInterface task);

        void onTaskStop(String url, AVPreloadTaskInterface task);

        void onTaskFirstFrame(String url, AVPreloadTaskInterface task);

        void onTaskCanPlay(String url, AVPreloadTaskInterface task);

        void onTaskGapTime(String url, long time, AVPreloadTaskInterface task);
    }

    void addPreloadResultListener(String url, AVPreloadListener listener);

    void removePreloadResultListener(AVPreloadListener listener);

    void setPreloadBufferSize(int size);

    void preloadUrl(String url);

    void removePreloadUrl(String url);

    void stopPlay(String url);

    void setPreloadingQueueCapacity(int capacity);

    void setPreloadWaitingQueueCapacity(int capacity);

    void setEliminateQueueCapacity(int capacity);

    void preparePlay(String url);

    /**
     * AVPreloadPlayerService passes the original url here and plays the url returned.
     */
    String exchangeLocalServerPlayUrl(String url);

    String exchangeRemoteServerPlayUrl(String url);

    /**
     * AVPreloadPlayerService calls this and stopPlay with the original url, not the exchanged one.
     */
    void onFirstFrameCome(String url);

    AVPreloadTaskInterface getPreloadTask(String url);

    boolean retryOnError(int errorCode);
}
