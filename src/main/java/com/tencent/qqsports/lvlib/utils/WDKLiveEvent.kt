/*
 * Builds and sends live-room analytics events. Each public function gets a fresh Properties object
 * from WDKBossStat and fills it with keys. Fixed keys such as PagesName "cp_page_live" go in
 * beside caller values such as roomId, uid and BtnName. The object is then sent through
 * trackCustomEvent, under "exp_click_event" or "sports_userpath_analysis_step", or through
 * trackEiEvent. Most functions call appendLinkMicConnectProperty just before sending, which adds
 * "isconnect" from the LiveLinkMicInfo singleton. trackInfluenceExpEvent and
 * trackUnReadBtnExpClick skip that call. Functions without a context parameter use CApplication's
 * app context, and the logged-in uid comes from LoginModuleMgr.
 */
package com.tencent.qqsports.lvlib.utils

import android.content.Context
import com.tencent.qqsports.boss.WDKBossStat
import com.tencent.qqsports.common.CApplication
import com.tencent.qqsports.logger.Loger
import com.tencent.qqsports.modules.interfaces.login.LoginModuleMgr
import java.util.Properties

/**
 * Description: 直播中的WDK上报
 *
 */
private const val TAG = "WDKLiveEvent"

/**
 * 直播间浮动点赞点击埋点
 *
 * @param context Context?
 * @param roomId Long?
 * @param uid String?
 * @param isBottomFloatClick Boolean
 */
fun trackLiveFloatHeartClick(context: Context?, roomId: Long?, uid: String?, isBottomFloatClick: Boolean) {
    // Every event starts from its own property object, so keys from one event cannot carry into
    // the next.
    val properties: Properties = WDKBossStat.obtainProperty()
    WDKBossStat.putKeValueToProperty(properties, "PagesName", "cp_page_live")
    WDKBossStat.putKeValueToProperty(properties, "method", "click")
    // The flag picks the BtnName: true reports "cell_like_bottom" and false reports "cell_like".
    // The method stays "click" either way.
    WDKBossStat.putKeValueToProperty(properties, "BtnName", if (isBottomFloatClick) "cell_like_bottom" else "cell_like")
    // Kotlin's nullable toString turns a null roomId into the text "null", so the key is still
    // written. trackAnchorViewClickEvent uses a safe call instead and passes null through.
    WDKBossStat.putKeValueToProperty(properties, "roomId", roomId.toString())
    // Here uid comes from the caller, not from LoginModuleMgr as in the follow and close events.
    WDKBossStat.putKeValueToProperty(properties, "uid", uid)
    // Called last, so isconnect reflects the link-mic state at the moment the event is sent.
    appendLinkMicConnectProperty(properties)
    WDKBossStat.trackCustomEvent(context, "exp_click_event", false, properties)
}

/**
 * 直播间关注按钮点击埋点
 *
 * @param context Context?
 * @param eiPageName String?
 * @param isRoomVideo Boolean
 * @param roomId String?
 * @param uid String?
 * @param module 模块名
 */
fun trackAttendBtnExpClick(context: Context?, eiPageName: String?, isRoomVideo: Boolean, roomId: String?, uid: String?, module: String? = "floating") {
    // module falls back to "floating" only when the argument is omitted. An explicit null is
    // passed on as null.
    val properties = WDKBossStat.obtainProperty()
    WDKBossStat.putKeValueToProperty(properties, "module", module)
    WDKBossStat.putKeValueToProperty(properties, "BtnName", "cell_follow")
    // scene is "anchor" for a room video and "user" otherwise.
    WDKBossStat.putKeValueToProperty(properties, "scene", if (isRoomVideo) "anchor" else "user")
    WDKBossStat.putKeValueToProperty(properties, "PagesName", "cp_page_live")
    WDKBossStat.putKeValueToProperty(properties, "roomId", roomId)
    // The logged-in user goes under uid, and the caller's uid goes under uid_interaction.
    WDKBossStat.putKeValueToProperty(properties, "uid", LoginModuleMgr.getUid())
    WDKBossStat.putKeValueToProperty(properties, "uid_interaction", uid)
    appendLinkMicConnectProperty(properties)
    // Sent as an EI event with the caller's page name and null as the second argument. No "method"
    // key is set on this path.
    WDKBossStat.trackEiEvent(context, null, eiPageName, properties)
}

