package com.tencent.ilive.commonpages.room.basemodule;

import com.tencent.ilive.pages.room.bizmodule.RoomBizModule;

/**
 * The gift player layer at the top of the room: the room pages add it above the luxury gift
 * module, which plays the animations itself; this layer has no component of its own.
 */
public class GiftPlayerModule extends RoomBizModule {
}
