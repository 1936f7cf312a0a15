/*
 * Keeps a local watch history for four kinds of content (news, forum topics, matches and videos)
 * in one Room database, and mirrors it to the server while the user is logged in. Every write goes
 * through AsyncOperationUtil to one of four DAOs, and read methods hand results back through a
 * listener. A single-item insert is also uploaded immediately when logged in. A successful login
 * uploads every stored row, grouped by table, and a logout wipes all tables. Video history is
 * built from player progress callbacks into one shared current entity, which pause, stop or
 * completion persist once duration and progress thresholds are met. onAppInit must run first so
 * that login events are received.
 */
package com.tencent.qqsports.history;

import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;
import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.interfaces.IVideoInfo;
import com.tencent.qqsports.common.manager.ListenerManager;
import com.tencent.qqsports.common.manager.lifecycle.LiveListenerManager;
import com.tencent.qqsports.common.toolbox.AsyncOperationUtil;
import com.tencent.qqsports.common.util.CollectionUtils;
import com.tencent.qqsports.history.dao.BbsTopicEntityDao;
import com.tencent.qqsports.history.dao.MatchInfoEntityDao;
import com.tencent.qqsports.history.dao.NewsEntityDao;
import com.tencent.qqsports.history.dao.VideoInfoEntityDao;
import com.tencent.qqsports.history.data.UploadHistoryDataModel;
import com.tencent.qqsports.history.entity.BbsTopicEntity;
import com.tencent.qqsports.history.entity.MatchInfoEntity;
import com.tencent.qqsports.history.entity.NewsEntity;
import com.tencent.qqsports.history.entity.VideoInfoEntity;
import com.tencent.qqsports.history.pojo.HistoryIndexPo;
import com.tencent.qqsports.history.pojo.HistoryVideoItemPo;
import com.tencent.qqsports.history.pojo.UploadWatchHistoryInfo;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.modules.interfaces.login.LoginModuleMgr;
import com.tencent.qqsports.modules.interfaces.login.LoginStatusListener;
import com.tencent.qqsports.servicepojo.bbs.BbsTopicPO;
import com.tencent.qqsports.servicepojo.match.MatchDetailInfo;
import com.tencent.qqsports.servicepojo.news.NewsItem;
import com.tencent.qqsports.servicepojo.schedule.ScheduleMatchItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The database class doubles as the history manager, so callers reach both the DAOs and the upload
 * logic through the single instance from getInstance.
 */
@Database(entities = { NewsEntity.class, BbsTopicEntity.class, MatchInfoEntity.class, VideoInfoEntity.class }, version = 1, exportSchema = false)
public abstract class WatchHistoryManager extends RoomDatabase implements LoginStatusListener {
    private static final String TAG = "WatchHistoryManager";
    private static final String DATABASE_NAME = "watch_history_db";

    // Minimum video length in seconds, because onPlayerProgress stores duration as milliseconds
    // divided by 1000; syncVideoHistory compares the value with >=.
    private static final int DURATION_THRESHOLD = 60; // 大于1min
    // Compared with VideoInfoEntity.getProgressPercent() using >=, so a video watched less than
    // this far is never saved.
    private static final int PERCENT_THRESHOLD = 2; // 以2%距离起点

    // The video currently being tracked. It is replaced when progress arrives for a different vid,
    // cleared by onVideoStart, and cleared again after a successful sync, so at most one pending
    // video exists at a time.
    private VideoInfoEntity mCurVideoEntity;
    // Listeners are registered against a LifecycleOwner through addUpdateDbListener and are told
    // the vid and position of each synced video.
    private LiveListenerManager<IDatabaseUpdateListener> mUpdateListenerList = new LiveListenerManager<>();

    // Created on first use by uploadHistoryItem and reused for every single-item upload; batch
    // uploads create their own model instead.
    private UploadHistoryDataModel mUploadHistoryDataModel;

