package com.tencent.livesdk.accountengine;

/** Told how the SDK login and the media (AV) init end. */
public interface UserInitStateCallback {
    void onLoginSucceed();

    default void onLoginFail(int errCode, String errMessage) {
        onLoginFail(errCode);
    }

    default void onLoginFail(int errCode) {
    }

    void onAvInitSucceed();

    void onAvInitFail();
}
