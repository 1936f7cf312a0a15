package com.tencent.ilivesdk.linkmicbizserviceinterface;

/** Whether the anchor has link mic open; the ordinal is the pushed state (0 closed, 1 open). */
public enum LinkMicOpenState {
    UNOPEN, OPENING
}
