/*
 * Builds and sends one analytics custom event, exp_click_event, for a pendant that is shown or
 * clicked on the live page. Each public entry point creates a fresh property set and adds its own
 * fields: a text title, or the jump parameter serialized to JSON. It also adds the button name,
 * then passes the set to the shared private method. That method adds the room, user, interaction
 * uid, exp-or-click method and fixed page name. It then appends the link-mic properties and
 * submits the event with the application context.
 */
package com.tencent.qqsports.lvlib.boss

import com.tencent.qqsports.boss.WDKBossStat
import com.tencent.qqsports.common.CApplication
import com.tencent.qqsports.common.gsonutil.GsonUtil
import com.tencent.qqsports.logger.Loger
import com.tencent.qqsports.lvlib.utils.appendLinkMicConnectProperty
import com.tencent.qqsports.servicepojo.jumpdata.AppJumpParam
import java.util.Properties

class WDKLivePendantEvent {

    companion object {
        private const val TAG = "WDKLivePendantEvent"

        fun trackPendantTxtEvent(title: String?, roomId: Long?, uid: String?, uidInteraction: String?,
                                 btnName: String?, isClickEvent: Boolean) {
            Loger.i(TAG, "-->trackPendantTxtEvent()--roomId:$roomId,uid:$uid,isClickEvent:$isClickEvent")
            val properties = WDKBossStat.obtainProperty()
            WDKBossStat.putKeValueToProperty(properties, "title", title)
            WDKBossStat.putKeValueToProperty(properties, "BtnName", btnName)
            appendLinkMicConnectProperty(properties)
            trackPendantEvent(roomId, uid, uidInteraction, isClickEvent, properties)
        }

        fun trackPendantPicEvent(param: AppJumpParam?, roomId: Long?, uid: String?,
                                 uidInteraction: String?, btnName: String?, isClickEvent: Boolean) {
            Loger.i(TAG, "-->trackPendantPicEvent()--roomId:$roomId,uid:$uid,isClickEvent:$isClickEvent")
            val properties = WDKBossStat.obtainProperty()
            // The whole jump parameter is stored as a single JSON string under jumpdata, not as
            // separate keys.
            WDKBossStat.putKeValueToProperty(properties, "jumpdata", GsonUtil.toJson(param))
            WDKBossStat.putKeValueToProperty(properties, "BtnName", btnName)
            trackPendantEvent(roomId, uid, uidInteraction, isClickEvent, properties)
        }

        private fun trackPendantEvent(roomId: Long?, uid: String?, uidInteraction: String?,
                                      isClickEvent: Boolean, properties: Properties) {
            // A null roomId becomes the text "null" here, because Kotlin's toString on a nullable
            // receiver returns that instead of throwing.
            WDKBossStat.putKeValueToProperty(properties, "roomId", roomId.toString())
            WDKBossStat.putKeValueToProperty(properties, "uid", uid)
            WDKBossStat.putKeValueToProperty(properties, "uid_interaction", uidInteraction)
            // isClickEvent chooses the method value: true gives click, and false gives exp for an
            // exposure.
            WDKBossStat.putKeValueToProperty(properties, "method", if (isClickEvent) "click" else "exp")
            WDKBossStat.putKeValueToProperty(properties, "PagesName", "cp_page_live")
            appendLinkMicConnectProperty(properties)
            WDKBossStat.trackCustomEvent(CApplication.getAppContext(), "exp_click_event", false, properties)
        }
    }
}
