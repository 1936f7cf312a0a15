/*
 * Chat-ban operations for a room: ban or lift a ban, ask whether one user is banned, page through
 * the banned users, and read the reasons offered for a ban. Each result comes through its own
 * callback, which extends the shared base callback for failures.
 */
package com.tencent.ilivesdk.supervisionservice_interface;

import com.tencent.ilivesdk.supervisionservice_interface.model.AdminReason;
import com.tencent.ilivesdk.supervisionservice_interface.model.PunishedUserInfo;

import java.util.List;

/** Bans a user from the room's chat, lifts bans and lists them. */
public interface BanChatInterface {
    void banChat(long anchorUid, long roomId, long uid, int reasonId, SetBanChatCallback callback);

    void cancelBanChat(long anchorUid, long roomId, long uid, SetBanChatCallback callback);

    void isBanedChat(long anchorUid, long roomId, long uid, QueryIsBanedChatCallback callback);

    /**
     * In BanChatImpl a start below 0 is sent as 0 and quantity is capped at 200.
     */
    void queryBanedHistory(long anchorUid, long roomId, int start, int quantity, QueryBanedHistoryCallback callback);

    /**
     * May return null until the reasons have loaded.
     */
    List<AdminReason> getBanChatReasonList();

    interface SetBanChatCallback extends SupervisionServiceInterface.BaseCallback {
        void onSuccess(long uid);
    }

    interface QueryIsBanedChatCallback extends SupervisionServiceInterface.BaseCallback {
        void onSuccess(long uid, boolean isBaned);
    }

    interface QueryBanedHistoryCallback extends SupervisionServiceInterface.BaseCallback {
        void onSuccess(List<PunishedUserInfo> users, int totalCount, boolean isEnd);
    }
}
