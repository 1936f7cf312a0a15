/*
 * Declares a service whose tasks are keyed by stream url. Callers add, stop or remove a url, size
 * the preloading, waiting and eliminate queues and the buffer, and register listeners that hear
 * each task's progress. getPreloadTask looks a task up by the same url.
 */
package com.tencent.ilivesdk.avpreloadservice_interface;

import com.tencent.falco.base.libapi.ServiceBaseInterface;

/** Pre-downloads the start of streams so that a room plays at once; the player swaps its url for the local one. */
public interface AVPreloadServiceInterface extends ServiceBaseInterface {
    /** Why streams are preloaded. */
    enum AVPreloadScenes {
        SWITCH_ROOM
    }

    /**
     * Every callback gets the url the task was added with and the task itself, so one listener can
     * serve many urls.
     */
    interface AVPreloadResultListener {
        void onTaskPreloadStart(String url, AVPreloadTaskInterface task);

        void onTaskPreloadFinish(String url, AVPreloadTaskInterface.TaskReportInfo finishReason, AVPreloadTaskInterface task);

        void onTaskFailed(String url, AVPreloadTaskInterface task);

        void onTaskCompleted(String url, AVPreloadTaskInterface task);

        void onTaskStop(String url, AVPreloadTaskInterface task);

        void onTaskFirstFrame(String url, AVPreloadTaskInterface task);

        void onTaskCanPlay(String url, AVPreloadTaskInterface task);

        void onTaskGapTime(String url, long time, AVPreloadTaskInterface task);
    }

    void addPreloadResultListener(AVPreloadResultListener listener);

    void removePreloadResultListener(AVPreloadResultListener listener);

    void setPreloadBufferSize(int size);

    void setPreloadScenes(AVPreloadScenes scenes);

    void addTask(String url);

    void remove(String url);

    void stop(String url);

    void setPreloadingQueueCapacity(int capacity);

    void setPreloadWaitingQueueCapacity(int capacity);

    void setEliminateQueueCapacity(int capacity);

    void preparePlay(String url);

    /**
     * Both exchange methods take the stream url a task was added with and return a url for the
     * player to use in its place.
     */
    String exchangeLocalServerPlayUrl(String url);

    String exchangeRemoteServerPlayUrl(String url);

    void onFirstFrameCome(String url);

    AVPreloadTaskInterface getPreloadTask(String url);
}
