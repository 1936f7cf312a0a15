/*
 * Process-wide event hub for BBS data. One lazily created instance holds three ListenerManager
 * lists: circle changes, topic state changes and reply sync. Producers call a notify or reply
 * method, which walks the matching list through startNotifyBack, checks each element's type before
 * casting, and calls the callback. Events with a null topic or an empty id are dropped without
 * notice. Reply events reach only listeners whose topic id matches, and a caller can pass itself
 * as the excluded listener so it does not hear its own update.
 */
package com.tencent.qqsports.modules.interfaces.bbs;

import android.text.TextUtils;

import com.tencent.qqsports.common.manager.ListenerManager;
import com.tencent.qqsports.servicepojo.bbs.BbsCirclePO;
import com.tencent.qqsports.servicepojo.bbs.BbsTopicPO;
import com.tencent.qqsports.servicepojo.bbs.BbsTopicReplyListPO;

public final class BbsSyncMgr {

    private final ListenerManager<CircleChangeListener> mCircleChangeMgr = new ListenerManager<>();
    private final ListenerManager<ReplySyncListener> mReplyChangeMgr = new ListenerManager<>();
    /**
     * Topic state, creation, deletion, transfer and praise events all go through this single list.
     */
    private final ListenerManager<TopicStateChangedListener> mTopicChangedMgr = new ListenerManager<>();


    /**
     * Holder idiom: the instance is built when getInstance first touches InstanceHolder, and JVM
     * class initialization makes that creation happen once, even across threads.
     */
    private static final class InstanceHolder {
        private static final BbsSyncMgr instance = new BbsSyncMgr();
    }

    private BbsSyncMgr() {
    }

    public static BbsSyncMgr getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Null listeners are ignored here, while the reply and topic register methods pass their
     * argument straight to the manager.
     */
    public void registerCircleChangeListener(CircleChangeListener listener) {
        if (listener != null) {
            mCircleChangeMgr.addListener(listener);
        }
    }

    public void unregisterCircleChangeListener(CircleChangeListener listener) {
        if (listener != null) {
            mCircleChangeMgr.removeListener(listener);
        }
    }

    public void registerReplyChangesListener(ReplySyncListener listener) {
        mReplyChangeMgr.addListener(listener);
    }

    public void unregisterReplyChangesListener(ReplySyncListener listener) {
        mReplyChangeMgr.removeListener(listener);
    }

    public void registerTopicChangedListener(TopicStateChangedListener listener) {
        mTopicChangedMgr.addListener(listener);
    }

    public void unRegisterTopicChangedListener(TopicStateChangedListener listener) {
        mTopicChangedMgr.removeListener(listener);
    }

    /**
     * 发布圈子状态变更
     * @param circleId 对应的圈子id
     */
    public void notifyBbsCircleChanged(final String circleId, final boolean isUnattened) {
        // A null or empty circleId drops the event; isUnattened is passed through unchanged.
        if (!TextUtils.isEmpty(circleId)) {
            mCircleChangeMgr.startNotifyBack(it -> {
                // The instanceof check skips any element that is not a CircleChangeListener before
                // the cast.
                if (it instanceof CircleChangeListener) {
                    ((CircleChangeListener)it).onBbsCircleChanged(circleId, isUnattened);
                }
            });
        }
    }

    /**
     * 发布帖子状态变更
     * @param topic topic 相关信息
     */
    public void notifyTopicStateChanged(final BbsTopicPO topic) {
        // A null topic is dropped, so listeners never see null for this event.
        if (topic != null) {
            mTopicChangedMgr.startNotifyBack(it -> {
                if (it instanceof TopicStateChangedListener) {
                    ((TopicStateChangedListener)it).onTopicStateChanged(topic);
                }
            });
        }
    }

    /**
     * 帖子发布完后发出的事件
     * @param topic 新发布的帖子数据
     */
    public void notifyTopicCreated(final BbsTopicPO topic, final String originCircleId) {
        // originCircleId is not checked and can reach listeners as null or empty.
        if (topic != null) {
            mTopicChangedMgr.startNotifyBack(it -> {
                if (it instanceof TopicStateChangedListener) {
                    ((TopicStateChangedListener)it).onTopicCreated(topic, originCircleId);
                }
            });
        }
    }

