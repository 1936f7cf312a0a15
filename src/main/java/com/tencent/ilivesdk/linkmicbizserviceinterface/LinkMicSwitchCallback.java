package com.tencent.ilivesdk.linkmicbizserviceinterface;

/** The result of opening or closing link mic. */
public interface LinkMicSwitchCallback {
    void onOpenLinkMicSuccess();

    void onOpenLinkMicError(int errorCode, String errorMessage);

    void onCloseLinkMicSuccess();

    void onCloseLinkMicError(int errorCode, String errorMessage);
}
