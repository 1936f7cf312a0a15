package com.tencent.ilivesdk.roomservice_interface.model;

/** How the anchor broadcasts: from the phone's camera or by capturing the screen. */
public enum LiveRoomMode {
    TYPE_PHONE, TYPE_SCREEN_CAP
}
