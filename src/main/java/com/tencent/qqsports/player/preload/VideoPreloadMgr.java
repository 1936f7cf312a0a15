/*
 * Schedules video preloading in two stages: a pre-auth CGI query through pooled request models,
 * then, on Wi-Fi or on a mobile network with the king-card condition, a TVK cache task covering 3
 * seconds from the saved play position. Running tasks are tracked in mPreloadInfoMap by vid.
 * Eviction of the eldest entry, the task's success or error callback, an explicit stop, or the app
 * going to background all end in stopAndRecycleTaskInfo, which stops the TVK task and returns the
 * holder to its pool. The singleton registers itself for foreground changes when it is
 * constructed.
 */
package com.tencent.qqsports.player.preload;

import android.text.TextUtils;

import com.tencent.qqlive.tvkplayer.api.ITVKCacheMgr;
import com.tencent.qqlive.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.tvkplayer.api.TVKSDKMgr;
import com.tencent.qqlive.tvkplayer.api.TVKUserInfo;
import com.tencent.qqlive.tvkplayer.bridge.ITVKProxyFactory;
import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.interfaces.IVideoInfo;
import com.tencent.qqsports.common.toolbox.Foreground;
import com.tencent.qqsports.common.util.FixedLinkedHashMap;
import com.tencent.qqsports.common.util.ObjectReuseCache;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.httpengine.datamodel.BaseDataModel;
import com.tencent.qqsports.httpengine.datamodel.IDataListener;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.modules.interfaces.pay.PayModuleMgr;
import com.tencent.qqsports.player.OnPlayListener;
import com.tencent.qqsports.player.PlayerHelper;
import com.tencent.qqsports.player.kingcard.UnicomKingCardManager;
import com.tencent.qqsports.player.livecgi.NetVideoInfoQueryModel;
import com.tencent.qqsports.player.livecgi.VideoPreAuthMgr;
import com.tencent.qqsports.player.utils.TvkPlayerUtils;
import com.tencent.qqsports.player.vpropgress.VideoPosManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Description: 视频预加载管理类
 */
public class VideoPreloadMgr implements Foreground.ForegroundListener {
    private static final String TAG = "VideoPreloadMgr";
    /**
     * Length of the cached span: with a saved position of 60000 ms, preloadVideo caches
     * 60000–63000 ms.
     */
    private static final long PRELOAD_CACHE_TIME = 3 * 1000L; // 预下载片段时长(ms)
    private static final int MAX_CGI_MODEL_SIZE = 6;
    private final ObjectReuseCache<ReusableNetVideoInfoQueryModel> mNetReqModelCache = new ObjectReuseCache<>(MAX_CGI_MODEL_SIZE);
    /**
     * In-flight pre-auth requests by vid. preloadAuthCgi only adds an entry while the size is
     * below 6, and releaseModel removes it when the request completes or fails.
     */
    private final HashMap<String, ReusableNetVideoInfoQueryModel> mCgiReqModelMap = new HashMap<>(MAX_CGI_MODEL_SIZE); // videoId --> NetReqModel

    private static final int MAX_PRELOAD_SIZE = 4;
    /**
     * Running preload tasks by vid, with capacity 4 passed to FixedLinkedHashMap.
     */
    private final LinkedHashMap<String, PreloadTaskInfo> mPreloadInfoMap = new FixedLinkedHashMap<String, PreloadTaskInfo>(MAX_PRELOAD_SIZE) {
        private static final long serialVersionUID = 8403693633622688841L;

        @Override
        protected boolean removeEldestEntry(Map.Entry<String, PreloadTaskInfo> eldest) {
            final String key = eldest.getKey();
            final PreloadTaskInfo value = eldest.getValue();
            // The superclass decides whether to evict. The key is captured first so that an
            // evicted task can be stopped on TVK and its holder recycled through stopPreloadByVid.
            final boolean ret = super.removeEldestEntry(eldest);
            Loger.d(TAG, "stop preload vid: " + key + ", task: " + value + ", totalsize: " + mPreloadInfoMap.size() + ", isRemove: " + ret);
            if (ret) {
                stopPreloadByVid(key);
            }
            return ret;
        }
    };
    private final ITVKCacheMgr mTvkCacheMgr;

    private VideoPreloadMgr() {
        Foreground.getInstance().addListener(this);
        // init tvk cache mgr
        ITVKProxyFactory proxyFactory = TVKSDKMgr.getProxyFactory();
        // Without a proxy factory this stays null, and every TVK call below checks for that.
        mTvkCacheMgr = proxyFactory != null ? proxyFactory.createCacheMgr() : null;
    }

    /**
     * Holder class: the instance is created on the first getInstance call, and the JVM's class
     * initialization makes that thread-safe.
     */
    private static class VideoPreloadMgrInstanceHolder {
        private static final VideoPreloadMgr instance = new VideoPreloadMgr();
    }

