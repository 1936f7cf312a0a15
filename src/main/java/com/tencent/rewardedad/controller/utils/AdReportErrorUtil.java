/*
 * Maps a rewarded-ad error code to a report cause number. Codes 101 to 107 each get their own
 * value from 1 to 7, and every other code gets 8.
 */
package com.tencent.rewardedad.controller.utils;

import com.tencent.ams.xsad.rewarded.RewardedAdError;

public class AdReportErrorUtil {
    public static int switchErrorToCause(RewardedAdError adError) {
        switch (adError.getErrorCode()) {
            // The order is not one-to-one in sequence: 102 maps to 3 and 103 to 2, and 104 and 105
            // are swapped the same way. A null error throws on getErrorCode.
            case 101:
                return 1;
            case 102:
                return 3;
            case 103:
                return 2;
            case 104:
                return 5;
            case 105:
                return 4;
            case 106:
                return 6;
            case 107:
                return 7;
            default:
                return 8;
        }
    }
}
