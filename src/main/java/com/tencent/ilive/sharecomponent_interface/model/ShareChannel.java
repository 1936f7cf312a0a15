package com.tencent.ilive.sharecomponent_interface.model;

/** Where a share goes; getValue is the channel's bit in a mask of shown channels. */
public enum ShareChannel {
    UNKNOWN(0), QQ(1), QZONE(1 << 1), WX(1 << 2), WX_FRIENDS(1 << 3), SINA(1 << 4), LINK(1 << 5);

    private final int value;

    ShareChannel(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