    public static VideoPreloadMgr getInstance() {
        return VideoPreloadMgrInstanceHolder.instance;
    }

    public void preloadVideo(IVideoInfo videoInfo, OnPlayListener playListener) {
        // A null cache listener makes the task use PreloadTaskInfo's pooled internal listener.
        preloadVideo(videoInfo, null, playListener);
    }

    /**
     * 对视频进行预下载
     *
     * @param videoInfo 视频信息
     * @param listener  预加载监听器
     */
    private void preloadVideo(final IVideoInfo videoInfo, final ITVKCacheMgr.ICacheListener listener,
                              final OnPlayListener playListener) {
        // Pre-auth runs before the network check, so it also happens for live videos and on
        // networks where the data preload is skipped.
        preloadAuthCgi(videoInfo, playListener); // 预授权CGI
        if (!isNetWorkOkForPreload()) {
            return;
        }
        if (videoInfo != null && !videoInfo.isLiveVideo() && mTvkCacheMgr != null) {
            final String videoId = videoInfo.getVid();
            // An empty vid or a vid that already has a running task is ignored, so repeated calls
            // never start a second task.
            if (TextUtils.isEmpty(videoId) || mPreloadInfoMap.containsKey(videoId)) {
                Loger.d(TAG, "ignore the video preload, vid: " + videoId + ", title: " + videoInfo.getTitle());
                return;
            }
            final String iniDefn = PlayerHelper.getLastDefn(PayModuleMgr.isVip(), videoInfo);
            long startPos = VideoPosManager.getVideoPos(videoId);
            // A negative saved position is clamped to 0, so the span starts at 0 and ends at 3000
            // ms.
            startPos = Math.max(0, startPos);
            final long endPos = startPos + PRELOAD_CACHE_TIME;
            Loger.d(TAG, "preload video vid: " + videoId + ", startPos: " + startPos + ", endPos: " + endPos + ", defn: " + iniDefn + ", title: " + videoInfo.getTitle());
            final TVKPlayerVideoInfo playInfo = TvkPlayerUtils.generateTvkVideoInfo(videoInfo, null, null, null, null);
            final TVKUserInfo userInfo = TvkPlayerUtils.getTvkUserInfo(null, PayModuleMgr.isVip());
            ITVKCacheMgr.CacheParam cacheParam = new ITVKCacheMgr.CacheParam();
            cacheParam.setStarTimeMS(startPos);
            cacheParam.setEndTimeMS(endPos);
            // The holder is obtained first because its listener must be handed to TVK when the
            // task starts.
            PreloadTaskInfo preObj = PreloadTaskInfo.obtain(videoId, listener);
            storeTaskInfo(videoId, mTvkCacheMgr.preLoadVideoById(CApplication.getAppContext(), userInfo, playInfo, iniDefn,
                    cacheParam, preObj.getCacheListener()), preObj);
        }
    }

    private synchronized void storeTaskInfo(final String videoId, final int taskId, PreloadTaskInfo preObj) {
        Loger.d(TAG, "taskId: " + taskId + ", videoId: " + videoId);
        // Only a positive task id is recorded. stopPreloadTask likewise ignores ids of 0 or below.
        if (taskId > 0 && preObj != null) {
            preObj.setTaskId(taskId);
            mPreloadInfoMap.put(videoId, preObj);
        }
    }

    /**
     * 停止预加载视频
     * @param vid 视频id
     */
    public synchronized void stopPreloadByVid(String vid) {
        // remove returns null for an unknown vid, so a repeated stop, for example from both a
        // callback and an eviction, does nothing.
        PreloadTaskInfo taskInfo = mPreloadInfoMap.remove(vid);
        stopAndRecycleTaskInfo(taskInfo);
    }

    /**
     * The task id must be read before recycle, because recycle resets it to 0.
     */
    private void stopAndRecycleTaskInfo(PreloadTaskInfo ti) {
        if (ti != null) {
            stopPreloadTask(ti.getTaskId());
            PreloadTaskInfo.recycle(ti);
        }
    }

    private void stopPreloadTask(int taskId) {
        if (mTvkCacheMgr != null && taskId > 0) {
            mTvkCacheMgr.stopPreloadById(taskId);
        }
    }

    /**
     * 停止所有的预加载视频任务
     */
    public synchronized void stopAllPreloadVideo() {
        final int size = mPreloadInfoMap.size();
        if (size > 0) {
            // The iterator's own remove is used because stopAndRecycleTaskInfo leaves the map
            // untouched, unlike stopPreloadByVid.
            Iterator<Map.Entry<String, PreloadTaskInfo>> iterator = mPreloadInfoMap.entrySet().iterator();
            Map.Entry<String, PreloadTaskInfo> entry;
            while (iterator.hasNext()) {
                entry = iterator.next();
                stopAndRecycleTaskInfo(entry.getValue());
                Loger.i(TAG, "stop preload videoId: " + entry.getKey());
                iterator.remove();
            }
        }
    }

