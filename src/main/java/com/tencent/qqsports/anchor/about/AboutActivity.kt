/*
 * About screen showing the app version, protocol links and an update button whose label follows
 * the upgrade state. The label comes from AnchorAppUpgradeMgr's cached check result. It reads
 * "check" when there is no update, "download" when an update exists but no saved file is found,
 * and "install" when the file is found. A download listener, registered for the activity's
 * lifetime, refreshes the label when an APK finishes. Tapping the logo three times within
 * TRIGGER_TIME_GAP opens the log upload dialog.
 */
package com.tencent.qqsports.anchor.about

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.tencent.qqsports.anchor.R
import com.tencent.qqsports.anchor.initconfig.LogerUploadHelper
import com.tencent.qqsports.anchor.profile.ProfileEntranceItemView
import com.tencent.qqsports.anchor.upgrade.AnchorAppUpgradeMgr
import com.tencent.qqsports.common.CApplication
import com.tencent.qqsports.common.TipsToast
import com.tencent.qqsports.common.util.SystemUtil
import com.tencent.qqsports.components.TitleBarActivity
import com.tencent.qqsports.download.listener.DownloadCheckListener
import com.tencent.qqsports.download.listener.DownloadListener
import com.tencent.qqsports.download.listener.DownloadRequest
import com.tencent.qqsports.download.listener.SimpleDownloadListener
import com.tencent.qqsports.httpengine.datamodel.BaseDataModel
import com.tencent.qqsports.httpengine.datamodel.IDataListener
import com.tencent.qqsports.logger.Loger
import com.tencent.qqsports.upgrade.UpgradeManager
import com.tencent.qqsports.webview.SportsWebviewActivity

/**
 * Description: 关于页
 *
 */
class AboutActivity : TitleBarActivity() {
    companion object {
        /**
         * Maximum span in milliseconds between the first and last of the tracked logo taps for the
         * hidden dialog to open.
         */
        private const val TRIGGER_TIME_GAP = 600L
    }

    /**
     * Sliding window holding the times of the last three logo taps, oldest at index 0.
     */
    private val mHints = LongArray(3)

    private val apkReadyListener: DownloadListener = object : SimpleDownloadListener() {
        override fun onDownloadComplete(// 下载完成，更新检查按钮文案
                url: String?, filePath: String?, md5: String?, speed: Long, size: Long, request: DownloadRequest?) {
            super.onDownloadComplete(url, filePath, md5, speed, size, request)
            updateCheckBtnText()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Paired with the removal in onDestroy, so the upgrade manager stops calling back into
        // this activity once it is gone.
        UpgradeManager.getInstance().addApkDownloadListener(apkReadyListener)
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutId(): Int = R.layout.activity_about

    override fun initViews() {
        super.initViews()
        configureTitleBar(R.string.about)
        val versionTv = findViewById<TextView>(R.id.versionTv)
        versionTv.text = "v" + SystemUtil.getAppVersion()
        findViewById<TextView>(R.id.updateCheckTv).setOnClickListener {
            onClickCheckVersion()
        }
        updateCheckBtnText()
        findViewById<ProfileEntranceItemView>(R.id.softwareItemView).setOnClickListener {
            SportsWebviewActivity.startActivity(this, AboutConstants.URL_SOFTWARE_PROTOCOL, CApplication.getStringFromRes(R.string.software_protocol))
        }
        findViewById<ProfileEntranceItemView>(R.id.privacyItemView).setOnClickListener {
            SportsWebviewActivity.startActivity(this, AboutConstants.URL_PRIVACY_PROTOCOL, CApplication.getStringFromRes(R.string.privacy_protocol))
        }
        findViewById<ProfileEntranceItemView>(R.id.startLiveItemView).setOnClickListener {
            SportsWebviewActivity.startActivity(this, AboutConstants.URL_START_LIVE_PROTOCOL, CApplication.getStringFromRes(R.string.start_live_privacy_protocol))
        }
        findViewById<ImageView>(R.id.appLogoIv).setOnClickListener {// 隐藏功能触发
            onAppLogoClick()
        }
    }

    private fun onAppLogoClick() {// 隐藏功能触发
        Loger.d("TitleBarActivity", "mHints size: " + mHints.size)
        val curTime = System.currentTimeMillis()
        // The window shifts left by one, dropping the oldest tap, and the new time goes at the
        // end. Example: taps at 1000, 1200 and 1500 give 1500 - 1000 = 500 < 600, so the dialog
        // opens; a third tap at 1700 would give 700, and nothing happens. Until three taps have
        // been made, index 0 still holds 0, so the span is the whole current time and never
        // triggers.
        System.arraycopy(mHints, 1, mHints, 0, mHints.size - 1)
        mHints[mHints.size - 1] = curTime
        val duration = mHints[mHints.size - 1] - mHints[0]
        if (duration < TRIGGER_TIME_GAP) {// 在规定时间内完成若干次点击
            LogerUploadHelper.showUploadLogDialog(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        UpgradeManager.getInstance().removeApkDownloadListener(apkReadyListener)
    }

    private fun updateCheckBtnText() {
        val checkVersionPO = AnchorAppUpgradeMgr.getCheckVersionInfo()
        if (UpgradeManager.isHasUpdate(checkVersionPO)) {
            // Whether a file for this URL and MD5 is already saved decides between the download
            // and install labels; a null or empty path counts as not downloaded.
            UpgradeManager.getInstance().checkFileDownloaded(checkVersionPO?.downUrl, checkVersionPO?.packageMd5, object : DownloadCheckListener {
                override fun onGetFilePath(savePath: String?) {
                    findViewById<TextView>(R.id.updateCheckTv).setText(if (savePath.isNullOrEmpty()) R.string.version_check_activity_lable_version_download else R.string.version_check_activity_lable_version_install)
                }
            })
        } else {
            findViewById<TextView>(R.id.updateCheckTv).setText(R.string.version_check_activity_lable_version_check)
        }
    }

    /**
     * 处理检查版本的点击事件
     */
    private fun onClickCheckVersion() {
        val checkVersionPO = AnchorAppUpgradeMgr.getCheckVersionInfo()
        // With a cached update it goes straight to install or upgrade; otherwise it requests a
        // fresh check, but only when the network check passes.
        if (UpgradeManager.isHasUpdate(checkVersionPO)) {
            UpgradeManager.getInstance().checkInstallOrUpgrade(checkVersionPO)
        } else if (SystemUtil.checkAndTipNetwork(CApplication.getStringFromRes(R.string.string_http_data_nonet))) {
            showProgressDialog()
            AnchorAppUpgradeMgr.checkForUpdate(object : IDataListener {
                override fun onDataComplete(model: BaseDataModel<*>, code: Int) {
                    // The label is refreshed first, then the cached info is read again so this
                    // request's result drives the same install-or-upgrade decision as above.
                    updateCheckBtnText()
                    dismissProgressDialog()
                    val checkVersionPO = AnchorAppUpgradeMgr.getCheckVersionInfo()
                    if (UpgradeManager.isHasUpdate(checkVersionPO)) {
                        UpgradeManager.getInstance().checkInstallOrUpgrade(checkVersionPO)
                    } else {
                        TipsToast.getInstance().showTipsText(R.string.version_check_current_is_newest_version)
                    }
                }

                override fun onDataError(model: BaseDataModel<*>, errorKind: Int, errString: String?, httpCode: Int) {
                    // On error only the progress dialog closes and the error text is shown; the
                    // button label is left unchanged.
                    dismissProgressDialog()
                    TipsToast.getInstance().showTipsText(errString)
                }
            })
        }
    }
}
