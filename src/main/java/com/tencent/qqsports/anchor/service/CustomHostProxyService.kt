/*
 * Adapts the host app to a live-streaming SDK by implementing HostProxyInterface and handing out
 * one fixed object per sub-interface, each created once with the service. onCreate must run first:
 * it stores the Context and the "dev_option" preferences that the settings and report objects
 * read, and until then those reads fall back to null handling or false. Feature switches come from
 * named preference stores with per-key defaults, and the click handler writes the float-window
 * switch that the settings object later reads. Login requests fetch the QQSdkInterface from
 * BizEngineMgr's live engine on first use and reuse it until onDestroy.
 */
package com.tencent.qqsports.anchor.service

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.Pair
import android.util.SparseArray
import androidx.core.app.NotificationCompat
import com.tencent.falco.base.libapi.hostproxy.AnchorTagInterface
import com.tencent.falco.base.libapi.hostproxy.AuthInterface
import com.tencent.falco.base.libapi.hostproxy.ClickEventInterface
import com.tencent.falco.base.libapi.hostproxy.HostAppResInterface
import com.tencent.falco.base.libapi.hostproxy.HostChargeCallback
import com.tencent.falco.base.libapi.hostproxy.HostLoginInterface
import com.tencent.falco.base.libapi.hostproxy.HostProxyInterface
import com.tencent.falco.base.libapi.hostproxy.HostReportInterface
import com.tencent.falco.base.libapi.hostproxy.LoginRequestCallback
import com.tencent.falco.base.libapi.hostproxy.LoginResultCallback
import com.tencent.falco.base.libapi.hostproxy.SdkEventInterface
import com.tencent.falco.base.libapi.hostproxy.SdkInfoInterface
import com.tencent.falco.base.libapi.qqsdk.QQLoginCallback
import com.tencent.falco.base.libapi.qqsdk.QQLoginInfo
import com.tencent.falco.base.libapi.qqsdk.QQSdkInterface
import com.tencent.falco.base.libapi.toast.ToastInterface
import com.tencent.falco.utils.DevOptUtil
import com.tencent.falco.utils.SPUtil
import com.tencent.ilive.enginemanager.BizEngineMgr
import com.tencent.ilive.pages.liveprepare.LivePrepareActivity
import com.tencent.qqsports.anchor.R
import com.tencent.qqsports.anchor.helper.LiveAnchorHelper
import com.tencent.qqsports.common.CApplication
import com.tencent.qqsports.logger.Loger
import java.util.HashMap

class CustomHostProxyService : HostProxyInterface {
    /**
     * Despite its name, this object serves getHostAppResInterface: the app name comes from the
     * string resource, the icon is the launcher mipmap, and no background-play notification
     * builder is supplied.
     */
    private val mHostLoginInterface: HostAppResInterface = object : HostAppResInterface {
        override fun getHostAppName(): String {
            return CApplication.getStringFromRes(R.string.app_name)
        }

        override fun getHostAppIconId(): Int {
            return R.mipmap.ic_launcher
        }

        override fun getBackgroundPlayNotificationBuilder(): NotificationCompat.Builder? {
            return null
        }
    }