    /**
     * 帖子删除事件
     * @param topic 需要删除的帖子数据
     */
    public void notifyTopicDeleted(final BbsTopicPO topic) {
        if (topic != null) {
            mTopicChangedMgr.startNotifyBack(it -> {
                if (it instanceof TopicStateChangedListener) {
                    ((TopicStateChangedListener)it).onTopicDeleted(topic);
                }
            });
        }
    }

    /**
     * 帖子迁移到其他专区事件
     * @param from 迁移的源帖子
     * @param to 迁移后新生成的帖子
     */

    public void notifyTopicTransferred(final BbsTopicPO from, final BbsTopicPO to, final BbsCirclePO circle) {
        // Unlike the other topic events there is no null guard, so from, to and circle can each
        // reach listeners as null.
        mTopicChangedMgr.startNotifyBack(it -> {
            if (it instanceof TopicStateChangedListener) {
                ((TopicStateChangedListener)it).onTopicTransferred(from, to, circle);
            }
        });
    }

    /**
     * 帖子点赞事件
     * @param tid 需要点赞的帖子
     */
    public void notifyTopicPraised(final BbsTopicPO tid) {
        // Goes to onTopicPraised, which TopicStateChangedListener defaults to a no-op, so only
        // listeners that override it react.
        if (tid != null) {
            mTopicChangedMgr.startNotifyBack(it -> {
                if (it instanceof TopicStateChangedListener) {
                    ((TopicStateChangedListener)it).onTopicPraised(tid);
                }
            });
        }
    }

    public void praiseReply(final String tid, final BbsTopicReplyListPO data) {
        // Passes null as the excluded listener, so every non-null registered listener passes the
        // exclusion check.
        praiseReply(tid, data, null);
    }

    public void deleteReply(final String tid, final BbsTopicReplyListPO data) {
        deleteReply(tid, data, null);
    }

    public void sendReply(final String tid, final BbsTopicReplyListPO data) {
        sendReply(tid, data, null);
    }

    /**
     * 点赞某条回复
     * @param tid 该回复对应的帖子id
     * @param data 对应的回复信息
     */
    public void praiseReply(final String tid, final BbsTopicReplyListPO data, final ReplySyncListener lis) {
        // For example, praiseReply("", data) or praiseReply("42", null) notifies no one.
        if (!TextUtils.isEmpty(tid) && data != null) {
            mReplyChangeMgr.startNotifyBack(it -> {
                if (it instanceof ReplySyncListener) {
                    // The comparison is by reference, so the caller must pass the same instance it
                    // registered to exclude itself.
                    if (it != lis) {
                        ReplySyncListener gLis = (ReplySyncListener)it;
                        // Only praise also accepts listeners whose acceptAllTopics is true. For
                        // example, a listener with topic id "7" and acceptAllTopics false gets
                        // praise for tid "7" but not "8", while one returning true gets both.
                        if ((tid.equals(gLis.getTopicId())) || gLis.acceptAllTopics()) {
                            gLis.syncPraiseReply(data);
                        }
                    }
                }
            });
        }
    }

    /**
     * 删除某一条回复
     * @param tid 该回复对应的帖子id
     * @param data 被删除的回复信息
     * @param lis 不需要收到通知的监听者
     */
    public void deleteReply(final String tid, final BbsTopicReplyListPO data, final ReplySyncListener lis) {
        if (!TextUtils.isEmpty(tid) && data != null) {
            mReplyChangeMgr.startNotifyBack(it -> {
                if (it instanceof ReplySyncListener) {
                    if (it != lis) {
                        ReplySyncListener gLis = (ReplySyncListener)it;
                        // Delete requires an exact topic id match and ignores acceptAllTopics, so
                        // catch-all listeners never see deletions.
                        if (tid.equals(gLis.getTopicId())) {
                            gLis.syncDeleteReply(data);
                        }
                    }
                }
            });
        }
    }

