package com.tencent.ilive.uicomponent.roomswitchui_interface;

import android.view.View;

import com.tencent.ilive.uicomponent.UIOuter;

import java.util.List;

/** The room's audience strip and its list panel. */
public interface RoomAudienceUIInterface extends UIOuter {
    /** Told each time a page of the list arrives. */
    interface ListDataReceiver {
        void onReceive();
    }

    void initListPanView(View listPanView);

    void setListDataReceiver(ListDataReceiver listDataReceiver);

    void initIModule(IModule module);

    void setAudienceAdapter(RoomAudienceAdapter adapter);

    void onEnterRoom(long uin, long roomid);

    /** Nothing to release by default: the strip's data goes with the room's component. */
    default void onExitRoom() {
    }

    void setAudienceClickListener(AudienceClickListener listener);

    void showUserListPan(AudienceClickListener listener);

    RoomAudienceUIModelInterface getModel();

    List<UserUI> getListPanData();
}