    /**
     * Set only in onCreate; every preference lookup below turns it into its application context,
     * or passes null while it is unset.
     */
    private var context: Context? = null
    /**
     * Preferences named "dev_option", used only by isBeaconRealTimeDebug; stays null until
     * onCreate.
     */
    private var mSpUtil: SPUtil? = null
    /**
     * Answers SDK feature queries: some are fixed constants, others read a preference store on
     * each call, so a change to a stored value takes effect on the next query without recreating
     * anything.
     */
    private val mSdkInfoInterface: SdkInfoInterface = object : SdkInfoInterface {
        override fun isTestEnv(): Boolean {
            return DevOptUtil.isTestEnv(context)
        }

        override fun isBackgroundPlay(): Boolean {
            // Background play defaults to on: it is off only if "enabled" in the background-play
            // store was saved as false.
            return SPUtil.get(if (context != null) context!!.applicationContext else null, BACKGROUND_PLAY_SP_NAME)
                    .getBoolean(KEY_ENABLED, true)
        }

        override fun showDataArea(): Boolean {
            return true
        }

        override fun giftSortingMethod(): Int {
            return 0
        }

        override fun hideAllDataInFinishPage(): Boolean {
            return true
        }

        override fun stopPlayingWhenRoomActivityStop(): Boolean {
            return true
        }

        override fun isStartLive(): Boolean {
            return true
        }

        override fun isFloatWindowEnabled(): Boolean {
            // Reads the same store and key that onClickCancelAuthFloatPermission sets to false, so
            // after the user declines the permission this returns false instead of the default
            // true.
            return SPUtil.get(if (context != null) context!!.applicationContext else null, FLOAT_WINDOW_SP_NAME)
                    .getBoolean(KEY_ENABLED, true)
        }

        override fun isFloatWindowShowWhenAppInBackground(): Boolean {
            return SPUtil.get(if (context != null) context!!.applicationContext else null, FLOAT_WINDOW_SP_NAME)
                    .getBoolean(KEY_BACKGROUND_ENABLED, true)
        }

        override fun floatWindowPermissionRequestResult(result: Boolean) {
            Loger.i(TAG, "-->floatWindowPermissionRequestResult#result:$result")
        }

        override fun isFloatWindowShowWhenRoomFinish(): Boolean {
            // Unlike the other switches this defaults to false, so the float window is not shown
            // on room finish until the key is saved as true.
            return SPUtil.get(if (context != null) context!!.applicationContext else null, FINISH_FLOATWINDOW_PLAY_SP_NAME)
                    .getBoolean(KEY_ENABLED, false)
        }

        override fun supportAccompanyWatch(): Boolean {
            return false
        }

        override fun disableExternalMiniCard(): Boolean {
            // Uses the "disable" key, not "enabled", so a default of false means the external mini
            // card stays enabled.
            return SPUtil.get(if (context != null) context!!.applicationContext else null, EXTERNAL_MINICARD_CLICK_SP_NAME)
                    .getBoolean(KEY_DISABLE, false)
        }

        override fun isWebActivityShowFloatWindow(): Boolean {
            return true
        }

        override fun aekitResAsyncLoad(): Boolean {
            return true
        }

        override fun useLivePredict(): Boolean {
            return false
        }
    }
    private val hostReportInterface: HostReportInterface = object : HostReportInterface {
        override fun getHostReportData(): Map<String, String>? {
            Loger.i(TAG, "-->hostReportInterface#getHostReportData()--")
            return null
        }

        override fun getHostReportData(s: String): Map<String, String>? {
            return null
        }

        override fun getHostReportPrivateData(eventCode: String, bundle: Bundle): String? {
            Loger.i(TAG, "-->hostReportInterface#getHostReportPrivateData()--eventCode:$eventCode,bundle:$bundle")
            return null
        }

        override fun isBeaconRealTimeDebug(): Boolean {
            // Before onCreate has set mSpUtil this returns false; afterwards it reads
            // "beacon_real_time" from the "dev_option" store, also defaulting to false.
            return if (mSpUtil != null) {
                mSpUtil!!.getBoolean("beacon_real_time", false)
            } else false
        }
    }
    /**
     * Fetched lazily by getQQSdkInterfaceIfNull and kept for reuse; shared by the QQ connect
     * login, refreshLogin and onDestroy.
     */
    private var qqSdkInterface: QQSdkInterface? = null

