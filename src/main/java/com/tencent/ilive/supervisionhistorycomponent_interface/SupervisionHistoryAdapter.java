/*
 * Host calls behind the ban and kick-out history dialog. Each history is fetched in slices given
 * by offset and count, and each punishment can be lifted by uid. Every request answers through its
 * callback, either with data or with a timeout flag, error code and message.
 */
package com.tencent.ilive.supervisionhistorycomponent_interface;

import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.imageloader.ImageLoaderInterface;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.falco.base.libapi.toast.ToastInterface;
import com.tencent.ilive.supervisionhistorycomponent_interface.model.PunishedPerson;

import java.util.List;

public interface SupervisionHistoryAdapter {
    LogInterface getLogger();
    ImageLoaderInterface getImageLoader();
    ToastInterface getToast();
    DataReportInterface getReporter();
    String getUserLogoUrl(String headUrl, String headKey, int subSize);
    void cancelKickOutUser(long uid, CancelPunishCallback callback);
    void getKickOutHistory(int offset, int count, GetPunishHistoryCallback callback);
    void cancelBanChat(long uid, CancelPunishCallback callback);
    void getBanedHistory(int offset, int count, GetPunishHistoryCallback callback);

    interface CancelPunishCallback {
        /**
         * Success reports a punishId rather than the uid that was passed in.
         */
        void onSuccess(long punishId);

        void onFail(boolean isTimeout, int errCode, String errMsg);
    }

    interface GetPunishHistoryCallback {
        /**
         * data holds the slice asked for by offset and count; total and isEnd come with it.
         */
        void onSuccess(List<PunishedPerson> data, int total, boolean isEnd);

        void onFail(boolean isTimeout, int errCode, String errMsg);
    }
}
