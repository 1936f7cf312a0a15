/*
 * Builds a feedback page URL from the logged-in user's open id, nickname and avatar URL,
 * recomputed on every read.
 */
package com.tencent.qqsports.anchor.profile

import com.tencent.qqsports.anchor.login.LoginManager
import com.tencent.qqsports.config.FeedbackConfig

class ProfileHelper {

    companion object {
        val yunTuCaoUrl: String
            get() = FeedbackConfig.getYunTuCaoURL(LoginManager.getInstance().openId, LoginManager.getInstance().sdkUserNick, LoginManager.getInstance().sdkUserHeadUrl)
    }
}
