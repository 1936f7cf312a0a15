package com.tencent.ilive.uicomponent.roomswitchui_interface;

/** The room's say on whether a member's entering or leaving changes the shown list. */
public interface IModule {
    boolean userEnterOrExitValid(UserUI user);
}
