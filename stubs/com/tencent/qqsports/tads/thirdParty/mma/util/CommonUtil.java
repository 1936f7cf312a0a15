// Stand-in for the MMA measurement SDK's utility class (com.tencent.qqsports.tads.thirdParty.mma.util.CommonUtil), which no registry serves.
// Its network check hands on to the ad layer's AdNetUtil.
package com.tencent.qqsports.tads.thirdParty.mma.util;

import android.content.Context;

import com.tencent.qqsports.tads.common.util.AdNetUtil;

public class CommonUtil {
    public static boolean isNetWorkEnable(Context context) {
        return AdNetUtil.isNetConnected(context);
    }
}
