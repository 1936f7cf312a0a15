/*
 * Developer debug screen with entries for a crash-report test page, log upload, a Stetho toggle,
 * live dev options and network environment switching. The environment switcher builds one TextView
 * per value in URLConstants.ENV_INT_LIST inside a container. Tapping one saves the choice in
 * HttpSpConfig, updates the subtitle and reapplies the HTTP environment config. The Stetho toggle
 * flips the saved flag, refreshes its subtitle and tells OkHttpEngine its configuration changed.
 */
package com.tencent.qqsports.anchor.about

import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.tencent.ilive.commonpages.devoption.DevOptionActivity
import com.tencent.qqsports.anchor.R
import com.tencent.qqsports.anchor.initconfig.LogerUploadHelper
import com.tencent.qqsports.anchor.profile.ProfileEntranceItemView
import com.tencent.qqsports.common.CApplication
import com.tencent.qqsports.components.ActivityHelper
import com.tencent.qqsports.components.TitleBarActivity
import com.tencent.qqsports.config.URLConstants
import com.tencent.qqsports.httpengine.HttpEngineConfig
import com.tencent.qqsports.httpengine.HttpSpConfig
import com.tencent.qqsports.logger.Loger
import com.tencent.qqsports.okhttp.OkHttpEngine

/**
 * Description: 调试页
 *
 */
class DebugActivity : TitleBarActivity() {
    companion object {
        private const val TAG = "DebugActivity"
    }

    override fun getLayoutId(): Int = R.layout.activity_debug

    override fun initViews() {
        super.initViews()
        configureTitleBar(R.string.developer_debug)
        findViewById<ProfileEntranceItemView>(R.id.testBuglyCrashReport).setOnClickListener {
            ActivityHelper.startActivity(this, BuglyCrashReportActivity::class.java)
        }
        findViewById<ProfileEntranceItemView>(R.id.uploadLog2Pecker).setOnClickListener {
            LogerUploadHelper.showUploadLogDialog(this)
        }
        findViewById<ProfileEntranceItemView>(R.id.profile_stetho).setOnClickListener {
            changeStethoEnableStatus()
        }
        refreshStethoEnableStatus()
        findViewById<ProfileEntranceItemView>(R.id.liveDebugModeView).setOnClickListener {
            ActivityHelper.startActivity(this, DevOptionActivity::class.java)
        }
        val envInt = HttpSpConfig.getEnvState()
        // Writes the stored value back unchanged, so at startup this only fills the subtitle; the
        // HTTP environment is not reapplied here.
        updateNetSetting(envInt, URLConstants.envName(envInt))
        // Cleared first so that running initViews again does not duplicate the environment items.
        findViewById<LinearLayout>(R.id.netEnvContainer).removeAllViews()
        URLConstants.ENV_INT_LIST.forEach { it ->
            Loger.d(TAG, "-->initViews()--it:$it")
            // Each item spans the full width and is as tall as a profile entry row.
            findViewById<LinearLayout>(R.id.netEnvContainer).addView(getNewNetEnvItem(it, URLConstants.envName(it)), ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CApplication.getDimensionPixelSize(R.dimen.profile_entrance_item_height)))
        }
        val netItemViewCnt = findViewById<LinearLayout>(R.id.netEnvContainer).childCount
        Loger.d(TAG, "-->initViews()--netItemViewCnt:$netItemViewCnt")
    }

    private fun updateNetSetting(netEnvInt: Int, txt: String?) {
        Loger.d(TAG, "-->updateNetSetting()--netEnvInt:$netEnvInt,txt:$txt")
        findViewById<ProfileEntranceItemView>(R.id.netSettingsView).fillSubTitle(txt)
        HttpSpConfig.setEnvState(netEnvInt)
    }

    private fun getNewNetEnvItem(netEnvInt: Int, text: String?): TextView {
        return TextView(this).apply {
            this.text = text
            gravity = Gravity.CENTER
            setOnClickListener {
                updateNetSetting(netEnvInt, text)
                // 重设环境
                HttpEngineConfig.setHttpEnv(URLConstants.envConfig(HttpSpConfig.getEnvState()))
            }
        }
    }

    private fun changeStethoEnableStatus() {
        // The flag is saved before the subtitle is refreshed, because refreshStethoEnableStatus
        // reads it back from HttpSpConfig.
        HttpSpConfig.setStethoEnableState(!HttpSpConfig.isStethoEnabled())
        refreshStethoEnableStatus()
        OkHttpEngine.getInstance().onConfigurationChanged()
    }

    private fun refreshStethoEnableStatus() {
        val stethoEnableText = if (HttpSpConfig.isStethoEnabled()) "打开" else "关闭"
        findViewById<ProfileEntranceItemView>(R.id.profile_stetho).fillSubTitle(stethoEnableText)
    }
}
