/*
 * Drives the anchor profile screen: initView wires the title bar, entrance rows and logout once,
 * then each onResume checks verification status through the start-live service and re-requests
 * withdrawable income. Income results come back through the IDataListener callbacks, and both the
 * success and the error callback re-render the withdraw view from WithdrawDataModel, so they share
 * one display route. Red-point state comes from RedPointMgr, registered in initView and released
 * in onDestroy. Views are looked up by id on every property access rather than cached, and the
 * head section reads straight from LoginManager's current user info.
 */
package com.tencent.qqsports.anchor.profile

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.tencent.falco.base.libapi.imageloader.ImageLoaderInterface
import com.tencent.ilive.LiveSDK
import com.tencent.ilive.enginemanager.BizEngineMgr
import com.tencent.ilivesdk.startliveserviceinterface.StartLiveApplyCallback
import com.tencent.ilivesdk.startliveserviceinterface.StartLiveServiceInterface
import com.tencent.ilivesdk.startliveserviceinterface.model.LiveApplyInfo
import com.tencent.ilivesdk.startliveserviceinterface.model.LiveApplyRoomInfo
import com.tencent.qqsports.anchor.BaseActivity
import com.tencent.qqsports.anchor.R
import com.tencent.qqsports.anchor.login.LoginManager
import com.tencent.qqsports.anchor.msg.IRedPointListener
import com.tencent.qqsports.anchor.msg.RedPointMgr
import com.tencent.qqsports.anchor.profile.settings.SettingsActivity
import com.tencent.qqsports.anchor.upgrade.AnchorAppUpgradeMgr
import com.tencent.qqsports.common.CApplication
import com.tencent.qqsports.components.ActivityHelper
import com.tencent.qqsports.components.titlebar.TitleBar
import com.tencent.qqsports.config.FeedbackConfig
import com.tencent.qqsports.httpengine.datamodel.BaseDataModel
import com.tencent.qqsports.httpengine.datamodel.IDataListener
import com.tencent.qqsports.logger.Loger
import com.tencent.qqsports.lvlib.utils.LiveUriUtils
import com.tencent.qqsports.webview.SportsWebviewActivity

class ProfileActivity : BaseActivity(), IRedPointListener, WithdrawView.IOnWithdrawClickListener, IDataListener {
    /**
     * Resolved lazily by checkIdentify on first use and reused afterwards; it stays null if the
     * user engine or service is unavailable, and then no verification check runs.
     */
    private var startLiveService: StartLiveServiceInterface? = null
    /**
     * Created with this activity as its listener, so its results come back through onDataComplete
     * and onDataError below.
     */
    private val withdrawModel = WithdrawDataModel(this)
    private val titleBar get() = findViewById<TitleBar>(R.id.titleBar)
    private val withdrawView get() = findViewById<WithdrawView>(R.id.withdrawView)
    private val verifyItemView get() = findViewById<ProfileEntranceItemView>(R.id.verifyItemView)
    private val settingsItemView get() = findViewById<ProfileEntranceItemView>(R.id.settingsItemView)
    private val feedbackItemView get() = findViewById<ProfileEntranceItemView>(R.id.feedbackItemView)
    private val logoutTv get() = findViewById<TextView>(R.id.logoutTv)
    private val userHeadImg get() = findViewById<ImageView>(R.id.userHeadImg)
    private val verifyIconIv get() = findViewById<ImageView>(R.id.verifyIconIv)
    private val userNameTv get() = findViewById<TextView>(R.id.userNameTv)
    private val userIdTv get() = findViewById<TextView>(R.id.userIdTv)

    override fun getLayoutRes(): Int {
        return R.layout.activity_profile
    }

    override fun enableBackPressed(): Boolean {
        return false
    }

    override fun initView() {
        super.initView()
        titleBar.apply {
            setTitle("")
            setHomeActionAsBack(object : TitleBar.TitleBarPerform {
                override fun performAction(view: View?) {
                    finish()
                }
            })
        }
        // Registering and then calling onRedPointDataChange directly syncs the settings row with
        // the current upgrade flag instead of waiting for the next change notification.
        RedPointMgr.registerRedPointListener(this)
        onRedPointDataChange()
        updateHeadPart()
        withdrawView.clickListener = this
        // Provisional listener; once checkIdentify reports back in onResume it is replaced by one
        // that only opens the auth page for unverified users.
        verifyItemView.setOnClickListener {
            LiveSDK.openAuthWeb(this)
        }
        settingsItemView.setOnClickListener {
            ActivityHelper.startActivity(this, SettingsActivity::class.java)
        }
        feedbackItemView.setOnClickListener {
            SportsWebviewActivity.startActivityWithoutSupportShare(this,
                    FeedbackConfig.getAiSeeUrl(),
                    CApplication.getStringFromRes(R.string.feed_back_page_title))
        }
        logoutTv.setOnClickListener {
            onLogoutClick()
        }
    }

