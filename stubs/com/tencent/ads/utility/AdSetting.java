// Stand-in for the player-ad SDK's settings, read from the ad core's settings.
package com.tencent.ads.utility;

import com.tencent.ams.adcore.utility.AdCoreSetting;

public class AdSetting {

    public static String CLIENT_DOMAIN;

    public static AdCoreSetting.APP getApp() {
        return AdCoreSetting.getApp();
    }

    public static int getChid() {
        return Utils.parseInt(AdCoreSetting.getChid(), -1);
    }
}
