/*
 * Feeds live-match danmaku to the player along two paths. Range queries through MatchCommentModel
 * are spread evenly over the refresh interval and delivered at once. Channel data pushed by the
 * host activity is pooled, then flushed one second later with random offsets. Both paths drop
 * comments whose id was already seen, tracked in a bounded set that a seek clears. Each message is
 * sent with its own LiveMsgSendModel, and hot words are fetched again at most once per 50 seconds.
 * updateParam must run before request, because it creates the query model and sets the match id.
 */
package com.tencent.qqsports.player.module.danmaku.model.live;

import android.app.Activity;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.tencent.qqsports.common.TipsToast;
import com.tencent.qqsports.common.util.CollectionUtils;
import com.tencent.qqsports.common.util.TagRunnable;
import com.tencent.qqsports.common.util.UiThreadUtil;
import com.tencent.qqsports.httpengine.datamodel.BaseDataModel;
import com.tencent.qqsports.httpengine.datamodel.IDataListener;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.player.PlayerVideoViewContainer;
import com.tencent.qqsports.player.business.comment.CommentDataHelper;
import com.tencent.qqsports.player.business.comment.MatchCommentModel;
import com.tencent.qqsports.player.business.comment.callback.IMatchChannelDataCallback;
import com.tencent.qqsports.player.business.comment.callback.IMatchChannelMgr;
import com.tencent.qqsports.player.business.comment.pojo.MatchChatHttpPO;
import com.tencent.qqsports.player.module.danmaku.core.pojo.DMComment;
import com.tencent.qqsports.player.module.danmaku.core.pojo.DMCommentsListInfo;
import com.tencent.qqsports.player.module.danmaku.model.AbsDanmakuNetworkProtocol;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeSet;

public class LiveDanmakuProtocol extends AbsDanmakuNetworkProtocol implements IDataListener, IMatchChannelDataCallback {
    private static final String TAG = "LiveDanmakuProtocol";
    /**
     * Used when the query model is absent or reports an interval that is not positive.
     */
    private static final long DEFAULT_REFRESH_RATE = 10000L;

    private static final long HOT_WORDS_REFRESH_TIME = 50000L;
    private static final int LIVE_RANDOM_RANGE = 4000;
    /**
     * A server code meaning the same content was already sent; onDataError treats it as a
     * successful send.
     */
    private static final int REPEAT_COMMENT_ERROR = 5;

    /**
     * Once the seen-id set grows past 500 entries, trimDownExclusive cuts it back to 250.
     */
    private static final int MAX_SET_SIZE = 500;
    private static final int FLUSH_INTERVAL = 1000;
    /**
     * Ids of comments already delivered, kept in string order, so pruning picks ids by their order
     * and not by when they arrived.
     */
    private final TreeSet<String> mExclusiveSet = new TreeSet<>();
    /**
     * Pushed comments waiting for the next flush; the flush copies the pool and then clears it.
     */
    private final List<DMComment> mFlushPool = Collections.synchronizedList(new ArrayList<>());
    /**
     * The same list object is handed to the query callback on every flush and is cleared on the
     * next flush, so a receiver that keeps the reference will see its contents change.
     */
    private final List<DMComment> mNotifyList = new ArrayList<>();
    private final PlayerVideoViewContainer mPlayerView;
    private MatchCommentModel mQueryModel;
    private LiveHotWordsModel mHotsWordsModel;
    private String mMid;

    /**
     * A tag of true means a flush is already posted. run resets the tag before notifying, so
     * comments that arrive during notification schedule a new flush.
     */
    private final TagRunnable<Boolean> mFlushRunnable = new TagRunnable<Boolean>() {
        @Override
        public void run() {
            Loger.d(TAG, "execute tag runnable...");
            mFlushRunnable.setTagObj(false);
            mNotifyList.clear();
            mNotifyList.addAll(mFlushPool);
            mFlushPool.clear();
            // Only the pushed path reaches this point, so the offsets are added on top of each
            // comment's own time point.
            randomDanmakus(mNotifyList);
            notifyQueryComplete(true, mNotifyList, -1, -1);
        }
    };

