/*
 * Sets up the live streaming SDK for a broadcaster and walks the user through app login, a welcome
 * check and SDK login before the live page opens. Control enters through onCreate, which starts
 * SDK init with nothing queued, or through onStartLive, which goes through try2StartLive. That
 * method reads the shared init status and does one of three things: it starts init with the live
 * start queued, queues the start on checkResult, or starts at once. startLive then sends the user
 * to the login page, the welcome page or SDK login, and the SDK login result runs the action held
 * on sdkLoginCallback. All state sits in the companion: the init status, the login reason and
 * single pending-action slots, so a newer request replaces an older queued one.
 */
package com.tencent.qqsports.anchor.helper

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import com.tencent.falco.base.libapi.hostproxy.HostProxyInterface
import com.tencent.falco.base.libapi.log.LogSdkServiceInterface
import com.tencent.falco.base.libapi.login.LoginInfo
import com.tencent.falco.base.libapi.login.LoginRequest
import com.tencent.falco.base.libapi.login.LoginType
import com.tencent.falco.base.libapi.login.NoLoginObserver
import com.tencent.falco.base.libapi.qqsdk.QQSdkInterface
import com.tencent.falco.base.libapi.wxsdk.WxSdkInterface
import com.tencent.ilive.LiveConfig
import com.tencent.ilive.LiveSDK
import com.tencent.ilive.StartLiveConfig
import com.tencent.ilive.base.bizmodule.BizModulesConfig
import com.tencent.ilive.base.component.CustomComponentConfig
import com.tencent.ilive.base.page.PageType
import com.tencent.ilive.linkmiccomponent_interface.LinkMicComponent
import com.tencent.ilive.linkmicoperatecomponent_interface.LinkMicOperateComponent
import com.tencent.ilive.sharecomponent_interface.ShareComponent
import com.tencent.ilive.uicomponent.inputcomponent_interface.InputComponent
import com.tencent.ilive.uicomponent.minicardcomponent_interface.MiniCardComponent
import com.tencent.ilivesdk.floatheartservice_interface.FloatHeartServiceInterface
import com.tencent.ilivesdk.livestartcustomerconfigservice_interface.LiveStartCusConfServiceInterface
import com.tencent.ilivesdk.uicustomservice_interface.UICustomServiceInterface
import com.tencent.livesdk.accountengine.SdkLoginCallback
import com.tencent.livesdk.soentry.ICheckResult
import com.tencent.qqsports.anchor.bizmodules.CustomPrepareModulesBuilder
import com.tencent.qqsports.anchor.bizmodules.CustomRoomBizModuleBuilder
import com.tencent.qqsports.anchor.data.BeautyMaterialGenerator
import com.tencent.qqsports.anchor.data.FilterMaterialGenerator
import com.tencent.qqsports.anchor.data.MagicMaterialGenerator
import com.tencent.qqsports.anchor.linkmic.component.CustomLinkMicComponentBuilder
import com.tencent.qqsports.anchor.login.LoginActivity
import com.tencent.qqsports.anchor.login.LoginManager
import com.tencent.qqsports.anchor.MainActivity
import com.tencent.qqsports.anchor.newcomponent.CustomAnchorInfoCreateBuilder
import com.tencent.qqsports.anchor.newcomponent.CustomLinkMicOperateBuilder
import com.tencent.qqsports.anchor.newcomponent.CustomPrepareUpperLeftComponent
import com.tencent.qqsports.anchor.newcomponent.CustomPrepareUpperLeftCreateBuilder
import com.tencent.qqsports.anchor.service.CustomHostProxyBuilder
import com.tencent.qqsports.anchor.service.CustomQQSdkBuilder
import com.tencent.qqsports.anchor.service.CustomUICustomServiceBuilder
import com.tencent.qqsports.anchor.service.CustomWxSdkBuilder
import com.tencent.qqsports.anchor.welcome.WelcomeActivity
import com.tencent.qqsports.common.CApplication
import com.tencent.qqsports.common.lifecircle.ActivityManager
import com.tencent.qqsports.common.util.SystemUtil
import com.tencent.qqsports.logger.Loger
import com.tencent.qqsports.lvlib.LiveSdkConfig
import com.tencent.qqsports.lvlib.LiveSdkInitStatus
import com.tencent.qqsports.lvlib.LiveSdkLoginReason
import com.tencent.qqsports.lvlib.service.CustomLogSdkServiceBuilder
import com.tencent.qqsports.lvlib.service.sportsbroadcast.SportsBroadcastServiceBuilder
import com.tencent.qqsports.lvlib.uicomponent.CustomAnchorInfoComponent
import com.tencent.qqsports.lvlib.uicomponent.CustomInputComponentBuilder
import com.tencent.qqsports.lvlib.uicomponent.component.ContributionAnchorAuthBuilder
import com.tencent.qqsports.lvlib.uicomponent.component.CustomOnlineCntAndPendantBuilder
import com.tencent.qqsports.lvlib.uicomponent.component.CustomWatermarkBuilder
import com.tencent.qqsports.lvlib.uicomponent.component.ICustomChatComponent
import com.tencent.qqsports.lvlib.uicomponent.component.IOnlineCntAndPendantComponent
import com.tencent.qqsports.lvlib.uicomponent.component.IWatermarkComponent
import com.tencent.qqsports.lvlib.uicomponent.contribution.IContributionAuthComponent
import com.tencent.qqsports.lvlib.uicomponent.dialog.CustomMiniCardComponentBuilder
import com.tencent.qqsports.lvlib.uicomponent.distancebroadcast.CustomDistanceBroadcastComponent
import com.tencent.qqsports.lvlib.uicomponent.distancebroadcast.CustomDistanceBroadcastCreateBuilder
import com.tencent.qqsports.lvlib.uicomponent.message.CustomChatComponentBuilder
import com.tencent.qqsports.lvlib.uicomponent.share.CustomShareBuilder

