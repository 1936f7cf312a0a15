package com.tencent.ilive.pages.room;

import com.tencent.ilive.base.page.PageType;

/** The screen-capture live room: the camera room's page with the screen-capture module set. */
public class ScreenLiveRoomActivity extends LiveRoomActivity {
    @Override
    protected int getPageType() {
        return PageType.LIVE_ROOM_SCREEN_ANCHOR.value;
    }
}