    private static class InstanceHolder {
        /**
         * Java initializes this holder class once, on first access, so the database is built
         * lazily by the first getInstance call; with fallbackToDestructiveMigration, a schema
         * version change drops the stored history instead of failing.
         */
        static WatchHistoryManager instance = Room.databaseBuilder(CApplication.getAppContext(), WatchHistoryManager.class, DATABASE_NAME)
                .fallbackToDestructiveMigration().build();
    }

    public static WatchHistoryManager getInstance() {
        return InstanceHolder.instance;
    }

    // Registers for login events, which onLoginSuccess and onLogout depend on, then trims all four
    // tables through each DAO's deleteLimitedRecords in one async operation.
    public void onAppInit() {
        LoginModuleMgr.addLoginStatusListener(this);
        AsyncOperationUtil.asyncOperation(() -> {
            getNewsEntityDao().deleteLimitedRecords();
            getBbsTopicEntityDao().deleteLimitedRecords();
            getMatchInfoEntityDao().deleteLimitedRecords();
            getVideoInfoEntityDao().deleteLimitedRecords();
        });
    }

    // Referencing InstanceHolder.instance builds the database if it was not built yet; the login
    // listener added in onAppInit is then removed.
    public static void onAppDestroy() {
        if (InstanceHolder.instance != null) {
            InstanceHolder.instance.onDestroy();
        }
    }
    
    private void onDestroy() {
        LoginModuleMgr.removeLoginStatusListener(this);
    }
    
    @Override
    public void onLoginSuccess() {
        // Reads all four tables in the work lambda and converts each row to an
        // UploadWatchHistoryInfo. The rows are grouped one list per table, in the order news,
        // video, topic, match, and empty tables are skipped. For example, 3 news rows and no other
        // rows yield one group of 3, and so one uploadHistoryList call.
        AsyncOperationUtil.asyncOperation(() -> {
            List<NewsEntity> newsEntityList = getNewsEntityDao().getAllList();
            List<VideoInfoEntity> videoInfoEntityList = getVideoInfoEntityDao().getAllList();
            List<BbsTopicEntity> bbsTopicEntityList = getBbsTopicEntityDao().getAllList();
            List<MatchInfoEntity> matchInfoEntityList = getMatchInfoEntityDao().getAllList();
            final List<List<UploadWatchHistoryInfo>> totalUploadList = new ArrayList<>();
            if (!CollectionUtils.isEmpty(newsEntityList)) {
                final List<UploadWatchHistoryInfo> newsUploadList = new ArrayList<>(newsEntityList.size());
                for (NewsEntity entity : newsEntityList) {
                    newsUploadList.add(entity.convertToUploadHistoryInfo());
                }
                totalUploadList.add(newsUploadList);
            }
            if (!CollectionUtils.isEmpty(videoInfoEntityList)) {
                final List<UploadWatchHistoryInfo> videoUploadList = new ArrayList<>(videoInfoEntityList.size());
                for (VideoInfoEntity entity : videoInfoEntityList) {
                    videoUploadList.add(entity.convertToUploadHistoryInfo());
                }
                totalUploadList.add(videoUploadList);
            }
            if (!CollectionUtils.isEmpty(bbsTopicEntityList)) {
                final List<UploadWatchHistoryInfo> bbsUploadList = new ArrayList<>(bbsTopicEntityList.size());
                for (BbsTopicEntity entity : bbsTopicEntityList) {
                    bbsUploadList.add(entity.convertToUploadHistoryInfo());
                }
                totalUploadList.add(bbsUploadList);
            }
            if (!CollectionUtils.isEmpty(matchInfoEntityList)) {
                final List<UploadWatchHistoryInfo> scheduleUploadList = new ArrayList<>(matchInfoEntityList.size());
                for (MatchInfoEntity entity : matchInfoEntityList) {
                    scheduleUploadList.add(entity.convertToUploadHistoryInfo());
                }
                totalUploadList.add(scheduleUploadList);
            }
            return totalUploadList;
        }, totalUploadList -> {
            // The completion lambda receives the list returned above; each non-empty group becomes
            // its own batch upload.
            if (CollectionUtils.isEmpty(totalUploadList)) return;
            for (List<UploadWatchHistoryInfo> uploadList : totalUploadList) {
                if (!CollectionUtils.isEmpty(uploadList)) uploadHistoryItemList(uploadList);
            }
        });
    }

