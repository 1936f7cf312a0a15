/*
 * Reports a click on the background live playback notification as a custom tracking event, tagged
 * with that page, the given button name and a click method.
 */
package com.tencent.qqsports.player.boss

import com.tencent.qqsports.boss.WDKBossStat
import com.tencent.qqsports.common.CApplication

class WDKLiveBgPlayBoss {
    companion object {
        fun trackLiveBgPlayNotificationEvent(btnName: String) {
            val prop = WDKBossStat.obtainProperty()
            WDKBossStat.putKeValueToProperty(prop, "PagesName", "page_background_live")
            WDKBossStat.putKeValueToProperty(prop, "BtnName", btnName)
            WDKBossStat.putKeValueToProperty(prop, "method", "click")
            WDKBossStat.trackCustomEvent(CApplication.getAppContext(), "exp_click_event", null, null, prop)
        }
    }
}
