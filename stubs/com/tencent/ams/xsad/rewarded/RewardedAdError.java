// Stand-in for the rewarded-video SDK's error value (com.tencent.ams.xsad.rewarded.RewardedAdError), which no registry serves.
package com.tencent.ams.xsad.rewarded;

public class RewardedAdError {
    private final int errorCode;
    private final String errorMessage;

    public RewardedAdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        return "RewardedAdError{" + errorCode + ", " + errorMessage + "}";
    }
}
