package com.tencent.ams.xsad.rewarded;

/**
 * A rewarded ad's failure: its code (1xx loading, 2xx showing) and message; a playback failure
 * (205) also carries the player's reason.
 */
public class RewardedAdError {
    private final int errorCode;
    private final String errorMessage;
    private int playFailedReason;

    public RewardedAdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public int getPlayFailedReason() {
        return playFailedReason;
    }

    @Override
    public String toString() {
        return "RewardedAdError{" + errorCode + ", " + errorMessage + "}";
    }
}