    /**
     * Registration is posted to the UI thread. Pushed data is therefore not registered until that
     * post runs, and only when the attached activity is both an IMatchChannelMgr and an
     * AppCompatActivity.
     */
    public LiveDanmakuProtocol(PlayerVideoViewContainer playerView) {
        mPlayerView = playerView;
        registerChannelData();
    }

    private void registerChannelData() {
        UiThreadUtil.postRunnable(() -> {
            Activity activity = mPlayerView.getAttachedActivity();
            if (activity instanceof IMatchChannelMgr && activity instanceof AppCompatActivity) {
                ((IMatchChannelMgr) activity).registerChannelDataCallback(this, (AppCompatActivity) activity);
            }
        });
    }

    /**
     * Each model is created only once. The hot words model keeps the first mid it received, while
     * later calls update only mMid, which range queries use.
     */
    public void updateParam(String mid) {
        if (mQueryModel == null) {
            mQueryModel = new MatchCommentModel(this);
        }
        if (mHotsWordsModel == null) {
            mHotsWordsModel = new LiveHotWordsModel(mid, this);
        }
        requestHotWords();
        mMid = mid;
    }

    private final Random mAverageRandom = new Random();

    private void requestHotWords() {
        if (mHotsWordsModel == null) {
            return;
        }
        // The model's last refresh time starts at 0, so the first call always fetches; after that,
        // a fetch happens only when more than 50000 ms have passed.
        boolean doRequest = System.currentTimeMillis() - mHotsWordsModel.getLastRefreshTime() > HOT_WORDS_REFRESH_TIME;
        if (doRequest) {
            mHotsWordsModel.refreshData();
        }
    }

    @Override
    public void request(long playTimeMs) {
        // Asks for the window from playTimeMs to one refresh interval later, in whole seconds.
        // Example: 65400 ms with a 10000 ms interval asks for seconds 65 to 75.
        long endTimeMs = playTimeMs + getRefreshInterval();
        long startTimeSec = playTimeMs / 1000L;
        long endTimeSec = endTimeMs / 1000L;
        Loger.d(TAG, "request, startSec = " + startTimeSec + ", endSec" + endTimeSec);
        // Does nothing until updateParam has created the query model.
        if (mQueryModel != null) {
            mQueryModel.loadRange(mMid, startTimeSec, endTimeSec);
        }
        requestHotWords();
    }

    @Override
    public void send(long playTimeMs, Map<String, String> params) {
        // Each send gets its own model; onDataComplete and onDataError match it by type, not by
        // reference.
        LiveMsgSendModel sendModel = new LiveMsgSendModel(this);
        sendModel.setParams(params);
        sendModel.refreshData();
    }

    @Override
    public long getRefreshInterval() {
        long refreshRate = mQueryModel != null ? mQueryModel.getRefreshInterval() : DEFAULT_REFRESH_RATE;
        // Example: a model interval of 0 falls back to 10000 ms.
        return refreshRate > 0 ? refreshRate : DEFAULT_REFRESH_RATE;
    }

    @Override
    public void onMatchChannelData(Object object) {
        Loger.d(TAG, "onMatchChannelData, object = " + object);
        if (object instanceof DMCommentsListInfo) {
            // Pushed comments are dropped while isInLiveBackPlay is true, leaving range queries as
            // the only source.
            if (mPlayerView.isInLiveBackPlay()) {
                return;
            }

            handleDmList((DMCommentsListInfo) object, false);
            requestHotWords();
        }
    }

    /**
     * A null tag counts as not scheduled.
     */
    private boolean isOnSchedule() {
        Boolean onSchedule = mFlushRunnable.getTagObj();
        return onSchedule != null && onSchedule;
    }

    /**
     * At most one flush is posted at a time, so pushed batches that arrive within one second are
     * merged into a single delivery.
     */
    private void scheduleFlush() {
        if (isOnSchedule()) {
            Loger.d(TAG, "scheduleFlush, skip");
            return;
        }
        Loger.d(TAG, "scheduleFlush, reschedule");
        removeFlushTask();
        mFlushRunnable.setTagObj(true);
        UiThreadUtil.postDelay(mFlushRunnable, FLUSH_INTERVAL);
    }

