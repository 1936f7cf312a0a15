package com.tencent.ilive.uicomponent.minicardcomponent_interface;

/** Where the user card was opened from. */
public enum MiniCardClickFrom {
    ANCHOR,
    CHAT,
    ROOM_AUDIENCE_TOP,
    ROOM_AUDIENCE_BOTTOM,
    OTHER
}
