/*
 * Tells the caller whether cancelling a link mic application succeeded, or why not.
 */
package com.tencent.ilivesdk.linkmicbizserviceinterface;

public interface CancelLinkMicCallback {
    void onCancelLinkMicSuccess();

    void onCancelLinkMicError(int errorCode, String errorMessage);
}
