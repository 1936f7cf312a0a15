// Stand-in for the player-ad SDK's play controller: records when the app last crashed during an ad.
package com.tencent.ads.service;

public class AdPlayController {

    private static final AdPlayController INSTANCE = new AdPlayController();

    private volatile long crashTime;

    public static AdPlayController getInstance() {
        return INSTANCE;
    }

    public void setCrashTime() {
        crashTime = System.currentTimeMillis();
    }
}
