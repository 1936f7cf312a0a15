package com.tencent.ilive.uicomponent.roomswitchui_interface;

import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.log.LogInterface;

import java.util.List;

/** What the audience components ask of the room's audience service. */
public interface RoomAudienceAdapter {
    /** One page of members, or the error. */
    interface ISeverUIBack {
        void onSuccess(List<UserUI> users, boolean lastPage, int totalNum);

        void onError(int errCode, String errMsg);
    }

    /** Members entering, leaving, and a new rank. */
    interface IUserUIEvent {
        void userEnter(long totalCount, UserUI user, int joinType);

        void userExit(long totalCount, UserUI user, int joinType);

        void userRankChanged(List<UserUI> rankUsers);
    }

    LogInterface getLogger();

    DataReportInterface getDataReporter();

    PanConfig getPanConfig();

    void onEnterRoom();

    void onExitRoom();

    void queryUserList(long offset, int length, ISeverUIBack callback);

    void queryRankUserList(long offset, long length, ISeverUIBack callback);

    void registerUserChangeEvent(IUserUIEvent listener);
}
