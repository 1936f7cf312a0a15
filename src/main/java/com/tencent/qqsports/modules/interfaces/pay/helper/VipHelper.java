/*
 * Maps a VIP type to its small icon. Type 1 gives vip_s and type 2 gives svip_s; any other value
 * returns 0, meaning no drawable.
 */
package com.tencent.qqsports.modules.interfaces.pay.helper;

import com.tencent.qqsports.modules.R;

public class VipHelper {
    private static final String TAG = "VipUpgradeManager";

    public static int getVipIconRes(int vipType) {
        int resId = 0;
        if (isNormalVip(vipType)) {
            resId = R.drawable.vip_s;
        } else if (isSeniorVip(vipType)) {
            resId = R.drawable.svip_s;
        }
        return resId;
    }

    private static boolean isNormalVip(int vipType) {
        return vipType == 1;
    }

    private static boolean isSeniorVip(int vipType) {
        return vipType == 2;
    }
}