    private val hostLoginInterface: HostLoginInterface = object : HostLoginInterface {
        // If no QQSdkInterface can be obtained, the login is skipped and the callback is never
        // called, so the caller gets neither success nor failure.
        override fun onQQConnectLogin(callback: LoginResultCallback?) {
            Loger.i(TAG, "-->hostLoginInterface#onQQConnectLogin()--")
            getQQSdkInterfaceIfNull()
            qqSdkInterface?.login(object : QQLoginCallback {
                override fun onSucceed(qqLoginInfo: QQLoginInfo?) {
                    Loger.i(TAG, "-->onQQConnectLogin()#onSucceed()--qqLoginInfo#openID:${qqLoginInfo?.openID}")
                    // Passes the openID and accessToken from the login result to the SDK callback;
                    // either one is null if the SDK reported a null info object.
                    callback?.onLoginSuc(qqLoginInfo?.openID, qqLoginInfo?.accessToken, "YOUR_QQ_APP_ID")
                }

                override fun onFail(errCode: Int, errMsg: String) {
                    Loger.i(TAG, "-->onQQConnectLogin()#onFail()--errCode:$errCode,errMsg:$errMsg")
                    callback?.onLoginFail(errCode, errMsg)
                }
            })
        }

        override fun onParseHostLoginData(loginData: ByteArray): Pair<Int, String>? {
            return null
        }

        // Re-login goes straight to the SDK login, while an invalid login first renews the QQ
        // login through refreshLogin and calls the SDK login only after that succeeds.
        override fun onReLogin() {
            Loger.i(TAG, "-->hostLoginInterface#onReLogin()--")
            LiveAnchorHelper.sdkLogin()
        }

        override fun onLoginInvalid() {
            Loger.i(TAG, "-->hostLoginInterface#onLoginInvalid()--")
            refreshLogin()
        }

        override fun onGetLoginRequestInfo(callback: LoginRequestCallback) {}
    }
    private val sdkEventInterface: SdkEventInterface = object : SdkEventInterface {
        override fun onCoreUILoaded() {}
        override fun onStartLive() {
            Loger.i(TAG, "-->sdkEventInterface#onStartLive()-")
        }

        override fun onExitLive() {
            Loger.i(TAG, "-->sdkEventInterface#onExitLive()-")
        }

        override fun onCreateRoom() {
            Loger.i(TAG, "-->sdkEventInterface#onCreateRoom()-")
        }

        override fun onDestroyRoom() {
            Loger.i(TAG, "-->sdkEventInterface#onDestroyRoom()-")
        }

        override fun onEnterRoomSuccess(roomId: Long, shouldReport: Boolean, shouldLog: Boolean, errMsg: String, session: HashMap<String, Any>) {
            Loger.i(TAG, "-->sdkEventInterface#onEnterRoomSuccess()--roomId:$roomId")
        }

        override fun onEnterRoomFail(roomId: Long, errCode: Int, shouldReport: Boolean, shouldLog: Boolean, errMsg: String, session: HashMap<String, Any>) {
            Loger.i(TAG, "-->sdkEventInterface#onEnterRoomFail()--roomId:$roomId, errCode $errCode")
        }

        override fun onStartEnterRoom(roomId: Long, shouldReport: Boolean, shouldLog: Boolean, errMsg: String, session: HashMap<String, Any>) {
            Loger.i(TAG, "-->sdkEventInterface#onStartEnterRoom()-")
        }

        override fun onTransferWebViewAction(methodName: String, runnable: Runnable?, params: Map<String, String>) {
            Loger.i(TAG, "-->sdkEventInterface#()-methodName:$methodName,params:$params")
        }

        override fun onChargeJump(chargeCallback: HostChargeCallback) {
            Loger.i(TAG, "-->sdkEventInterface#onChargeJump()--chargeCallback:$chargeCallback")
        }

        override fun onLoginSuccess(loginType: Long, openId: String, token: String, errObj: HashMap<String, Any>) {
            Loger.i(TAG, "-->sdkEventInterface#onLoginSuccess()--uid:$loginType, businessId: $openId")
        }

        override fun onLoginFail(loginType: String, errCode: Int, errMsg: String, errObj: HashMap<String, Any>) {
            Loger.i(TAG, "-->sdkEventInterface#onLoginFail()--businessUid:$loginType, errCode: $errCode session: ${getHashMapString(errObj)}")
        }

        override fun onStartLogin(businessUid: String, source: String, sessions: HashMap<String, Any>) {
            Loger.i(TAG, "onStartLogin: businessUid = $businessUid source = $source sessions = ${getHashMapString(sessions)}")
        }

        override fun onFirstFrame(isReplayMode: Boolean, url: String, sessions: HashMap<String, Any>) {
            Loger.i(TAG, "-->sdkEventInterface#onFirstFrame()-session : ${getHashMapString(sessions)}")
        }

        override fun onPlayError(isReplayMode: Boolean, errorCode: Int, msg: String, sessions: HashMap<String, Any>) {
            Loger.i(TAG, "-->sdkEventInterface#onPlayError()-errorCode: $errorCode")
        }

        override fun onBackPressed(): Boolean {
            Loger.i(TAG, "-->sdkEventInterface#onBackPress()-")
            return false
        }

        // Formats a session map for the log lines above: null gives an empty string, and for
        // example {a=1} gives "\nkey = a value = 1\n", one line per entry in the map's iteration
        // order.
        private fun getHashMapString(errObj: HashMap<String, Any>?): String {
            if (errObj == null) {
                return ""
            }

            val sb = StringBuilder()
            sb.append("\n")

            val entries: MutableSet<MutableMap.MutableEntry<String, Any>> = errObj.entries
            for ((key, value) in entries) {
                sb.append("key = ").append(key).append(" ").append("value = ").append(value).append("\n")
            }

            return sb.toString()
        }

        override fun overridePendingTransition(context: Activity?) {}
    }
    private val mClickEventInterface: ClickEventInterface = object : ClickEventInterface {
        override fun onClickRoomAudienceList(context: Context?): Boolean {
            Loger.i(TAG, "-->clickEventInterface#onClickRoomAudienceList()--")
            return false
        }

        // Closing the live-over page starts a new live session from that activity; a null activity
        // does nothing.
        override fun onClickLiveOverClose(activity: Activity?) {
            Loger.i(TAG, "-->clickEventInterface#onClickLiveOverClose()--activity:$activity")
            if (activity != null) {
                LiveAnchorHelper.onStartLive(activity)
            }
        }

        // Reports the back press as handled only when it comes from LivePrepareActivity; any other
        // activity, or null, returns false.
        override fun onLivePrepareBackPressed(activity: Activity?): Boolean {
            Loger.i(TAG, "-->clickEventInterface#onLivePrepareBackPressed()--activity:$activity")
            return activity is LivePrepareActivity
        }

        override fun onClickMiniCardAvatar(targetUid: Long): Boolean {
            Loger.i(TAG, "-->clickEventInterface#onClickMiniCardAvatar()--uid:$targetUid")
            return false
        }

        override fun onClickCancelAuthFloatPermission() {
            // Saves the float-window switch as false so isFloatWindowEnabled returns false from
            // then on, then shows a toast through the live engine's ToastInterface.
            val spUtil = SPUtil.get(if (context != null) context!!.applicationContext else null, FLOAT_WINDOW_SP_NAME)
            spUtil.putBoolean(KEY_ENABLED, false)
            val bizEngine = BizEngineMgr.getInstance().liveEngine
            val toastInterface = bizEngine.getService(ToastInterface::class.java)
            toastInterface.showToast("下次可在设置中开启悬浮窗")
        }
    }

