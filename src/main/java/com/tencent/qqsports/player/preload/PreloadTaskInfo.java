/*
 * Holds the vid, TVK task id and cache listener for one preload task, and pools these holders for
 * reuse. VideoPreloadMgr obtains one before starting a preload, sets the task id once TVK returns
 * it, and recycles it after stopping the task. The default inner listener reads its owner's vid
 * and sends completion or error back to VideoPreloadMgr.stopPreloadByVid.
 */
package com.tencent.qqsports.player.preload;

import com.tencent.qqlive.tvkplayer.api.ITVKCacheMgr;
import com.tencent.qqsports.common.util.ObjectReuseCache;
import com.tencent.qqsports.logger.Loger;

/**
 * Description: 保存预下载控制数据对象,并复用
 */
class PreloadTaskInfo {
    private String vid;
    private int taskId;
    private ITVKCacheMgr.ICacheListener cacheListener;

    /**
     * Pool of spare holders; when obtainCachedObj yields null, obtain allocates a new one.
     */
    private static final ObjectReuseCache<PreloadTaskInfo> infoCache = new ObjectReuseCache<>(6);

    static PreloadTaskInfo obtain(String vid, ITVKCacheMgr.ICacheListener listener) {
        PreloadTaskInfo obj = infoCache.obtainCachedObj();
        Loger.d("PreloadTaskInfo", "obtain cacheObj: " + obj);
        // A pooled object already owns a PreloadCacheListener, because recycle only keeps such
        // objects. A non-null listener replaces it, and that holder is then dropped instead of
        // recycled.
        if (obj == null) {
            obj = new PreloadTaskInfo(listener);
        } else if (listener != null) {
            obj.cacheListener = listener;
        }
        obj.setVid(vid);
        return obj;
    }

    static void recycle(PreloadTaskInfo obj) {
        if (obj != null && obj.cacheListener instanceof PreloadCacheListener) {
            Loger.d("PreloadTaskInfo", "recycle taskInfo: " + obj);
            // Clearing vid and taskId means a reused holder starts with task id 0 until
            // storeTaskInfo sets the real one.
            obj.setVid((String) null);
            obj.setTaskId(0);
            infoCache.recycledObj(obj);
        }
    }

    private PreloadTaskInfo(ITVKCacheMgr.ICacheListener listener) {
        cacheListener = listener == null ? new PreloadCacheListener() : listener;
    }

    ITVKCacheMgr.ICacheListener getCacheListener() {
        return cacheListener;
    }

    private void setVid(String vid) {
        this.vid = vid;
    }

    void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    int getTaskId() {
        return taskId;
    }

    @Override
    public String toString() {
        return "vid: " + vid + ", taskId: " + taskId + ", this: " + super.toString();
    }

    /**
     *   预下载接口回调对象，完成或出错时通过VideoPreloadMgr停止预加载
     */
    private class PreloadCacheListener implements ITVKCacheMgr.ICacheListener {

        @Override
        public void onPrepareSuccess() {
            Loger.i("PreloadTaskInfo", "onPrepareSuccess, vid: " + vid + ", taskId: " + taskId);
            // stopPreloadByVid removes this holder from the manager's map, stops the TVK task and
            // recycles the holder, so vid reads as null afterwards.
            VideoPreloadMgr.getInstance().stopPreloadByVid(vid);
        }

        @Override
        public void onPrepareError() {
            Loger.w("PreloadTaskInfo", "onPrepareError, vid: " + vid + ", taskId: " + taskId);
            VideoPreloadMgr.getInstance().stopPreloadByVid(vid);
        }

        @Override
        public void onPrepareDownloadProgressUpdate(final int playableMS, final int dlSpeed, long curSize, long totalSize) {
            Loger.v("PreloadTaskInfo", "onPrepareDownloadProgressUpdate, vid: " + vid + ", playableMS: " + playableMS
                    + ", dlSpeed(kb): " + dlSpeed + ", curSize: " + curSize + ", totoalSize: " + totalSize);
        }
    }
}