class LiveAnchorHelper {
    companion object {
        private const val TAG = "LiveAnchorHelper"

        /**
         * Moves to INIT_ING on any progress report, then to INIT_SUCCESS or back to NOT_INIT when
         * result arrives; try2StartLive picks its branch from this value.
         */
        private var LIVE_SDK_INIT_STATUS: LiveSdkInitStatus? = LiveSdkInitStatus.NOT_INIT

        /**
         * doSdkLogin registers this with the SDK after each login call. It records a reason and
         * opens the login page only when a top activity exists and the reason is GUEST or
         * TICKET_EXPIRED; any other reason, or no top activity, only logs.
         */
        private val noLoginObserver = NoLoginObserver { noLoginReason ->
            val topActivity = ActivityManager.getInstance().topActivity
            Loger.i(
                TAG, "-->noLoginObserver#noLoginReason:$noLoginReason,topActivity:$topActivity"
            )
            if (topActivity != null) {
                if (noLoginReason == NoLoginObserver.NoLoginReason.GUEST) {
                    LOGIN_REASON = LiveSdkLoginReason.GUEST
                    LoginManager.startLoginPage(topActivity)
                } else if (noLoginReason == NoLoginObserver.NoLoginReason.TICKET_EXPIRED) {
                    LOGIN_REASON = LiveSdkLoginReason.TICKET_EXPIRED
                    LoginManager.startLoginPage(topActivity)
                }
            }
        }

        /**
         * Starts as NONE and is written only by noLoginObserver, which records why the login page
         * was opened; it is public so other code can read that reason.
         */
        var LOGIN_REASON: LiveSdkLoginReason = LiveSdkLoginReason.NONE

        /**
         * One shared callback serves every SDK login. Each doSdkLogin call overwrites both pending
         * slots, so only the latest request's actions can run.
         */
        private val sdkLoginCallback = object : SdkLoginCallback {

            // Both slots are cleared after either outcome, so each action runs at most once and a
            // repeated callback finds nothing to run.
            var pendingActionOnLoginSuccess: ((LoginInfo?) -> Unit)? = null

            var pendingActionOnLoginFail: ((code: Int, msg: String?) -> Unit)? = null

            override fun onSucceed(loginInfo: LoginInfo?) {
                Loger.i(TAG, "-->sdkLoginCallback#onSucceed()--loginInfo:$loginInfo")
                pendingActionOnLoginSuccess?.invoke(loginInfo)
                pendingActionOnLoginSuccess = null
                pendingActionOnLoginFail = null
            }

            override fun onFail(code: Int, msg: String?) {
                Loger.i(TAG, "-->sdkLoginCallback#onFail()--code:$code,msg:$msg")
                pendingActionOnLoginFail?.invoke(code, msg)
                pendingActionOnLoginFail = null
                pendingActionOnLoginSuccess = null
            }
        }

        /**
         * Passed to LiveSDK.initSync. It holds at most one runnable, which runs only after a
         * successful init.
         */
        private val checkResult = object : ICheckResult {

            // initLiveSdk overwrites this with its argument, which may be null, and try2StartLive
            // overwrites it while init is running; either way, an earlier queued start is dropped.
            var pendingRunnableWhenInitSuccess: Runnable? = null

            override fun progress(url: String?, percent: Int) {
                Loger.i(TAG, "-->checkResult#progress()--url:$url,percent:$percent")
                LIVE_SDK_INIT_STATUS = LiveSdkInitStatus.INIT_ING
                // A progress report keeps the queued action, which result runs on success.
            }

            // On failure the status goes back to NOT_INIT and the queued runnable is thrown away
            // unrun, so the next try2StartLive starts init again.
            override fun result(success: Boolean, msg: String?) {
                Loger.i(TAG, "-->checkResult#result()--success:$success,msg:$msg")
                LIVE_SDK_INIT_STATUS = if (success) {
                    LiveSdkInitStatus.INIT_SUCCESS
                } else {
                    LiveSdkInitStatus.NOT_INIT
                }

                if (success) {
                    pendingRunnableWhenInitSuccess?.run()
                }
                // Cleared after both outcomes, so a later result cannot replay an old start.
                pendingRunnableWhenInitSuccess = null
            }
        }

        /**
         * Ends only the SDK session; the app account kept by LoginManager is not touched here.
         */
        @JvmStatic
        fun doSdkLogout() {
            LiveSDK.logout()
        }

        /**
         * Starts init with no queued action, so a later onStartLive usually finds INIT_ING or
         * INIT_SUCCESS and does not start init a second time.
         */
        @JvmStatic
        fun onCreate() {
            initLiveSdk()
        }

        /**
         * Has no body; nothing set up in onCreate is released here.
         */
        fun onDestroy() {

        }

        @JvmStatic
        fun onStartLive(context: Context) {

            // Sets up the filter, beauty and magic effect materials before any live page is
            // requested.
            FilterMaterialGenerator.initFilterEffect()
            BeautyMaterialGenerator.initBeautyEffect(context)
            MagicMaterialGenerator.initMagicEffect(context)

            // 删除开播页ui中电商的入口
            LiveSDK.userEngine.getService(LiveStartCusConfServiceInterface::class.java).apply {
                setCommodityEnabled(false)
                setGoodsUrl(null)
            }

            // The source string is passed unchanged into LiveSDK.startLive through this config.
            val startConfig = StartLiveConfig().apply {
                source = "com.tecent.qqsports.anchor"
            }
            // The prepare template page chosen here is the one whose upper-left component and
            // business modules initLiveSdk registers.
            try2StartLive(context, PageType.LIVE_PREPARE_TEMPLATE, startConfig)
        }

        /**
         * Defers the start until init has succeeded. For example, if onCreate already set the
         * status to INIT_ING, the start becomes checkResult's runnable and runs inside
         * result(true).
         */
        private fun try2StartLive(
            context: Context,
            pageType: PageType,
            startConfig: StartLiveConfig,
        ) {
            Loger.i(
                TAG, """-->try2StartLive()--
                |LIVE_SDK_INIT_STATUS:$LIVE_SDK_INIT_STATUS
                |pageType:$pageType
                |context:$context""".trimMargin()
            )

            when (LIVE_SDK_INIT_STATUS) {
                // The status stays NOT_INIT until a progress or result callback arrives, so a
                // second call in that window starts another init and replaces the queued start.
                LiveSdkInitStatus.NOT_INIT -> {
                    initLiveSdk {
                        startLive(context, pageType, startConfig)
                    }
                }
                LiveSdkInitStatus.INIT_ING -> {
                    checkResult.pendingRunnableWhenInitSuccess = Runnable {
                        startLive(context, pageType, startConfig)
                    }
                }
                LiveSdkInitStatus.INIT_SUCCESS -> {
                    startLive(context, pageType, startConfig)
                }
              else -> {}
            }
        }

        /**
         * Logged-out users are sent to the login page, logged-in users who have not seen the
         * welcome page are sent there, and only users past both checks reach SDK login.
         */
        fun startLive(
            context: Context,
            pageType: PageType,
            startConfig: StartLiveConfig,
        ) {
            val instance = LoginManager.getInstance()
            if (instance.isLogined()) {
                if (WelcomeActivity.isHasKnown()) {
                    doSdkLoginOnUserLogined(context, pageType, startConfig)
                } else {
                    WelcomeActivity.startActivity(context)
                }
            } else {
                LoginManager.startLoginPage(context, false)
            }
        }

        /**
         * Passes no actions, so it also clears any success or failure action that an earlier start
         * had queued on sdkLoginCallback.
         */
        fun sdkLogin() {
            doSdkLogin()
        }

        /**
         * Builds the actions that run after the SDK login: on success it opens the live page, and
         * on failure it drops the app login so the user can sign in again by hand.
         */
        private fun doSdkLoginOnUserLogined(
            context: Context,
            pageType: PageType,
            startConfig: StartLiveConfig,
        ) {
            val startLiveSuccessAction: (loginInfo: LoginInfo?) -> Unit = {
                Loger.i(
                    TAG, """-->startLive()#startLiveSuccessAction--
                        |loginInfo:$it
                        |context:$context""".trimMargin()
                )
                LiveSDK.startLive(context, pageType.value, startConfig)
                if (context is AppCompatActivity) {
                    // Only AppCompatActivity contexts are checked. MainActivity stays open, any
                    // other such activity is finished after the live page launches, and a plain
                    // Context is left alone.
                    if (context is MainActivity) {
                        Loger.i(TAG, "-->startLiveSuccessAction()--MainActivity-")
                    } else {
                        Loger.i(TAG, "-->startLiveSuccessAction()--not MainActivity-finish")
                        context.finish()
                    }
                }
            }

            // Logs the user out of the app account and then opens the login activity, so the next
            // attempt begins with a fresh app login.
            val startLiveFailAction: (code: Int, msg: String?) -> Unit = { code, msg ->
                Loger.i(
                    TAG, """-->startLive()#startLiveFailAction--
                        |code:$code
                        |msg:$msg
                        |context:$context
                        |finally CLEAR LOGIN INFO,guide user login manually""".trimMargin()
                )
                LoginManager.getInstance().logout()
                LoginActivity.startActivity(context, false)
            }
            doSdkLogin(startLiveSuccessAction, startLiveFailAction)
        }

        /**
         * Builds the SDK login request from the app login. QQ is checked before WX, so a user
         * logged in with both logs in to the SDK as QQ; with neither, the request stays a guest
         * login with no account id or token filled in.
         */
        private fun doSdkLogin(
            startLiveSuccessAction: ((loginInfo: LoginInfo?) -> Unit)? = null,
            startLiveFailAction: ((code: Int, msg: String?) -> Unit)? = null,
        ) {
            var loginType = LoginType.GUEST
            var openId = ""
            var accessToken = ""
            var appId = ""
            if (LoginManager.getInstance().isQQLogined()) {
                loginType = LoginType.QQ
                openId = LoginManager.getInstance().getOpenId()
                accessToken = LoginManager.getInstance().getAccessToken()
                appId = "YOUR_QQ_APP_ID"
            } else if (LoginManager.getInstance().isWxLogined()) {
                loginType = LoginType.WX
                openId = LoginManager.getInstance().getOpenId()
                accessToken = LoginManager.getInstance().getAccessToken()
                appId = "YOUR_WX_APP_ID"
            }
            val request = LoginRequest()
            request.loginType = loginType
            request.appid = appId
            request.id = openId
            request.token = accessToken
            request.initOpenSDK = true
            Loger.i(
                TAG, """-->doSdkLogin()--
                |loginType:${request.loginType}
                |appid:${request.appid}
                |id:${request.id}
            """.trimMargin()
            )
            // The slots are filled before LiveSDK.login, so a callback that fires during that call
            // still finds them.
            sdkLoginCallback.pendingActionOnLoginSuccess = startLiveSuccessAction
            sdkLoginCallback.pendingActionOnLoginFail = startLiveFailAction
            LiveSDK.login(request, sdkLoginCallback)
            // The observer is registered again on every login call, after the login request has
            // been sent.
            LiveSDK.setNoLoginObserver(noLoginObserver)
        }

        /**
         * Builds the full SDK config: base ids and flags, the pending runnable handed to
         * checkResult, service builders, and the UI components and business modules for the
         * prepare and anchor-room pages. Only after that does it call initSync with checkResult.
         * Because the runnable is stored before initSync runs, a result that arrives during
         * initSync can still run it.
         */
        private fun initLiveSdk(
            pendingRunnableWhenInitSuccess: Runnable? = null,
        ) {
            // 基础服务配置
            val liveConfig = LiveConfig().apply {
                /** 业务appId */
                appid = "YOUR_APP_ID"
                /** wns appId */
                wns_appid = 0
                /** 客户端类型 */
                clientType = 1065234
                /** qq sdk分配的应用id */
                opensdk_appid = 0
                /** rtc appId */
                rtcAppId = 0
                /** 直播场景 */
                sdkType = LiveConfig.SDKType.ANCHOR
                /** 版本号 */
                versionCode = SystemUtil.getVersionCode()
                /** 渠道号 */
                channelID = SystemUtil.getInstallChannel()
                isDebug = false
                /** true:开启loadSo */
                isRelease = true
                /** true：打开TPPlatform */
                initTpplatform = true
                /** false 关闭播放器日志打印**/
                isHoldPlayerLog = false
                // The cloud id and licence are read from the application context, not from a
                // caller's context, so init does not depend on any one activity.
                tCloudId =  LiveSdkConfig.getTxyAppId(CApplication.getAppContext())
                tCloudLice = LiveSdkConfig.getTxyLicence(CApplication.getAppContext())
                // SDK初始化结果回调
                LiveAnchorHelper.checkResult.pendingRunnableWhenInitSuccess = pendingRunnableWhenInitSuccess
            }

            // 业务服务注册
            liveConfig.serviceConfig.apply {
                /** hostProxy业务方实现服务 */
                add(HostProxyInterface::class.java, CustomHostProxyBuilder())
                /** 注册QQSdk* */
                add(QQSdkInterface::class.java, CustomQQSdkBuilder())
                /** 注册WxSdk* */
                add(WxSdkInterface::class.java, CustomWxSdkBuilder())
                /** 注册UICustom **/
                add(UICustomServiceInterface::class.java, CustomUICustomServiceBuilder())
                /** 赛事悬浮窗跳转添加注册 **/
                add(FloatHeartServiceInterface::class.java, SportsBroadcastServiceBuilder())

                // The log service builder is registered with the other services, so the SDK logs
                // through it from init onward.
                add(LogSdkServiceInterface::class.java, CustomLogSdkServiceBuilder())
            }

            // 获取UI组件注册配置
            liveConfig.uiConfig.apply {

                //注册准备页左上角组件
                CustomComponentConfig().run {
                    // Ties the custom upper-left component to the prepare template page only.
                    add(CustomPrepareUpperLeftComponent::class.java, CustomPrepareUpperLeftCreateBuilder::class.java)
                    addComponentConfig(PageType.LIVE_PREPARE_TEMPLATE.value, this)
                }

                //注册准备页业务模块
                BizModulesConfig().run {
                    // Replaces the prepare page's business modules with
                    // CustomPrepareModulesBuilder for that page key.
                    add(PageType.LIVE_PREPARE_TEMPLATE.value,
                        CustomPrepareModulesBuilder()
                    )
                    addModulesTempConfig(PageType.LIVE_PREPARE_TEMPLATE.value, this)
                }

                // 注册主播直播间UI组件
                addComponentConfig(PageType.LIVE_ROOM_ANCHOR.value, getLiveRoomAnchorComponentConfig())

                // 替换为我们自己的直播间业务模块
                BizModulesConfig().run {
                    // Swaps in CustomRoomBizModuleBuilder as the business modules for the anchor
                    // room page.
                    add(PageType.LIVE_ROOM_ANCHOR.value, CustomRoomBizModuleBuilder())
                    addModulesTempConfig(PageType.LIVE_ROOM_ANCHOR.value, this)
                }
            }

            //进行初始化
            LiveSDK.initSync(CApplication.getAppContext(), liveConfig, checkResult)
        }

        /**
         * Builds a new config on each call that maps eleven component interfaces to their custom
         * builder classes for the anchor room page; initLiveSdk registers the result under
         * LIVE_ROOM_ANCHOR.
         */
        private fun getLiveRoomAnchorComponentConfig(): CustomComponentConfig {
            val customComponentConfig = CustomComponentConfig()

            customComponentConfig.apply {
                add(CustomDistanceBroadcastComponent::class.java, CustomDistanceBroadcastCreateBuilder::class.java)
                add(ICustomChatComponent::class.java, CustomChatComponentBuilder::class.java)
                add(IContributionAuthComponent::class.java, ContributionAnchorAuthBuilder::class.java)
                add(CustomAnchorInfoComponent::class.java, CustomAnchorInfoCreateBuilder::class.java)
                add(MiniCardComponent::class.java, CustomMiniCardComponentBuilder::class.java)
                add(ShareComponent::class.java, CustomShareBuilder::class.java)
                add(InputComponent::class.java, CustomInputComponentBuilder::class.java)
                add(IOnlineCntAndPendantComponent::class.java, CustomOnlineCntAndPendantBuilder::class.java)
                add(IWatermarkComponent::class.java, CustomWatermarkBuilder::class.java)
                add(LinkMicOperateComponent::class.java, CustomLinkMicOperateBuilder::class.java)
                add(LinkMicComponent::class.java, CustomLinkMicComponentBuilder::class.java)
            }
            // Returns the same object that apply filled in, so every add above is part of the
            // returned config.
            return customComponentConfig
        }
    }
}
