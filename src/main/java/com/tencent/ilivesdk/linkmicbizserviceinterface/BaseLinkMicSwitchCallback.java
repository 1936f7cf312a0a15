package com.tencent.ilivesdk.linkmicbizserviceinterface;

/** A LinkMicSwitchCallback for callers that override only what they need. */
public class BaseLinkMicSwitchCallback implements LinkMicSwitchCallback {
    @Override
    public void onOpenLinkMicSuccess() {
    }

    @Override
    public void onOpenLinkMicError(int errorCode, String errorMessage) {
    }

    @Override
    public void onCloseLinkMicSuccess() {
    }

    @Override
    public void onCloseLinkMicError(int errorCode, String errorMessage) {
    }
}
