package com.tencent.ilive.pages.room.bizmodule;

/**
 * The room's whole-UI layer: every room page adds it to its normal layout. It holds no component
 * of its own; the room module base gives it the room's enter, exit and orientation calls.
 */
public class WholeUIModule extends RoomBizModule {
}