    private void removeFlushTask() {
        Loger.d(TAG, "removeFlushTask");
        mFlushRunnable.setTagObj(false);
        UiThreadUtil.removeRunnable(mFlushRunnable);
    }

    private void clearFlushPool() {
        mFlushPool.clear();
    }

    // returns true when there is nothing to handle
    private boolean isDmDataValid(DMCommentsListInfo dmCommentsListInfo) {
        return dmCommentsListInfo == null || dmCommentsListInfo.getCommentList() == null
                || dmCommentsListInfo.getCommentList().size() <= 0;
    }

    /**
     * Removes ids already seen, records the remaining ones and trims the set. The batch is then
     * either spread out and delivered at once (the query path, needAverage) or pooled for the
     * delayed flush (the push path). The input list is changed in place.
     */
    private void handleDmList(DMCommentsListInfo dmCommentsListInfo, boolean needAverage) {
        if (isDmDataValid(dmCommentsListInfo)) {
            return;
        }
        List<DMComment> commentList = dmCommentsListInfo.getCommentList();
        removeShown(commentList);
        addToShown(commentList);
        trimDownExclusive();

        if (needAverage) {
            averageDanmakus(commentList);
            notifyQueryComplete(true, commentList, -1, -1);
        } else {
            // removeShown may have emptied the list, so a batch made only of duplicates schedules
            // nothing.
            if (commentList != null && commentList.size() > 0) {
                mFlushPool.addAll(commentList);
                scheduleFlush();
            }
        }
    }

    //将平均分配每条弹幕的弹出时间
    private void averageDanmakus(List<DMComment> commentList) {
        // Example: 6 comments over 10000 ms give a step of 2000 ms and a jitter of 0 to 665 ms, so
        // comment 3 lands between 6000 and 6665 ms. Lists of two or fewer comments keep their
        // times.
        long averageInterval = getRefreshInterval();
        if (commentList == null || commentList.size() <= 2 || averageInterval <= 0) {
            return;
        }

        int commentSize = commentList.size();
        long averageTimePoint = (long) (averageInterval / (float) (commentSize - 1));
        int secondaryPart = 0;
        //若averageTimePoint >= 500ms，认为分配的间隔足够大，添加一定的扰动
        if (averageTimePoint >= 500) {
            secondaryPart = (int) (averageTimePoint / 3);
        }

        for (int i = 0; i < commentSize; i++) {
            DMComment dmComment = CollectionUtils.get(commentList, i, null);
            if (dmComment == null) {
                // A null entry ends the loop, and the comments after it keep their server time
                // points.
                return;
            }

            // The first comment starts at step 0 and the last one near the full interval, each
            // plus its jitter.
            long startTimePointMs = averageTimePoint * i + (secondaryPart > 0 ? mAverageRandom.nextInt(secondaryPart) : 0);
            dmComment.setDwTimePoint(startTimePointMs);
        }
    }

    //将每条弹幕的弹出时间再扰动
    private void randomDanmakus(List<DMComment> commentList) {
        if (commentList == null || commentList.size() <= 2) {
            return;
        }

        int commentSize = commentList.size();

        for (int i = 0; i < commentSize; i++) {
            DMComment dmComment = CollectionUtils.get(commentList, i, null);
            if (dmComment == null) {
                return;
            }

            long startTimePointMs = dmComment.getDwTimePointInMillis();
            // Adds 0 to 3999 ms to each time point. As with averaging, lists of two or fewer
            // comments are left unchanged.
            startTimePointMs = startTimePointMs + mAverageRandom.nextInt(LIVE_RANDOM_RANGE);
            dmComment.setDwTimePoint(startTimePointMs);
        }
    }

    /**
     * Walks from the greatest id down and removes every entry after the first 250. Example: with
     * 501 ids, the 250 greatest are kept and the other 251 are removed.
     */
    private void trimDownExclusive() {
        if (mExclusiveSet.size() > MAX_SET_SIZE) {
            int size = mExclusiveSet.size();
            Iterator<String> iterator = mExclusiveSet.descendingIterator();
            while (iterator.hasNext()) {
                iterator.next();
                --size;
                if (size <= MAX_SET_SIZE / 2) {
                    iterator.remove();
                }
            }
        }
    }

