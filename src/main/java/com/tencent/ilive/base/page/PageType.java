package com.tencent.ilive.base.page;

/** The live pages, with the int key their configs are registered under. */
public enum PageType {
    LIVE_PREPARE(1),
    LIVE_PREPARE_TEMPLATE(2),
    LIVE_ROOM_ANCHOR(3),
    LIVE_ROOM_LANDSCAPE(4),
    LIVE_ROOM_SCREEN_ANCHOR(5);

    public final int value;

    PageType(int value) {
        this.value = value;
    }

    public static PageType valueOf(int value) {
        for (PageType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return null;
    }
}