    @Override
    public void onLoginCancel() {
        Loger.d(TAG, "onLoginCancel: ");
    }

    @Override
    public void onLogout(boolean isForceLogout) {
        Loger.d(TAG, "onLogout: ");
        // Room's clearAllTables must not run on the main thread, so it is wrapped in an async
        // operation; all four history tables are emptied.
        AsyncOperationUtil.asyncOperation(() -> clearAllTables());
    }

    // Nothing happens for a null item or when NewsEntity.newInstance returns null. Otherwise the
    // upload is started before the local insert is queued, so it does not wait on, or depend on,
    // the database write.
    public void insertNews(NewsItem newsItem) {
        NewsEntity newsEntity = null;
        if (newsItem != null) {
            newsEntity = NewsEntity.newInstance(newsItem);
        }
        if (newsEntity != null) {
            if (LoginModuleMgr.isLogined()) {
                // 上传用户观看历史
                uploadHistoryItem(newsEntity.convertToUploadHistoryInfo());
            }
            final NewsEntity e = newsEntity;
            AsyncOperationUtil.asyncOperation(() -> getNewsEntityDao().insert(e));
        }
    }

    // Writes locally only; unlike insertNews, nothing is uploaded even when logged in.
    public void insertNewsList(List<NewsItem> newsItemList) {
        if (newsItemList != null && newsItemList.size() > 0) {
            final List<NewsEntity> newsEntityList = new ArrayList<>(newsItemList.size());
            for (NewsItem newsItem : newsItemList) {
                newsEntityList.add(NewsEntity.newInstance(newsItem));
            }
            AsyncOperationUtil.asyncOperation(() -> getNewsEntityDao().insertAll(newsEntityList));
        }
    }

    public void deleteNewsItem(String newsId) {
        // Empty or null ids are ignored without any callback.
        if (TextUtils.isEmpty(newsId)) return;
        AsyncOperationUtil.asyncOperation(() -> getNewsEntityDao().deleteById(newsId));
    }

    public void deleteNewsList(List<String> newsIdList, AsyncOperationUtil.AsyncOperationListener<Object> listener) {
        // With an empty or null id list, the listener is completed at once with null and nothing
        // is deleted.
        if (!checkDeleteParams(newsIdList, listener)) return;
        // The work lambda returns null, so the listener receives null on success as well as on the
        // empty-list path.
        AsyncOperationUtil.asyncOperation(() -> {
            getNewsEntityDao().deleteList(newsIdList);
            return null;
        }, listener);
    }

    // Builds a list of news items and a list of index items (id, time) from all rows. When the
    // table is empty the listener gets null for both lists. A row whose conversion returns null
    // still adds an index item, so the two lists can differ in length.
    public void getNewsList(final IDatabaseAsyncListener<List<NewsItem>> listener) {
        AsyncOperationUtil.asyncOperation(() -> {
            Loger.d(TAG, "run: getNewsList");
            HistoryDbInfo<NewsItem> historyDbInfo = null;
            final List<NewsEntity> newsEntityList = getNewsEntityDao().getAllList();
            if (newsEntityList != null && newsEntityList.size() > 0) {
                historyDbInfo = new HistoryDbInfo<>();
                for (NewsEntity newsEntity : newsEntityList) {
                    historyDbInfo.addItem(newsEntity.convertToNewsItem());
                    historyDbInfo.addIndexItem(HistoryIndexPo.IndexItem.newInstance(newsEntity.newsId, String.valueOf(newsEntity.time)));
                }
            }
            return historyDbInfo;
        }, historyDbInfo -> {
            if (listener != null) {
                listener.onDBAsyncComplete(historyDbInfo != null ? historyDbInfo.items : null,
                        historyDbInfo != null ? historyDbInfo.indexItems : null);
            }
        });
    }