    private void addToShown(List<DMComment> commentList) {
        if (commentList != null && commentList.size() > 0) {
            for (DMComment dmComment : commentList) {
                String id = dmComment != null ? dmComment.getDdwCommentId() : null;
                if (id != null) {
                    mExclusiveSet.add(id);
                }
            }
        }
    }

    private void removeShown(List<DMComment> commentList) {
        if (commentList != null && commentList.size() > 0) {
            int size = commentList.size();
            // Walking backwards means removing index i does not shift entries that are still to be
            // checked.
            for (int i = size - 1; i >= 0; i--) {
                DMComment dmComment = CollectionUtils.get(commentList, i, null);
                String id = dmComment != null ? dmComment.getDdwCommentId() : null;
                if (isShown(id)) {
                    commentList.remove(i);
                }
            }
        }
    }

    private boolean isShown(String id) {
        return id != null && mExclusiveSet.contains(id);
    }

    @Override
    public void onSeekTo(long newPosMs) {
        super.onSeekTo(newPosMs);
        // After a seek, earlier comments may be fetched again, so the seen ids are cleared to let
        // them through.
        mExclusiveSet.clear();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onDataComplete(BaseDataModel<?> model, int netStatusCode) {
        if (model == mQueryModel) {
            // The reply's list is parsed into comments and sent through the averaging path.
            MatchChatHttpPO chatPo = mQueryModel.getmNewReqData();
            DMCommentsListInfo dmCommentsListInfo = CommentDataHelper.parseDanmakuList(chatPo != null ? chatPo.list : null);
            handleDmList(dmCommentsListInfo, true);
        } else if (model instanceof LiveMsgSendModel) {
            LiveMsgSendModel sendModel = (LiveMsgSendModel) model;
            // Reports the parameters that were posted, including fullScreen, as finalParams.
            notifySendComplete(true, sendModel.getUserIdx(), sendModel.getCommentId(), null, sendModel.getReqMapParams(1));
        } else if (model instanceof LiveHotWordsModel) {
            // Hot words are only logged here; getHotWords reads the model's data when asked.
            Loger.d(TAG, "onDataComplete(), hot words = " + mHotsWordsModel.getmNewReqData());
        }
    }

    @Override
    public void onDataError(BaseDataModel<?> model, int retCode, String errMsg, int dataType) {
        if (model == mQueryModel) {
            notifyQueryComplete(false, null, -1, -1);
        } else if (model instanceof LiveMsgSendModel) {
            if (retCode == REPEAT_COMMENT_ERROR) {    //服务端返回已经发送过相同内容了，此时仍然让弹幕按发送成功回调
                // The reply has no comment id, so the current time in milliseconds is used as one.
                notifySendComplete(true, null, String.valueOf(System.currentTimeMillis()), null, ((LiveMsgSendModel) model).getReqMapParams(1));
            } else {
                // On other failures no parameters are reported, and a non-empty server message is
                // shown as a toast.
                notifySendComplete(false, null, null, null, null);

                if (!TextUtils.isEmpty(errMsg)) {
                    TipsToast.getInstance().showTipsText(errMsg);
                }
            }
        } else if (model instanceof LiveHotWordsModel) {
            Loger.d(TAG, "onDataError(), hot words error");
        }
    }

    @Override
    public void onStopDanmaku() {
        // Cancels the pending query and drops the pooled comments and any posted flush, so nothing
        // more is delivered; the seen-id set is kept.
        if (mQueryModel != null) {
            mQueryModel.cancelNetReq();
        }
        clearFlushPool();
        removeFlushTask();
    }

    @Override
    public List<String> getHotWords() {
        return mHotsWordsModel != null ? mHotsWordsModel.getmNewReqData() : null;
    }

    @Override
    public void onDestroy() {
        // Unlike onStopDanmaku, this does not cancel the query model's request.
        clearFlushPool();
        removeFlushTask();
    }
}
