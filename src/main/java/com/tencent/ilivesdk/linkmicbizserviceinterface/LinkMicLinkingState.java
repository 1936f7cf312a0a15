package com.tencent.ilivesdk.linkmicbizserviceinterface;

/** Whether someone is on the mic with the anchor now. */
public enum LinkMicLinkingState {
    UNLINKING, LINGKING
}
