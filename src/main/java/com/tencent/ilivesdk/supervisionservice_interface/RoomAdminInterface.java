/*
 * Declares asynchronous admin operations addressed by the room's master uid and room id. Each
 * result comes back through a callback, whose failure half is
 * SupervisionServiceInterface.BaseCallback's onFail with a timeout flag, an error code and a
 * message. Changes to this user's own admin status arrive instead through listeners added and
 * removed here.
 */
package com.tencent.ilivesdk.supervisionservice_interface;

import com.tencent.ilivesdk.supervisionservice_interface.model.RoomAdminList;

/** The room's admins: list, check, set and cancel, and this user's own admin status. */
public interface RoomAdminInterface {
    void queryOnlineAdminList(long masterUid, long roomId, QueryAdminListCallback callback);

    void queryAllAdminList(long masterUid, long roomId, QueryAdminListCallback callback);

    void isAdmin(long masterUid, long roomId, long adminId, QueryIsAdminCallback callback);

    void setAdmin(long masterUid, long roomId, long adminUid, SetAdminCallback callback);

    /**
     * Shares SetAdminCallback with setAdmin, so both report the uid acted on and the room's admin
     * cap.
     */
    void cancelAdmin(long masterUid, long roomId, long adminUid, SetAdminCallback callback);

    void addAdminStatusListener(OnAdminStatusChangedListener listener);

    void removeAdminStatusListener(OnAdminStatusChangedListener listener);

    interface QueryAdminListCallback extends SupervisionServiceInterface.BaseCallback {
        void onSuccess(RoomAdminList list);
    }

    interface QueryIsAdminCallback extends SupervisionServiceInterface.BaseCallback {
        void onSuccess(long uid, boolean isAdmin);
    }

    interface SetAdminCallback extends SupervisionServiceInterface.BaseCallback {
        /** maxAllowAdmin: how many admins the room may have. */
        void onSuccess(long uid, long maxAllowAdmin);
    }

    interface OnAdminStatusChangedListener {
        void onChanged(boolean isAdmin, String msg);
    }
}
