/*
 * Kick-out operations for a room: remove a user, let them back, page through who was removed, and
 * read the offered reasons. Listeners hear when the current user is the one removed, with a
 * message.
 */
package com.tencent.ilivesdk.supervisionservice_interface;

import com.tencent.ilivesdk.supervisionservice_interface.model.AdminReason;
import com.tencent.ilivesdk.supervisionservice_interface.model.PunishedUserInfo;

import java.util.List;

/** Moves a user out of the room, lets them back and lists who was moved out. */
public interface KickOutRoomInterface {
    void kickOutUser(long masterUid, long roomId, long targetUid, int reasonId, KickOutUserCallback callback);

    void cancelKickOutUser(long masterUid, long roomId, long targetUid, KickOutUserCallback callback);

    /**
     * Filled from the admin menu of type 2 that SupervisionService loads on create.
     */
    List<AdminReason> getKickOutReasonList();

    void queryKickOutHistory(long masterUid, long roomId, int start, int quantity, QueryKickOutHistoryCallback callback);

    /**
     * Listeners receive onKickedOut with the removal message; remove them with
     * removeKickedOutOfRoomListener when done.
     */
    void addKickedOutOfRoomListener(OnKickedOutOfRoomListener listener);

    void removeKickedOutOfRoomListener(OnKickedOutOfRoomListener listener);

    interface KickOutUserCallback extends SupervisionServiceInterface.BaseCallback {
        void onSuccess(long uid);
    }

    interface QueryKickOutHistoryCallback extends SupervisionServiceInterface.BaseCallback {
        void onSuccess(List<PunishedUserInfo> users, int totalCount, boolean isEnd);
    }

    interface OnKickedOutOfRoomListener {
        void onKickedOut(String msg);
    }
}