    public void insertTopic(BbsTopicPO bbsTopicPO) {
        BbsTopicEntity bbsTopicEntity = null;
        if (bbsTopicPO != null) {
            bbsTopicEntity = BbsTopicEntity.newInstance(bbsTopicPO);
        }
        if (bbsTopicEntity != null) {
            if (LoginModuleMgr.isLogined()) {
                // 上传用户观看历史
                uploadHistoryItem(bbsTopicEntity.convertToUploadHistoryInfo());
            }
            final BbsTopicEntity e = bbsTopicEntity;
            AsyncOperationUtil.asyncOperation(() -> getBbsTopicEntityDao().insert(e));
        }
    }

    // Takes entities that are already converted, unlike insertNewsList, and writes them locally
    // without uploading.
    public void insertTopicList(List<BbsTopicEntity> bbsTopicEntityList) {
        if (CollectionUtils.isEmpty(bbsTopicEntityList)) return;
        AsyncOperationUtil.asyncOperation(() -> getBbsTopicEntityDao().insertAll(bbsTopicEntityList));
    }

    public void deleteTopicItem(String topicId) {
        // Empty or null topic ids are ignored without any callback.
        if (TextUtils.isEmpty(topicId)) return;
        AsyncOperationUtil.asyncOperation(() -> getBbsTopicEntityDao().deleteById(topicId));
    }

    public void deleteTopicList(List<String> topicIdList, AsyncOperationUtil.AsyncOperationListener<Object> listener) {
        if (!checkDeleteParams(topicIdList, listener)) return;
        AsyncOperationUtil.asyncOperation(() -> {
            getBbsTopicEntityDao().deleteList(topicIdList);
            return null;
        }, listener);
    }

    // Same shape as getNewsList, with topic id and time as the index item; an empty table yields
    // null for both lists.
    public void getTopicList(final IDatabaseAsyncListener<List<BbsTopicPO>> listener) {
        AsyncOperationUtil.asyncOperation(() -> {
            Loger.d(TAG, "run: getTopicList");
            HistoryDbInfo<BbsTopicPO> historyDbInfo = null;
            final List<BbsTopicEntity> bbsTopicEntityList = getBbsTopicEntityDao().getAllList();
            if (bbsTopicEntityList != null && bbsTopicEntityList.size() > 0) {
                historyDbInfo = new HistoryDbInfo<>();
                for (BbsTopicEntity bbsTopicEntity : bbsTopicEntityList) {
                    historyDbInfo.addItem(bbsTopicEntity.convertToBbsTopicItem());
                    historyDbInfo.addIndexItem(HistoryIndexPo.IndexItem.newInstance(bbsTopicEntity.id, String.valueOf(bbsTopicEntity.time)));
                }
            }
            return historyDbInfo;
        }, historyDbInfo -> {
            if (listener != null) {
                listener.onDBAsyncComplete(historyDbInfo != null ? historyDbInfo.items : null,
                        historyDbInfo != null ? historyDbInfo.indexItems : null);
            }
        });
    }

    // limit and offset are passed straight to the DAO query. The rows are converted to upload
    // records, and the index list given to the listener is always null.
    public void getLatestLiveMatch(int limit, int offset, final IDatabaseAsyncListener<List<UploadWatchHistoryInfo>> listener) {
        AsyncOperationUtil.asyncOperation(() -> {
            final List<MatchInfoEntity> latestLiveGameList = getMatchInfoEntityDao().getLatestLiveMatch(limit, offset);
            return MatchInfoEntity.convertToUploadList(latestLiveGameList);
        }, list -> {
            if (listener != null) listener.onDBAsyncComplete(list, null);
        });
    }

    public void onVideoStart() {
        Loger.d(TAG, "onVideoStart: ");
        // Drops any tracked video without saving it; progress not yet synced is lost.
        mCurVideoEntity = null;
    }

    public void onVideoPause() {
        Loger.d(TAG, "onVideoPause: ");
        // Pause, stop and completion all go through syncVideoHistory. Because a successful sync
        // clears the tracked entity, a stop right after a pause saves nothing more unless new
        // progress arrived in between.
        syncVideoHistory();
    }

    public void onVideoStop() {
        Loger.d(TAG, "onVideoStop: ");
        syncVideoHistory();
    }