/**
 * 直播间进入埋点
 *
 * @param context Context?
 * @param roomId Long?
 * @param uid String?
 * @param uidInteraction String?
 */
fun trackLiveRoomPvEvent(context: Context?, roomId: Long?, uid: String?, uidInteraction: String?) {
    // Logs the raw inputs before any conversion, so a null roomId shows here as null.
    Loger.i(TAG, "-->trackLiveRoomPvEvent()--roomId:$roomId,uid:$uid,uidInteraction:$uidInteraction")
    val properties: Properties = WDKBossStat.obtainProperty()
    WDKBossStat.putKeValueToProperty(properties, "PagesName", "cp_page_live")
    WDKBossStat.putKeValueToProperty(properties, "roomId", roomId.toString())
    WDKBossStat.putKeValueToProperty(properties, "uid", uid)
    WDKBossStat.putKeValueToProperty(properties, "uid_interaction", uidInteraction)
    appendLinkMicConnectProperty(properties)
    // Uses the user-path event name rather than "exp_click_event", with no BtnName or method key.
    WDKBossStat.trackCustomEvent(context, "sports_userpath_analysis_step", false, properties)
}

/**
 * 直播间关注按钮曝光/点击事件上报
 *
 * @param context Context?
 * @param roomId Long?
 * @param uid String?
 * @param uidInteraction String?
 * @param isClickEvent Boolean
 */
fun trackLiveRoomFollowBtnEvent(context: Context?, roomId: Long?, uid: String?, uidInteraction: String?, isClickEvent: Boolean = true) {
    // isClickEvent defaults to true, so callers that leave it out report "click". Passing false
    // reports exposure as "exp".
    Loger.i(TAG, "-->trackLiveRoomFollowBtnEvent()--roomId:$roomId,uid:$uid,uidInteraction:$uidInteraction,isClickEvent:$isClickEvent")
    val properties: Properties = WDKBossStat.obtainProperty()
    WDKBossStat.putKeValueToProperty(properties, "roomId", roomId.toString())
    WDKBossStat.putKeValueToProperty(properties, "uid", uid)
    WDKBossStat.putKeValueToProperty(properties, "uid_interaction", uidInteraction)
    WDKBossStat.putKeValueToProperty(properties, "BtnName", "cell_follow")
    WDKBossStat.putKeValueToProperty(properties, "method", if (isClickEvent) "click" else "exp")
    WDKBossStat.putKeValueToProperty(properties, "PagesName", "cp_page_live")
    appendLinkMicConnectProperty(properties)
    WDKBossStat.trackCustomEvent(context, "exp_click_event", false, properties)
}

/**
 * Reports the live room's close button with BtnName "cell_close". The uid comes from the login
 * module.
 */
fun trackCloseBtnExpClick(context: Context?, eiPageName: String?, roomId: String?, module: String? = null) {
    val properties = WDKBossStat.obtainProperty()
    // The module key is written only when a module is given. Events without one carry no module
    // key at all.
    if (module != null) {
        WDKBossStat.putKeValueToProperty(properties, "module", module)
    }
    WDKBossStat.putKeValueToProperty(properties, "BtnName", "cell_close")
    WDKBossStat.putKeValueToProperty(properties, "PagesName", "cp_page_live")
    WDKBossStat.putKeValueToProperty(properties, "roomId", roomId)
    WDKBossStat.putKeValueToProperty(properties, "uid", LoginModuleMgr.getUid())
    if (module != null) {
        WDKBossStat.putKeValueToProperty(properties, "module", module)
    }
    appendLinkMicConnectProperty(properties)
    WDKBossStat.trackEiEvent(context, null, eiPageName, properties)
}

/**
 * 影响力认证徽标曝光事件
 *
 * @param roomId Long?
 * @param uid String?
 */
