/*
 * Decides whether an ad type is loaded by Jce. The type must map to a non-empty name, the
 * app-level switch must be on, and the name must appear in the SDK's comma-separated type list.
 */
package com.tencent.ads.utility;

import android.text.TextUtils;

import com.tencent.ads.service.AdConfig;
import com.tencent.ads.service.AppAdConfig;
import com.tencent.ams.adcore.utility.SLog;

public class LivesUtils {
    private static final String TAG = LivesUtils.class.getSimpleName();

    public static boolean checkAdLoadByJce(int adType) {
        String adTypeName = Utils.getAdType(adType);
        if (TextUtils.isEmpty(adTypeName)) {
            return false;
        }
        if (!AppAdConfig.getInstance().isLoadByJce()) {
            SLog.i(TAG, "checkAdLoadByJce - adType(" + adType + "): app config is close");
            return false;
        }
        String adTypeList = AdConfig.getInstance().getAdTypeListOfLoadAdByJce();
        if (TextUtils.isEmpty(adTypeList)) {
            SLog.i(TAG, "checkAdLoadByJce - adType(" + adType + "): sdk config is empty");
            return false;
        }
        // Entries are compared exactly, with no trimming or case folding, so in the list "A, B"
        // the entry " B" does not match "B".
        String[] list = adTypeList.split(",");
        for (String type : list) {
            if (type != null && type.equals(adTypeName)) {
                SLog.i(TAG, "checkAdLoadByJce - adType(" + adType + "): sdk config is open");
                return true;
            }
        }
        SLog.i(TAG, "checkAdLoadByJce - adType(" + adType + "): sdk config is close");
        return false;
    }
}
