/*
 * Picks a user's jump target: the live jump data while the user is live, otherwise the stored
 * jumpData, and null for a null user.
 */
package com.tencent.qqsports.config.helper;

import com.tencent.qqsports.servicepojo.jumpdata.AppJumpParam;
import com.tencent.qqsports.servicepojo.match.UserInfo;

public class JumpDataHelper {

    public static AppJumpParam getUserJumpData(UserInfo userInfo) {
        if (userInfo == null) {
            return null;
        }

        if (userInfo.isInLive()) {
            return userInfo.getLiveJumpData();
        } else {
            return userInfo.jumpData;
        }
    }

}