    override fun getAnchorTagInterface(): AnchorTagInterface? {
        return null
    }

    override fun getAuthInterface(): AuthInterface? {
        return null
    }

    override fun getHostAppResInterface(): HostAppResInterface {
        return mHostLoginInterface
    }

    override fun getBizCommitData(scene: HostProxyInterface.BizCommitScene): SparseArray<String>? {
        return null
    }

    override fun getSwitchRoomSessions(roomId: Long, businessId: String, session: HashMap<String, Any>?): HashMap<String, Any>? {
        return null
    }

    override fun getSdkInfoInterface(): SdkInfoInterface {
        // Logging here calls isTestEnv, so each call to this getter also runs DevOptUtil.isTestEnv
        // with the current context.
        Loger.i(TAG, "-->getSdkInfoInterface()--isTestEnv:${mSdkInfoInterface.isTestEnv}")
        return mSdkInfoInterface
    }

    override fun getReportInterface(): HostReportInterface {
        Loger.i(TAG, "-->getReportInterface()--")
        return hostReportInterface
    }

    /**
     * Must run before the settings and report objects are queried, because they read the context
     * and preferences stored here.
     */
    override fun onCreate(host: Context?) {
        Loger.i(TAG, "-->onCreate()--context:$host")
        context = host
        mSpUtil = SPUtil.get(host, "dev_option")
    }