    /**
     * 播放结束了
     */
    public void onVideoComplete() {
        syncVideoHistory();
    }

    // Milliseconds are turned into whole seconds by integer division. For example, curPlayPos
    // 95500 and totalDur 180000 give pos 95 and duration 180, while a 59999 ms clip gets duration
    // 59 and misses the 60-second threshold.
    public void onPlayerProgress(IVideoInfo videoInfo, long curPlayPos, long totalDur) {
        String newVid = videoInfo != null ? videoInfo.getVid() : null;
        Loger.d(TAG, "onPlayerProgress, newVid: " + newVid + ", curPlayPos: " + curPlayPos + ", totalDur: " + totalDur);
        // Progress for a video with no vid is ignored and leaves the current entity untouched.
        if (!TextUtils.isEmpty(newVid)) {
            String curVid = mCurVideoEntity != null ? mCurVideoEntity.vid : null;
            // Switching to a different vid discards the previous entity without saving it.
            if (TextUtils.isEmpty(curVid) || !TextUtils.equals(newVid, curVid)) { // 换新视频了
                mCurVideoEntity = VideoInfoEntity.newInstance(videoInfo);
            }
            // newInstance may return null, in which case the position is not recorded.
            if (mCurVideoEntity != null) {
                mCurVideoEntity.pos = curPlayPos / 1000;
                mCurVideoEntity.duration = totalDur / 1000;
            }
        }
    }

    public void syncVideoHistory() {
        // Both thresholds must hold. A 180-second video passes the duration check, but is saved
        // only once getProgressPercent reaches 2.
        if (mCurVideoEntity != null && mCurVideoEntity.duration >= DURATION_THRESHOLD
                && mCurVideoEntity.getProgressPercent() >= PERCENT_THRESHOLD) { // 达到本地保存条件: 1min, 2%
            Loger.d(TAG, "syncVideoHistory: vid " + mCurVideoEntity.vid + " title " + mCurVideoEntity.title);
            if (LoginModuleMgr.isLogined()) {
                // 上传用户观看历史
                uploadHistoryItem(mCurVideoEntity.convertToUploadHistoryInfo());
            }
            // Uploading when logged in and the local insert both happen before listeners are
            // notified. Listeners therefore learn of the update while the insert may still be
            // queued.
            insertVideo(mCurVideoEntity);
            // 更新播放列表数据库中的进度, pos, position
            if (mUpdateListenerList != null) {
                // the field is cleared below, before the async notification runs
                final VideoInfoEntity syncedEntity = mCurVideoEntity;
                // Each IDatabaseUpdateListener receives the vid and the position in seconds as a
                // string; other listener types are skipped.
                mUpdateListenerList.startNotifyAsync(new ListenerManager.INotifyCallBack() {
                    @Override
                    public void onNotify(Object listener) {
                        if (listener instanceof IDatabaseUpdateListener) {
                            ((IDatabaseUpdateListener) listener).onDatabaseUpdateListener(syncedEntity.vid, String.valueOf(syncedEntity.pos));
                        }
                    }
                });
            }
            // Clearing here means a following pause, stop or complete call will not write the same
            // video again.
            mCurVideoEntity = null;
        }
    }

    /**
     * 更新播放列表数据库位置信息监听器
     */
    public void addUpdateDbListener(LifecycleOwner owner, IDatabaseUpdateListener listener) {
        // Recreates the manager if the field was cleared, so registration always has a target.
        if (mUpdateListenerList == null) {
            mUpdateListenerList = new LiveListenerManager<>();
        }
        mUpdateListenerList.addListener(owner, listener);
    }

    // Local write only; upload and listener notification are handled by syncVideoHistory, the
    // caller of this overload.
    private void insertVideo(VideoInfoEntity videoInfoEntity) {
        if (videoInfoEntity != null) {
            final VideoInfoEntity e = videoInfoEntity;
            AsyncOperationUtil.asyncOperation(() -> getVideoInfoEntityDao().insert(e));
        }
    }

