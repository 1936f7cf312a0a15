/*
 * Tells the caller whether a link mic application succeeded, or why not.
 */
package com.tencent.ilivesdk.linkmicbizserviceinterface;

public interface ApplyLinkMicCallback {
    void onApplyLinkMicSuccess();

    void onApplyLinkMicError(int errorCode, String errorMessage);
}
