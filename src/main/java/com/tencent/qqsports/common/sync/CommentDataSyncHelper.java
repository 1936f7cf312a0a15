/*
 * Maps comment support and reply-count operations onto DataSyncManager under the comment category.
 * Support listeners and reply-count listeners are registered separately, and each needs its
 * matching unregister call. Writes keep the larger pooled count, reads fall back to a caller
 * default, and getCommentNumStr merges a pooled count into a count held as text.
 */
package com.tencent.qqsports.common.sync;

import static com.tencent.qqsports.common.sync.DataSyncConstant.CATEGORY_COMMENT_ITEM;
import static com.tencent.qqsports.common.sync.DataSyncConstant.TYPE_REPLY_CNT;
import static com.tencent.qqsports.common.sync.DataSyncConstant.TYPE_SUPPORT_CNT;
import static com.tencent.qqsports.common.sync.DataSyncConstant.TYPE_SUPPORT_STATUS;

import android.text.TextUtils;

import com.tencent.qqsports.common.util.CommonUtil;
import com.tencent.qqsports.logger.Loger;

/**
 * 评论相关数据如评论回复数、点赞状态等的跨界面同步辅助类
 *
 */
public class CommentDataSyncHelper {
    private static final String TAG = "CommentDataSyncHelper";

    /**
     * One listener is registered for both support status and support count of the given id; the
     * log shows that id as commentId.
     */
    public static void registerCommentSupportSyncListener(final String topicId, final ISyncDataChangeListener listener) {
        Loger.d(TAG, "-->registerCommentSupportSyncListener(), commentId=" + topicId + ", listener=" + listener);
        DataSyncManager.getInstance().registerListener(CATEGORY_COMMENT_ITEM, TYPE_SUPPORT_STATUS, topicId, listener);
        DataSyncManager.getInstance().registerListener(CATEGORY_COMMENT_ITEM, TYPE_SUPPORT_CNT, topicId, listener);
    }

    public static void unregisterCommentSupportSyncListener(final String topicId, final ISyncDataChangeListener listener) {
        Loger.d(TAG, "-->unregisterCommentSupportSyncListener(), commentId=" + topicId + ", listener=" + listener);
        DataSyncManager.getInstance().unregisterListener(CATEGORY_COMMENT_ITEM, TYPE_SUPPORT_STATUS, topicId, listener);
        DataSyncManager.getInstance().unregisterListener(CATEGORY_COMMENT_ITEM, TYPE_SUPPORT_CNT, topicId, listener);
    }

    /**
     * The count is raised only if it exceeds the pooled one, while the per-uin flag replaces the
     * pooled flag whenever they differ.
     */
    public static void syncCommentSupportInfoToPool(final String commentId, final String uin, long supportedNum, final boolean isSupported) {
        DataSyncManager.getInstance().syncCachedNumber(CATEGORY_COMMENT_ITEM, TYPE_SUPPORT_CNT, commentId, supportedNum, true);
        DataSyncManager.getInstance().syncCachedBoolean(CATEGORY_COMMENT_ITEM, TYPE_SUPPORT_STATUS, commentId, uin, isSupported, true);
    }

    public static long getCommentSupportCnt(final String commentId, long defValue) {
        return DataSyncManager.getInstance().syncCachedNumber(CATEGORY_COMMENT_ITEM, TYPE_SUPPORT_CNT, commentId, defValue, false);
    }

    public static boolean isCommentSupported(final String commentId, final String uin, boolean defValue) {
        return DataSyncManager.getInstance().syncCachedBoolean(CATEGORY_COMMENT_ITEM, TYPE_SUPPORT_STATUS, commentId, uin, defValue, false);
    }

    public static void registerCommentNumSyncListener(final String topicId, final ISyncDataChangeListener listener) {
        DataSyncManager.getInstance().registerListener(CATEGORY_COMMENT_ITEM, TYPE_REPLY_CNT, topicId, listener);
    }

    public static void unregisterCommentNumSyncListener(final String topicId, final ISyncDataChangeListener listener) {
        DataSyncManager.getInstance().unregisterListener(CATEGORY_COMMENT_ITEM, TYPE_REPLY_CNT, topicId, listener);
    }

    public static void syncCommentNumberToPool(final String commentId, final long commentNum) {
        DataSyncManager.getInstance().syncCachedNumber(CATEGORY_COMMENT_ITEM, TYPE_REPLY_CNT, commentId, commentNum, true);
    }

    /**
     * Takes max(pooled, commentNum), adds one, force-stores the result and returns it; e.g. pooled
     * 4 with commentNum 2 stores and returns 5.
     */
    public static long increaseCommentNumberAndSyncToPool(final String commentId, final long commentNum) {
        Loger.d(TAG, "-->increaseCommentNumberAndSyncToPool(), targetId=" + commentId + ", commentCnt=" + commentNum);
        return DataSyncManager.getInstance().syncAndChangeCachedNumber(CATEGORY_COMMENT_ITEM, TYPE_REPLY_CNT, commentId, commentNum, true);
    }

    public static long getCommentNum(final String commentId) {
        // Defaults to 0, so an id with nothing pooled reads as zero.
        return getCommentNum(commentId, 0);
    }

    public static long getCommentNum(final String commentId, long defValue) {
        final long commentNum = DataSyncManager.getInstance().syncCachedNumber(CATEGORY_COMMENT_ITEM, TYPE_REPLY_CNT, commentId, defValue, false);
        return commentNum;
    }

    public static String getCommentNumStr(final String commentId, final String oldCommentCntStr, boolean createIfNotExist) {
        // optLong is given -1 as its fallback. Any negative result, or an empty commentId, sends
        // control to the else branch and skips the pool.
        final long defCnt = CommonUtil.optLong(oldCommentCntStr, -1);
        long commentCnt = defCnt;
        String retStr = oldCommentCntStr;
        if (defCnt >= 0 && !TextUtils.isEmpty(commentId)) {
            // With createIfNotExist true, a positive count seeds the pool when nothing is stored.
            commentCnt = DataSyncManager.getInstance().syncCachedNumber(CATEGORY_COMMENT_ITEM, TYPE_REPLY_CNT, commentId, defCnt, createIfNotExist);
            // Text is rebuilt only when the pool holds more; e.g. "12" with 15 pooled gives "15",
            // while an equal or smaller pool keeps the caller's string.
            if (commentCnt > defCnt) {
                retStr = String.valueOf(commentCnt);
            }
        } else {
            // A null old string becomes the empty string; otherwise the caller's text is returned
            // as is.
            retStr = oldCommentCntStr != null ? oldCommentCntStr : "";
        }
        return retStr;
    }
}