fun trackInfluenceExpEvent(roomId: Long?, uid: String?) {
    // Takes no context and sends through the app context. This event adds no isconnect key.
    Loger.i(TAG, "-->trackInfluenceExpEvent()--roomId:$roomId,uid:$uid")
    val properties: Properties = WDKBossStat.obtainProperty()
    WDKBossStat.putKeValueToProperty(properties, "roomId", roomId.toString())
    WDKBossStat.putKeValueToProperty(properties, "uid", uid)
    WDKBossStat.putKeValueToProperty(properties, "BtnName", "cell_verified")
    // The method is fixed to "exp", so this function only ever reports exposure of the
    // "cell_verified" badge.
    WDKBossStat.putKeValueToProperty(properties, "method", "exp")
    WDKBossStat.putKeValueToProperty(properties, "PagesName", "cp_page_live")
    WDKBossStat.trackCustomEvent(CApplication.getAppContext(), "exp_click_event", false, properties)
}

fun trackCommentEvent(roomId: Long?, uid: String?, cmtType: String?, isClickEvent: Boolean) {
    // Reports a click or exposure on a comment control inside the live room.
    Loger.i(TAG, "-->trackQuickCommentEvent()--roomId:$roomId,uid:$uid,isClickEvent:$isClickEvent")
    val properties: Properties = WDKBossStat.obtainProperty()
    WDKBossStat.putKeValueToProperty(properties, "roomId", roomId.toString())
    WDKBossStat.putKeValueToProperty(properties, "uid", uid)
    // BtnName is the caller's cmtType, so one function serves every comment button type.
    WDKBossStat.putKeValueToProperty(properties, "BtnName", cmtType)
    WDKBossStat.putKeValueToProperty(properties, "method", if (isClickEvent) "click" else "exp")
    WDKBossStat.putKeValueToProperty(properties, "PagesName", "cp_page_live")
    appendLinkMicConnectProperty(properties)
    WDKBossStat.trackCustomEvent(CApplication.getAppContext(), "exp_click_event", false, properties)
}

/**
 * Reports a contribution button's click or exposure. The caller supplies module and BtnName, and
 * roomId is already a String, so it is passed as is.
 */
fun trackContributionBtn(roomId: String?, uidInteraction: String?, module: String?, btnName: String?, isClickEvent: Boolean) {
    val properties: Properties = WDKBossStat.obtainProperty()
    WDKBossStat.putKeValueToProperty(properties, "roomId", roomId)
    // uid is the logged-in user, and the viewed user goes under uid_interaction.
    WDKBossStat.putKeValueToProperty(properties, "uid", LoginModuleMgr.getUid())
    WDKBossStat.putKeValueToProperty(properties, "uid_interaction", uidInteraction)
    WDKBossStat.putKeValueToProperty(properties, "module", module)
    WDKBossStat.putKeValueToProperty(properties, "BtnName", btnName)
    WDKBossStat.putKeValueToProperty(properties, "method", if (isClickEvent) "click" else "exp")
    WDKBossStat.putKeValueToProperty(properties, "PagesName", "cp_page_live")
    appendLinkMicConnectProperty(properties)
    WDKBossStat.trackCustomEvent(CApplication.getAppContext(), "exp_click_event", false, properties)
}

/**
 * 未读消息按钮曝光/点击打点事件
 *
 * @param roomId String?
 * @param isClickEvent Boolean
 */
fun trackUnReadBtnExpClick(roomId: String?, isClickEvent: Boolean) {
    // module "bullet" and BtnName "cell_bullet_new" are fixed. No isconnect key is appended for
    // this event.
    val properties: Properties = WDKBossStat.obtainProperty()
    WDKBossStat.putKeValueToProperty(properties, "roomId", roomId)
    WDKBossStat.putKeValueToProperty(properties, "uid", LoginModuleMgr.getUid())
    WDKBossStat.putKeValueToProperty(properties, "PagesName", "cp_page_live")
    WDKBossStat.putKeValueToProperty(properties, "module", "bullet")
    WDKBossStat.putKeValueToProperty(properties, "BtnName", "cell_bullet_new")
    WDKBossStat.putKeValueToProperty(properties, "method", if (isClickEvent) "click" else "exp")
    WDKBossStat.trackCustomEvent(CApplication.getAppContext(), "exp_click_event", false, properties)
}