    /**
     * 发送某条回复
     * @param tid 需要进行哪个帖子的回复
     * @param data 回复内容
     */
    public void sendReply(final String tid, final BbsTopicReplyListPO data, final ReplySyncListener lis) {
        if (!TextUtils.isEmpty(tid) && data != null) {
            mReplyChangeMgr.startNotifyBack(it -> {
                if (it instanceof ReplySyncListener) {
                    if (it != lis) {
                        ReplySyncListener gLis = (ReplySyncListener)it;
                        // Same exact-match rule as deletion: a listener whose getTopicId returns
                        // null never receives sends, because tid.equals(null) is false.
                        if (tid.equals(gLis.getTopicId())) {
                            gLis.syncSendReply(data);
                        }
                    }
                }
            });
        }
    }

    /**
     * 圈子状态变更
     */
    public interface CircleChangeListener {
        /**
         * 圈子状态变更
         * @param circleId 对应圈子id
         */
        void onBbsCircleChanged(final String circleId, final boolean isAttened);
    }

    public interface TopicStateChangedListener {
        /**
         * 帖子状态变更
         * @param tid 对应的帖子
         */
        void onTopicStateChanged(final BbsTopicPO tid);

        /**
         * 帖子创建事件
         * @param tid 新生成的帖子数据
         * @param originCircleId 该帖子所属圈子
         */
        void onTopicCreated(final BbsTopicPO tid, final String originCircleId);

        /**
         * 删除帖子
         * @param tid 需要删除的帖子数据
         */
        void onTopicDeleted(final BbsTopicPO tid);

        //帖子迁移到其他专区事件
        void onTopicTransferred(final BbsTopicPO from, final BbsTopicPO to, final BbsCirclePO circle);

        //帖子点赞事件
        default void onTopicPraised(final BbsTopicPO tid) {
        }
    }

    public interface ReplySyncListener {

        /**
         * 该接口所监听的回复变更所属的帖子id
         * @return 该变更所属的帖子id
         */
        String getTopicId();

        /**
         * 接受任意帖子的回复点赞变更时，返回true即可
         */
        default boolean acceptAllTopics() {
            // The default false limits praise sync to the listener's own topic.
            return false;
        }

        /**
         * 同步回复点赞事件
         * @param reply 被赞的回复信息
         */
        void syncPraiseReply(BbsTopicReplyListPO reply);

        /**
         * 同步发送回复事件
         * @param newReply 发送的回复信息
         */
        void syncSendReply(BbsTopicReplyListPO newReply);

        /**
         * 同步删除回复事件
         * @param delReply 删除的回复信息
         */
        void syncDeleteReply(BbsTopicReplyListPO delReply);
    }


    /**
     * WebView variant that makes deletion, state change and transfer no-ops. Implementers must
     * still supply setCallbackName and onTopicCreated, and they inherit the no-op onTopicPraised.
     */
    public interface WebViewTopicStateChangedListener extends TopicStateChangedListener {
        /**
         * 设置web端回控接口方法名
         */
        void setCallbackName(String callbackName);

        /**
         * 帖子删除事件，默认不处理
         * @param tid 需要删除的帖子数据
         */
        @Override
        default void onTopicDeleted(final BbsTopicPO tid) {}

        @Override
        default void onTopicStateChanged(BbsTopicPO tid) {}

        //帖子迁移到其他专区事件，默认不处理
        default void onTopicTransferred(final BbsTopicPO from, final BbsTopicPO to, final BbsCirclePO circle) {}

    }

    /**
     * Every topic callback becomes a no-op, so an implementer overrides only the events it needs.
     */
    public interface SimpleTopicStateChangedListener extends TopicStateChangedListener {
        default void onTopicStateChanged(BbsTopicPO topic) {}
        default void onTopicCreated(BbsTopicPO topic, String originCircleId) { }
        default void onTopicDeleted(BbsTopicPO topic) { }
        default void onTopicTransferred(BbsTopicPO from, BbsTopicPO to, BbsCirclePO circle) { }
    }

    /**
     * The default getTopicId returns null, which never equals a non-empty tid. Such a listener
     * receives nothing unless it overrides getTopicId, or acceptAllTopics for praise only.
     */
    public interface SimpleReplySyncListener extends ReplySyncListener {
        default String getTopicId() {
            return null;
        }
        default void syncPraiseReply(BbsTopicReplyListPO reply) {}
        default void syncSendReply(BbsTopicReplyListPO newReply) {}
        default void syncDeleteReply(BbsTopicReplyListPO delReply) {}
    }

}
