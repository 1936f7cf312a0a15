/*
 * Declares a callback that receives a HomeFeedItem, a 700L constant (repeated inside Companion),
 * and a shared Companion whose two checks read the item's info field as a CpAuthorInfo and inspect
 * its author list. A null item, or info that is not a CpAuthorInfo, counts as having no list.
 */
package com.tencent.qqsports.servicepojo.cp;

import android.text.TextUtils;

import com.tencent.qqsports.common.TipsToast;
import com.tencent.qqsports.common.util.CollectionUtils;
import com.tencent.qqsports.servicepojo.feed.HomeFeedItem;

public interface ICpListListener {

    long TRANSLATION_ANIMATION_DURATION_MS = 700L;

    Companion COMPANION = Companion.INSTANCE;

    void onGetCpListInfo(HomeFeedItem<Object> item);

    /**
     * Stateless helper, reached through COMPANION; its private constructor keeps INSTANCE the
     * only instance.
     */
    final class Companion {
        public static final long TRANSLATION_ANIMATION_DURATION_MS = 700L;

        static final Companion INSTANCE = new Companion();

        private Companion() {
        }

        /**
         * Returns true when the item is null, its info is not a CpAuthorInfo, or the author list
         * is empty by CollectionUtils.isEmpty. It returns false only when a CpAuthorInfo has a
         * non-empty list.
         */
        public final boolean cpAuthorListEmpty(HomeFeedItem<Object> item) {
            Object info = item != null ? item.info : null;
            CpAuthorInfo cpAuthorInfo = info instanceof CpAuthorInfo ? (CpAuthorInfo) info : null;
            if (cpAuthorInfo != null) {
                return CollectionUtils.isEmpty(cpAuthorInfo.getList());
            }
            return true;
        }

        /**
         * Always returns the negation of cpAuthorListEmpty, so a null item or other info gives
         * false. As a side effect, an empty list with non-empty tips text passes that text to
         * TipsToast, so the caller gets both the toast and false.
         */
        public final boolean canReplaceDataWithTips(HomeFeedItem<Object> item) {
            Object info = item != null ? item.info : null;
            CpAuthorInfo cpAuthorInfo = info instanceof CpAuthorInfo ? (CpAuthorInfo) info : null;
            if (cpAuthorInfo == null) {
                return false;
            }
            boolean hasInfo = !CollectionUtils.isEmpty(cpAuthorInfo.getList());
            if ((!hasInfo && !TextUtils.isEmpty(cpAuthorInfo.getTips()))) {
                TipsToast.getInstance().showTipsText(cpAuthorInfo.getTips());
            }
            return hasInfo;
        }
    }
}
