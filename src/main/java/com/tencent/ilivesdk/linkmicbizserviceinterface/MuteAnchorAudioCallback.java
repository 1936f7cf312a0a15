/*
 * Reports the result of muting or unmuting the anchor's audio, with any error.
 */
package com.tencent.ilivesdk.linkmicbizserviceinterface;

public interface MuteAnchorAudioCallback {
    void onMuteSuccess();

    void onMuteError(int errorCode, String errorMessage);
}
