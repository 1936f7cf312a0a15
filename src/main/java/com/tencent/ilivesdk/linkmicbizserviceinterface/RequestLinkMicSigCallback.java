package com.tencent.ilivesdk.linkmicbizserviceinterface;

/** The signature (and media tiny id) to pull a linked user's stream. */
public interface RequestLinkMicSigCallback {
    void onSuccess(byte[] sig, long tinyId);

    void onFail(int errorCode, String errorMessage);
}
