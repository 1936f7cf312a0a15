package com.tencent.livesdk.accountengine;

/** Told how the SDK login and the media (AV) init end. */
public interface UserInitStateCallback {
    void onLoginSucceed();

    void onLoginFail(int errCode, String errMessage);

    void onAvInitSucceed();

    void onAvInitFail();
}