    // Saves the video regardless of the duration and percent thresholds, and does not upload.
    public void insertVideo(IVideoInfo videoInfo) {
        if (videoInfo != null) {
            VideoInfoEntity videoInfoEntity = VideoInfoEntity.newInstance(videoInfo);
            insertVideo(videoInfoEntity);
        }
    }

    // Converts each item's video info into an entity and stores them all in one insertAll call,
    // without uploading.
    public void insertVideoList(List<HistoryVideoItemPo> videoItemList) {
        if (CollectionUtils.isEmpty(videoItemList)) return;
        final List<VideoInfoEntity> videoEntityList = new ArrayList<>();
        for (HistoryVideoItemPo poItem : videoItemList) {
            videoEntityList.add(VideoInfoEntity.newInstance(poItem.getVideoInfo()));
        }
        AsyncOperationUtil.asyncOperation(() -> getVideoInfoEntityDao().insertAll(videoEntityList));
    }

    // Video index items carry the position as a third field, unlike the other content types; an
    // empty table yields null for both lists.
    public void getVideoList(final IDatabaseAsyncListener<List<HistoryVideoItemPo>> listener) {
        AsyncOperationUtil.asyncOperation(() -> {
            HistoryDbInfo<HistoryVideoItemPo> historyDbInfo = null;
            final List<VideoInfoEntity> entityList = getVideoInfoEntityDao().getAllList();
            if (entityList != null && entityList.size() > 0) {
                historyDbInfo = new HistoryDbInfo<>();
                for (VideoInfoEntity videoInfoEntity : entityList) {
                    historyDbInfo.addItem(videoInfoEntity.convertToHistoryVideoItem());
                    historyDbInfo.addIndexItem(HistoryIndexPo.IndexItem.newInstance(videoInfoEntity.vid, String.valueOf(videoInfoEntity.time), String.valueOf(videoInfoEntity.pos)));
                }
            }
            return historyDbInfo;
        }, historyDbInfo -> {
            if (listener != null) {
                listener.onDBAsyncComplete(historyDbInfo != null ? historyDbInfo.items : null,
                        historyDbInfo != null ? historyDbInfo.indexItems : null);
            }
        });
    }

    public void deleteVideoItem(String vid) {
        // Empty or null vids are ignored without any callback.
        if (TextUtils.isEmpty(vid)) return;
        AsyncOperationUtil.asyncOperation(() -> getVideoInfoEntityDao().deleteById(vid));
    }

    public void deleteVideoList(List<String> vidList, AsyncOperationUtil.AsyncOperationListener<Object> listener) {
        // Same empty-list handling as deleteNewsList: an empty list completes the listener with
        // null immediately.
        if (!checkDeleteParams(vidList, listener)) return;
        AsyncOperationUtil.asyncOperation(() -> {
            getVideoInfoEntityDao().deleteList(vidList);
            return null;
        }, listener);
    }

    // Follows insertNews: upload first when logged in, then queue the local insert; a null detail
    // or null entity does nothing.
    public void insertMatchItem(MatchDetailInfo mdi) {
        MatchInfoEntity matchInfoEntity = null;
        if (mdi != null) {
            matchInfoEntity = MatchInfoEntity.newInstance(mdi);
        }
        if (matchInfoEntity != null) {
            if (LoginModuleMgr.isLogined()) {
                // 上传用户观看历史
                uploadHistoryItem(matchInfoEntity.convertToUploadHistoryInfo());
            }
            final MatchInfoEntity e = matchInfoEntity;
            AsyncOperationUtil.asyncOperation(() -> getMatchInfoEntityDao().insert(e));
        }
    }

    // Builds entities from schedule items and stores them locally without uploading.
    public void insertMatchList(List<ScheduleMatchItem> matchItemList) {
        if (CollectionUtils.isEmpty(matchItemList)) return;
        List<MatchInfoEntity> matchInfoEntityList = new ArrayList<>(matchItemList.size());
        for (ScheduleMatchItem matchItem : matchItemList) {
            matchInfoEntityList.add(MatchInfoEntity.newInstance(matchItem));
        }
        AsyncOperationUtil.asyncOperation(() -> getMatchInfoEntityDao().insertAll(matchInfoEntityList));
    }

