package com.tencent.ilive.uicomponent.roomswitchui_interface;

import java.util.List;

/** The audience strip's data: the members shown on top and those on the rank. */
public interface RoomAudienceUIModelInterface {
    List<UserUI> getTopUsers();

    List<UserUI> getRankUsers();

    void initUserList(List<UserUI> users);
}
