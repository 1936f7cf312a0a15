/*
 * Calls the admin list component makes on its host. Fetching the list and removing an admin each
 * answer through their own callback. That callback reports either a success result or a failure,
 * and a timeout flag is kept apart from the error code and message.
 */
package com.tencent.ilive.roomadminlistcomponent_interface;

import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.imageloader.ImageLoaderInterface;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.falco.base.libapi.toast.ToastInterface;
import com.tencent.ilive.roomadminlistcomponent_interface.model.SimpleRoomAdminInfo;

import java.util.List;

/** What the room's admin list needs from the room: its admins, their removal and the base services. */
public interface RoomAdminListAdapter {
    LogInterface getLogger();

    ImageLoaderInterface getImageLoader();

    ToastInterface getToast();

    DataReportInterface getReporter();

    String getUserLogoUrl(String headUrl, String headKey, int subSize);

    void getCurrentRoomAdminList(GetAdminListCallback callback);

    void cancelCurrentRoomAdmin(long uid, CancelAdminCallback callback);

    interface GetAdminListCallback {
        void onSuccess(List<SimpleRoomAdminInfo> infoList, int estimateCount);

        /**
         * isTimeout separates a timeout from a failure described by code and msg.
         */
        void onFail(boolean isTimeout, int code, String msg);
    }

    interface CancelAdminCallback {
        /**
         * Hands back the removed uid together with a count.
         */
        void onSuccess(long uid, long count);

        void onFail(boolean isTimeout, int code, String msg);
    }
}