    public void deleteMatchList(List<String> matchIdList, AsyncOperationUtil.AsyncOperationListener<Object> listener) {
        if (!checkDeleteParams(matchIdList, listener)) return;
        AsyncOperationUtil.asyncOperation(() -> {
            getMatchInfoEntityDao().deleteList(matchIdList);
            return null;
        }, listener);
    }

    // Same shape as getNewsList, using match id and time as the index item.
    public void getMatchList(final IDatabaseAsyncListener<List<ScheduleMatchItem>> listener) {
        AsyncOperationUtil.asyncOperation(() -> {
            Loger.d(TAG, "run: getMatchList");
            HistoryDbInfo<ScheduleMatchItem> historyDbInfo = null;
            final List<MatchInfoEntity> matchInfoEntityList = getMatchInfoEntityDao().getAllList();
            if (matchInfoEntityList != null && matchInfoEntityList.size() > 0) {
                historyDbInfo = new HistoryDbInfo<>();
                for (MatchInfoEntity matchInfoEntity : matchInfoEntityList) {
                    historyDbInfo.addItem(matchInfoEntity.convertToScheduleMatchItem());
                    historyDbInfo.addIndexItem(HistoryIndexPo.IndexItem.newInstance(matchInfoEntity.mid, String.valueOf(matchInfoEntity.time)));
                }
            }
            return historyDbInfo;
        }, historyDbInfo -> {
            if (listener != null) {
                listener.onDBAsyncComplete(historyDbInfo != null ? historyDbInfo.items : null,
                        historyDbInfo != null ? historyDbInfo.indexItems : null);
            }
        });
    }

    // Null records are ignored. The shared model is created on first call and reused afterwards.
    private void uploadHistoryItem(UploadWatchHistoryInfo uploadHistoryInfo) {
        if (uploadHistoryInfo != null) {
            if (mUploadHistoryDataModel == null) {
                mUploadHistoryDataModel = new UploadHistoryDataModel();
            }
            mUploadHistoryDataModel.uploadHistoryItem(uploadHistoryInfo);
        }
    }

    // Each batch gets a fresh UploadHistoryDataModel, so concurrent batches from onLoginSuccess do
    // not share one model.
    private void uploadHistoryItemList(List<UploadWatchHistoryInfo> uploadHistoryInfoList) {
        if (CollectionUtils.isEmpty(uploadHistoryInfoList)) return;
        new UploadHistoryDataModel().uploadHistoryList(uploadHistoryInfoList);
    }

    // Returns true only for a non-empty id list. For an empty or null list, the listener (if any)
    // is completed immediately with null and false is returned, so callers skip the delete.
    private static boolean checkDeleteParams(List<String> idList, AsyncOperationUtil.AsyncOperationListener<Object> listener) {
        if (CollectionUtils.isEmpty(idList)) {
            if (listener != null) {
                listener.onOperationComplete(null);
            }
            return false;
        }
        return true;
    }

    // Room generates the implementations of these four DAO getters when it builds the database.
    protected abstract NewsEntityDao getNewsEntityDao();

    protected abstract BbsTopicEntityDao getBbsTopicEntityDao();

    protected abstract MatchInfoEntityDao getMatchInfoEntityDao();

    protected abstract VideoInfoEntityDao getVideoInfoEntityDao();

    // Accumulates results for the get*List methods. Both lists stay null until a non-null element
    // is added, which is how an empty table reaches the listener as null rather than as empty
    // lists.
    private static class HistoryDbInfo<T> {
        List<T> items;
        List<HistoryIndexPo.IndexItem> indexItems;

        void addItem(T item) {
            if (item != null) {
                if (items == null) {
                    items = new ArrayList<>();
                }
                items.add(item);
            }
        }

        void addIndexItem(HistoryIndexPo.IndexItem item) {
            if (item != null) {
                if (indexItems == null) {
                    indexItems = new ArrayList<>();
                }
                indexItems.add(item);
            }
        }
    }

}