    @Override
    public void onBecameForeground() {
    }

    @Override
    public void onBecameBackground() {
        // Going to background stops and recycles every running task.
        stopAllPreloadVideo();
    }

    private boolean isNetWorkOkForPreload() {
        // Wi-Fi always qualifies; a mobile network qualifies only with the king-card check.
        return SystemUtil.isWifiNetwork() || (SystemUtil.isMobNetwork() && UnicomKingCardManager.getInstance().isUnicomKingCard());
    }

    /**
     * 预授权CGI请求
     */
    private void preloadAuthCgi(IVideoInfo videoInfo, OnPlayListener listener) {
        final String videoId = videoInfo != null ? videoInfo.getVid() : null;
        // A request starts only for a non-empty vid with no stored auth info, when fewer than 6
        // requests are in flight and none is pending for that vid.
        if (!TextUtils.isEmpty(videoId) && !VideoPreAuthMgr.getInstance().hasAuthInfo(videoInfo)
                && mCgiReqModelMap.size() < MAX_CGI_MODEL_SIZE && !mCgiReqModelMap.containsKey(videoId)) {
            Loger.d(TAG, "start pre req cig, vid: " + videoId + ", title: " + videoInfo.getTitle());
            ReusableNetVideoInfoQueryModel requestModel = obtainReqModel();
            // The play listener belongs to this use of the model only; release clears it before
            // the model returns to the pool.
            requestModel.setListener(listener);
            mCgiReqModelMap.put(videoId, requestModel);
            requestModel.queryVideoInfo(videoInfo);
        } else {
            Loger.d(TAG, "ignore the pre cgi req, vid: " + videoId + ", title: " + (videoInfo != null ? videoInfo.getTitle() : null) + ", size: " + mCgiReqModelMap.size());
        }
    }

    private ReusableNetVideoInfoQueryModel obtainReqModel() {
        ReusableNetVideoInfoQueryModel requestModel = mNetReqModelCache.obtainCachedObj();
        if (requestModel == null) {
            // The data listener is created once per model and stays with it across reuses, so one
            // anonymous listener serves every request that model carries.
            requestModel = new ReusableNetVideoInfoQueryModel(new IDataListener() {
                @Override
                public void onDataComplete(BaseDataModel<?> model, int errCode) {
                    ReusableNetVideoInfoQueryModel requestModel = (ReusableNetVideoInfoQueryModel)model;
                    // Notification comes before release because release clears the listener.
                    notifyPreAuthDone(true, requestModel);
                    releaseModel(requestModel);
                }

                @Override
                public void onDataError(BaseDataModel<?> model, int errCode, String msg, int type) {
                    ReusableNetVideoInfoQueryModel requestModel = (ReusableNetVideoInfoQueryModel)model;
                    notifyPreAuthDone(false, requestModel);
                    releaseModel(requestModel);
                }

                private void releaseModel(ReusableNetVideoInfoQueryModel requestModel) {
                    final String vid = requestModel.getVideoId();
                    Loger.d(TAG, "release cgi preload resource, vid: " + vid + ", title: " + requestModel.getVideoTitle() + ", response: " + requestModel.getResponseData());
                    if (!TextUtils.isEmpty(vid)) {
                        // Dropping the vid entry frees a slot under the limit of 6 and lets a
                        // later call query the same vid again.
                        mCgiReqModelMap.remove(vid);
                    }
                    // Cancels any pending network request and drops the play listener before the
                    // model goes back to the pool.
                    requestModel.release();
                    Loger.d(TAG, "left req model size: " + mCgiReqModelMap.size());
                    mNetReqModelCache.recycledObj(requestModel);
                }

                private void notifyPreAuthDone(boolean success, ReusableNetVideoInfoQueryModel requestModel) {
                    if (requestModel.listener != null) {
                        // Request data is passed only on success; on error the listener gets null.
                        requestModel.listener.onPreAuthDone(success, requestModel.getVideoInfo(), success ? requestModel.getmNewReqData() : null);
                    }
                }
            });
        }
        return requestModel;
    }

    /**
     * Adds a per-use OnPlayListener to the query model so that pooled instances can report
     * pre-auth results to whichever caller started them.
     */
    private static class ReusableNetVideoInfoQueryModel extends NetVideoInfoQueryModel {
        private OnPlayListener listener = null;

        ReusableNetVideoInfoQueryModel(IDataListener listener) {
            super(listener);
        }

        private void setListener(OnPlayListener listener) {
            this.listener = listener;
        }

        private void release() {
            cancelNetReq();
            listener = null;
        }
    }
}
