package com.tencent.ilive.commonpages.room.basemodule;

import com.tencent.ilive.pages.room.bizmodule.RoomBizModule;

/** Base of the room's link-mic audio and video module; the anchor's and the audience's modules extend it. */
public class BaseLinkMicAVModule extends RoomBizModule {
}