    override fun onResume() {
        super.onResume()
        Loger.i(TAG, "->onResume()")
        // Runs on every resume so the subtitle and click behaviour follow the latest verification
        // result; a true result shows the verified string in gray, a false one shows the
        // not-verified string in red.
        checkIdentify { hasIdentify ->
            val (titleStrId, colorResId) = if (hasIdentify) R.string.identity_verified to R.color.gray
            else R.string.identity_none_verify to R.color.red
            verifyItemView?.fillSubTitle(CApplication.getStringFromRes(titleStrId), CApplication.getColorFromRes(colorResId))
            verifyItemView?.setOnClickListener {
                if (!hasIdentify) {
                    LiveSDK.openAuthWeb(this)
                }
            }
        }
        // Income is re-fetched on each resume, so returning from WithdrawActivity refreshes the
        // shown amount.
        refreshWithdrawReq()
    }

    override fun onDestroy() {
        super.onDestroy()
        RedPointMgr.unregisterRedPointListener(this)
    }

    private fun updateHeadPart() {
        // Without a logged-in user nothing is updated and the views keep their previous content.
        val userInfo = LoginManager.getInstance().sdkUserInfo ?: return
        BizEngineMgr.getInstance().getLiveEngine().getService(ImageLoaderInterface::class.java)?.displayImage(userInfo.headUrl, userHeadImg)
        verifyIconIv.setImageResource(LiveUriUtils.getIdentifyRes(userInfo.headUrl))
        userNameTv?.text = userInfo.nick
        userIdTv?.text = "ID:${userInfo.explicitUid}"
    }

    private fun onLogoutClick() {
        val manager = LoginManager.getInstance()
        manager.logout()
        updateHeadPart()
        LoginManager.startLoginPage(this, false)
        finish()
    }

    /**
     * Uses a live-apply request with room type 0 as a probe: the callback receives true on success
     * and on every failure except the one code handled in onFail. If the service cannot be
     * obtained, the callback is never invoked.
     */
    private fun checkIdentify(callback: ((Boolean) -> Unit)? = null) {
        Loger.i(TAG, "->checkIdentify()-")
        if (startLiveService == null) {
            startLiveService = BizEngineMgr.getInstance().getUserEngine()?.getService(StartLiveServiceInterface::class.java)
        }
        val info = LiveApplyInfo()
        info.roomType = 0
        startLiveService?.applyLive(info, object : StartLiveApplyCallback {
            override fun onSuccess(roomInfo: LiveApplyRoomInfo?) {
                Loger.i(TAG, "->checkIdentify()-onSuccess()-liveRoomInfo:$roomInfo")
                callback?.invoke(true)
            }

            override fun onFail(failCode: Int, errMsg: String?) {
                Loger.i(TAG, "->checkIdentify()-onFail()-failCode:$failCode,errMsg:$errMsg")
                // only fail code 1004 is treated as not verified
                callback?.invoke(failCode != 1004)
            }
        })
    }

    private fun updateWithdrawInfo() {
        // getShowCashCnt falls back to a placeholder when no income has parsed, so this can be
        // called after errors too.
        withdrawView.updateCashCnt(withdrawModel.getShowCashCnt())
    }

    override fun onRedPointDataChange() {
        settingsItemView?.showRedPoint(AnchorAppUpgradeMgr.isHasUpdate())
    }

    override fun onWithdrawProtocolClick() {
        SportsWebviewActivity.startActivityWithoutSupportShare(this, WITHDRAW_PROTOCOL_URL, WITHDRAW_PROTOCOL_TITLE)
    }

    override fun onWithdrawClick() {
        WithdrawActivity.startActivity(this, WITHDRAW_H5_URL)
    }

    /**
     * The type check filters out callbacks from any other data model that reports to this
     * listener.
     */
    override fun onDataComplete(dataModel: BaseDataModel<*>?, dataType: Int) {
        (dataModel as? WithdrawDataModel)?.run { updateWithdrawInfo() }
    }

    /**
     * On failure the view is still refreshed with whatever the model can derive, which is the
     * placeholder when no income has parsed.
     */
    override fun onDataError(dataModel: BaseDataModel<*>?, retCode: Int, retMsg: String?, dataType: Int) {
        Loger.i(TAG, "-->onDataError()-retCode:$retCode,retMsg:$retMsg")
        (dataModel as? WithdrawDataModel)?.run { updateWithdrawInfo() }
    }

    private fun refreshWithdrawReq() {
        val userInfo = LoginManager.getInstance().sdkUserInfo
        withdrawModel.refreshReq(userInfo?.uid)
    }

    private companion object {
        private const val TAG = "ProfileActivity"

        private const val WITHDRAW_PROTOCOL_TITLE = "分成规则"
        private const val WITHDRAW_PROTOCOL_URL = "https://rules.example/agpV2/live-revenue-sharing"
        private const val WITHDRAW_H5_URL = "https://pay.example/sports/h5/income.html?_wv=16777216"
    }
}
