/*
 * Settings screen that links its rows to the About, feedback web page, account cancellation and
 * debug screens, and marks the About row with a red point when an update is available. It
 * registers as a red-point listener in initViews and unregisters in onDestroy, and refreshes the
 * red point once right away so the first state does not wait for a change notification. Quick taps
 * on the title are counted, and five in a row flip the persisted debug-mode flag, which shows or
 * hides the debug row.
 */
package com.tencent.qqsports.anchor.profile.settings

import android.view.View

import com.tencent.qqsports.anchor.R
import com.tencent.qqsports.anchor.about.AboutActivity
import com.tencent.qqsports.anchor.about.DebugActivity
import com.tencent.qqsports.anchor.msg.IRedPointListener
import com.tencent.qqsports.anchor.msg.RedPointMgr
import com.tencent.qqsports.anchor.profile.ProfileEntranceItemView
import com.tencent.qqsports.anchor.upgrade.AnchorAppUpgradeMgr
import com.tencent.qqsports.cancelaccount.AccountCancelActivity
import com.tencent.qqsports.common.CApplication
import com.tencent.qqsports.common.TipsToast
import com.tencent.qqsports.components.ActivityHelper
import com.tencent.qqsports.components.TitleBarActivity
import com.tencent.qqsports.config.FeedbackConfig
import com.tencent.qqsports.config.SpConfig
import com.tencent.qqsports.webview.SportsWebviewActivity

class SettingsActivity : TitleBarActivity(), IRedPointListener {
    /**
     * Number of consecutive quick title taps in the current sequence.
     */
    private var clickCnt: Int = 0
    /**
     * Time of the previous title tap. It starts at 0, so the first tap always begins a new
     * sequence.
     */
    private var clickTimeInMs: Long = 0L

    override fun initViews() {
        super.initViews()
        configureTitleBar(R.string.settings)
        // 用于进入调试模式的入口
        titleBar.setOnTitleClickListener(View.OnClickListener {
            openOrCloseMagicMode()
        })
        RedPointMgr.registerRedPointListener(this)
        // Applies the current update state at once, because the listener only fires on later
        // changes.
        onRedPointDataChange()
        findViewById<ProfileEntranceItemView>(R.id.aboutSportsLiveView).setOnClickListener {
            ActivityHelper.startActivity(this, AboutActivity::class.java)
        }
        findViewById<ProfileEntranceItemView>(R.id.reportItemView).setOnClickListener {
            SportsWebviewActivity.startActivityWithoutSupportShare(this,
                    FeedbackConfig.getAiSeeUrl(), CApplication.getStringFromRes(R.string.feed_back_page_title))
        }
        findViewById<ProfileEntranceItemView>(R.id.cancelAccountItemView).setOnClickListener {
            ActivityHelper.startActivity(this, AccountCancelActivity::class.java)
        }
        findViewById<ProfileEntranceItemView>(R.id.debugModeItemView).setOnClickListener {
            ActivityHelper.startActivity(this, DebugActivity::class.java)
        }
        // The debug row's visibility comes from the stored flag, so it survives restarts of this
        // screen.
        updateDebugModeItemView()
    }

    override fun onDestroy() {
        super.onDestroy()
        RedPointMgr.unregisterRedPointListener(this)
    }

    override fun onRedPointDataChange() {
        // The lookup is null-checked, so a notification that finds no row does nothing.
        findViewById<ProfileEntranceItemView>(R.id.aboutSportsLiveView)?.showRedPoint(AnchorAppUpgradeMgr.isHasUpdate())
    }

    private fun updateDebugModeItemView() {
        val showDebug = SpConfig.isShowMagicMode()
        findViewById<ProfileEntranceItemView>(R.id.debugModeItemView).visibility =
                if (showDebug) View.VISIBLE else View.GONE
    }
    /**
     * 快速点击title 5次，调试入口
     */
    private fun openOrCloseMagicMode() {
        val lastClickTime = System.currentTimeMillis()
        // The gap is measured between consecutive taps, not over the whole sequence. For example,
        // taps at 0, 1000, 2000, 2500 and 3000 ms count 1 through 5 and toggle the mode. A gap of
        // 1600 ms or more restarts the count at 1.
        if (lastClickTime - clickTimeInMs >= TRIGGER_MAGIC_MODE_CLICK_TIME_INTERVAL) {
            clickCnt = 1
        } else {
            clickCnt++
            if (clickCnt >= TRIGGER_MAGIC_MODE_CLICK_COUNT) {
                // Reset so that another full run of five quick taps is needed to toggle again.
                clickCnt = 0
                val isOpen = !SpConfig.isShowMagicMode()
                val openText = if (isOpen) "开启调试模式" else "关闭调试模式"
                TipsToast.getInstance().showTipsText(openText)
                // The flag is stored before updateDebugModeItemView reads it back, so this order
                // is required.
                SpConfig.setShowMagicMode(isOpen)
                updateDebugModeItemView()
            }
        }
        // Updated on every tap, whether or not the mode toggled.
        clickTimeInMs = lastClickTime
    }
    override fun getLayoutId(): Int {
        return R.layout.activity_settings
    }

    private companion object {
        private const val TRIGGER_MAGIC_MODE_CLICK_COUNT = 5
        private const val TRIGGER_MAGIC_MODE_CLICK_TIME_INTERVAL = 1600L
    }
}
