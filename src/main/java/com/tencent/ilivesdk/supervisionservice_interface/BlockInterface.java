/*
 * Manages this user's blocks on other users: check which blocks exist for a user, add or remove
 * one, and page through the users under one block kind. Each block kind is a BlockItem with a
 * fixed number.
 */
package com.tencent.ilivesdk.supervisionservice_interface;

import com.tencent.ilivesdk.supervisionservice_interface.model.SpvSimpleUserInfo;

import java.util.List;

/** This user's blocks: ignoring another user's messages, or hiding from another user. */
public interface BlockInterface {
    void isBlocked(long uid, QueryIsBlockedUserCallback callback);

    void blockUser(long uid, BlockItem item, SetBlockCallback callback);

    void cancelBlockUser(long uid, BlockItem item, SetBlockCallback callback);

    /**
     * block picks which of the two lists is paged; start and num select the page.
     */
    void queryBlockHistory(BlockItem block, int start, int num, QueryBlockHistoryCallback callback);

    /**
     * getValue gives the fixed number, 1 or 2; ITEM_IGNORED_HIM and ITEM_HIDDEN_ME are the two
     * directions a block can take.
     */
    enum BlockItem {
        ITEM_IGNORED_HIM(1), ITEM_HIDDEN_ME(2);

        private final int value;

        BlockItem(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    interface QueryIsBlockedUserCallback extends SupervisionServiceInterface.BaseCallback {
        /** blocks is null when there is none. */
        void onSuccess(long uid, List<BlockItem> blocks);
    }

    interface SetBlockCallback extends SupervisionServiceInterface.BaseCallback {
        void onSuccess(long uid);
    }

    interface QueryBlockHistoryCallback extends SupervisionServiceInterface.BaseCallback {
        void onSuccess(BlockItem item, List<SpvSimpleUserInfo> users, boolean isEnd);
    }
}
