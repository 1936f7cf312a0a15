/*
 * Everything the user card needs from its host. The getters hand over the logger, reporter and SDK
 * services. Each of the three query methods reports back only through the callback passed in,
 * which has one success method and one failure method carrying an error message.
 */
package com.tencent.ilive.uicomponent.minicardcomponent_interface;

import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.generalinfo.AppGeneralInfoService;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.falco.base.libapi.login.LoginServiceInterface;
import com.tencent.falco.base.libapi.toast.ToastInterface;
import com.tencent.ilive.uicomponent.minicardcomponent_interface.callback.UIOnFollowUserCallback;
import com.tencent.ilive.uicomponent.minicardcomponent_interface.callback.UIOnQueryFollowCallback;
import com.tencent.ilivesdk.roomservice_interface.RoomServiceInterface;
import com.tencent.ilivesdk.supervisionservice_interface.SupervisionServiceInterface;
import com.tencent.ilivesdk.uicustomservice_interface.UICustomServiceInterface;

/** What the user card asks of its room: the card and follow queries, and services. */
public interface MiniCardAdapter {
    LogInterface getLogger();

    DataReportInterface getDataReporter();

    LoginServiceInterface getLoginService();

    RoomServiceInterface getRoomService();

    SupervisionServiceInterface getSupervisionService();

    ToastInterface getToastUtil();

    AppGeneralInfoService getAppInfo();

    UICustomServiceInterface getCustomUIConfigService();

    /**
     * request.fromUid is the viewer and toUid the user whose card is shown; the answer arrives as
     * onFetchMiniCardSuccess with a MiniCardUIModel, or onFetchMiniCardFail.
     */
    void queryMiniCardInfo(UIMiniCardReqModel request, UIOnQueryMiniCardInfoCallback callback);

    /**
     * isFollow true asks to follow toUid and false to unfollow; the outcome comes back through
     * onFollowUserSuccess or onFollowUserFail.
     */
    void performFollowUser(boolean isFollow, MiniCardUidInfo toUid, UIOnFollowUserCallback callback);

    /**
     * Takes the target first, then the viewer; the answer is a single boolean in
     * onQueryFollowSuccess.
     */
    void queryFollowStatus(MiniCardUidInfo targetInfo, MiniCardUidInfo myInfo, UIOnQueryFollowCallback callback);
}