/**
 * 直播间浮动小卡片点击事件
 * @param eiPageName String
 * @param btnName String
 * @param scene String
 * @param roomId String
 * @param uidInteraction String
 */
fun trackMiniCardBtnEvent(eiPageName: String?, btnName: String?, scene: String?, roomId: String?, uidInteraction: String?) {
    // scene is taken from the caller here, not derived from a flag as in trackAttendBtnExpClick.
    val properties = WDKBossStat.obtainProperty()
    WDKBossStat.putKeValueToProperty(properties, "PagesName", "cp_page_live")
    WDKBossStat.putKeValueToProperty(properties, "module", "floating")
    WDKBossStat.putKeValueToProperty(properties, "BtnName", btnName)
    WDKBossStat.putKeValueToProperty(properties, "scene", scene)
    WDKBossStat.putKeValueToProperty(properties, "roomId", roomId)
    WDKBossStat.putKeValueToProperty(properties, "uid", LoginModuleMgr.getUid())
    WDKBossStat.putKeValueToProperty(properties, "uid_interaction", uidInteraction)
    appendLinkMicConnectProperty(properties)
    // Sent through the app context, so this works from places that hold no Context.
    WDKBossStat.trackEiEvent(CApplication.getAppContext(), null, eiPageName, properties)
    // Logged after sending, so the output shows the complete set of keys, including isconnect.
    Loger.d(TAG, "-->trackMiniCardBtnEvent()-properties:$properties")
}

/**
 * 连麦用户点击连麦主播热区
 *
 * @param eiPageName String
 * @param roomId Long?
 * @param uidInteractive Long?
 */

fun trackLinkMicAnchorViewClickEvent(eiPageName: String?, roomId: Long?, uidInteractive: Long?, isClickEvent: Boolean = true) {
    // Delegates with module "connect", so every link-mic anchor event carries that module value.
    trackAnchorViewClickEvent(eiPageName, roomId, uidInteractive, "connect", isClickEvent)
}

fun trackAnchorViewClickEvent(eiPageName: String?, roomId: Long?, uidInteractive: Long?, module: String? = null, isClickEvent: Boolean = true) {
    val properties = WDKBossStat.obtainProperty()
    WDKBossStat.putKeValueToProperty(properties, "PagesName", "cp_page_live")
    if (module != null) {
        WDKBossStat.putKeValueToProperty(properties, "module", module)
    }
    // BtnName receives the eiPageName argument. The EI page name passed on at the send step is
    // always the fixed "click".
    WDKBossStat.putKeValueToProperty(properties, "BtnName", eiPageName)
    // method is the only key that tells exposure ("exp") from click ("click"), because the send
    // step does not change with isClickEvent.
    WDKBossStat.putKeValueToProperty(properties, "method", if (isClickEvent) "click" else "exp")
    // The safe call keeps a null roomId as null rather than the text "null".
    WDKBossStat.putKeValueToProperty(properties, "roomId", roomId?.toString())
    WDKBossStat.putKeValueToProperty(properties, "uid", LoginModuleMgr.getUid())
    WDKBossStat.putKeValueToProperty(properties, "uid_interaction", uidInteractive?.toString())
    appendLinkMicConnectProperty(properties)
    // trackEiEvent receives "click" whether isClickEvent is true or false.
    WDKBossStat.trackEiEvent(CApplication.getAppContext(), null, "click", properties)
    Loger.d(TAG, "-->trackLinkMicAnchorViewClickEvent()-properties:$properties")
}

/**
 * 连麦扩展字段是否连麦
 *
 * @param prop Properties?
 */
fun appendLinkMicConnectProperty(prop: Properties?) {
    // A null property object is ignored, so nothing is written and no error is raised.
    if (prop != null) {
        val linkMicInfo: LiveLinkMicInfo = LiveLinkMicInfo.getInstance()
        // Maps the link-mic state to a string flag. For example, while the user is linked,
        // isLinkedMic() is true and "isconnect" becomes "1"; otherwise it becomes "0".
        val isConnect = if (linkMicInfo.isLinkedMic()) "1" else "0"
        WDKBossStat.putKeValueToProperty(prop, "isconnect", isConnect)
    }
}