    override fun isUserHostBeacon(): String {
        Loger.i(TAG, "-->isUserHostBeacon()--")
        return "0"
    }

    override fun getLoginInterface(): HostLoginInterface {
        Loger.i(TAG, "-->getLoginInterface()--")
        return hostLoginInterface
    }

    override fun getSdkEventInterface(): SdkEventInterface {
        Loger.i(TAG, "-->getSdkEventInterface()--")
        return sdkEventInterface
    }

    override fun getClickEventInterface(): ClickEventInterface {
        Loger.i(TAG, "-->getClickEventInterface()--")
        return mClickEventInterface
    }

    /**
     * Releases the QQ SDK interface only if a login path fetched it; the field keeps the released
     * reference.
     */
    override fun onDestroy() {
        Loger.i(TAG, "-->onDestroy()--")
        qqSdkInterface?.onDestroy()
    }

    override fun clearEventOutput() {
        Loger.i(TAG, "-->clearEventOutput()--")
    }

    /**
     * Runs from onLoginInvalid; it reuses the shared qqLoginCallback, whose success path starts
     * the SDK login.
     */
    private fun refreshLogin() {
        getQQSdkInterfaceIfNull()
        qqSdkInterface?.login(qqLoginCallback)
    }

    /**
     * Initialized with the other properties when the service is built, so it is already set
     * whenever refreshLogin runs from a login callback; a failure is only logged and the SDK login
     * is not retried.
     */
    private val qqLoginCallback: QQLoginCallback = object : QQLoginCallback {
        override fun onSucceed(qqLoginInfo: QQLoginInfo?) {
            Loger.i(TAG, "-->refreshLogin()#onSucceed()--qqLoginInfo#openID:${qqLoginInfo?.openID}")
            LiveAnchorHelper.sdkLogin()
        }

        override fun onFail(errCode: Int, errMsg: String) {
            Loger.i(TAG, "-->refreshLogin()#onFail()--errCode:$errCode,errMsg:$errMsg")
        }
    }

    /**
     * Looks the service up only while the field is null; if the live engine or the service is
     * missing, the field stays null and the next call tries again.
     */
    private fun getQQSdkInterfaceIfNull() {
        if (qqSdkInterface == null) {
            val bizEngine = BizEngineMgr.getInstance().liveEngine
            qqSdkInterface = bizEngine?.getService(QQSdkInterface::class.java)
        }
    }

    companion object {
        private const val TAG = "CustomHostProxyService"

        /**
         * Preference store names and keys: "enabled" is used in three different stores, so the
         * same key means a different switch depending on the store name it is paired with.
         */
        private const val BACKGROUND_PLAY_SP_NAME = "ilive_background_play"
        private const val KEY_ENABLED = "enabled"
        private const val KEY_DISABLE = "disable"
        private const val KEY_BACKGROUND_ENABLED = "enabled_when_app_background"
        private const val FLOAT_WINDOW_SP_NAME = "ilive_float_window"
        private const val FINISH_FLOATWINDOW_PLAY_SP_NAME = "finish_floatwindow_play_sp_name"
        private const val EXTERNAL_MINICARD_CLICK_SP_NAME = "external_minicard_click_sp_name"
    }
}
