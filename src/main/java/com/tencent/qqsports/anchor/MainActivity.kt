/*
 * Entry screen that gates the live-start flow behind the privacy policy. On view setup it checks
 * the stored agreement flag. If the user already agreed, it waits 300 ms and forwards to
 * LiveAnchorHelper.onStartLive. Otherwise it shows the privacy dialog. Accepting stores the flag,
 * runs privacy-dependent setup, then runs InitInMainProcessTask asynchronously and forwards only
 * once that finishes. Exiting quits the app.
 */
package com.tencent.qqsports.anchor

import com.tencent.qqsports.anchor.helper.LiveAnchorHelper
import com.tencent.qqsports.anchor.initconfig.AppInitConfig
import com.tencent.qqsports.common.toolbox.AsyncOperationUtil
import com.tencent.qqsports.common.util.FragmentHelper
import com.tencent.qqsports.common.util.UiThreadUtil
import com.tencent.qqsports.logger.Loger
import com.tencent.qqsports.privacy.PrivacyWebViewDialogFragment

class MainActivity : BaseActivity() {
    companion object {
        private const val TAG = "MainActivity"
        private const val FRAGMENT_TAG_PRIVACY_DIALOG = "FRAGMENT_TAG_PRIVACY_DIALOG"
    }

    override fun initView() {
        super.initView()
        if (PrivacyWebViewDialogFragment.getHasAgreedPrivacyPolicy()) {
            UiThreadUtil.postDelay(object : Runnable {
                override fun run() {
                    Loger.i(TAG, "-->onCreate()--splash->try to start live")
                    startForward()
                }
            }, 300)
        } else {
            Loger.i(TAG, "-->onCreate()--splash->show privacy dialog")
            showPrivacyPolicyDialog()
        }
    }

    private fun startForward() {
        Loger.i(TAG, "-->startForward()--")
        LiveAnchorHelper.onStartLive(this)
    }

    private fun showPrivacyPolicyDialog() {
        Loger.i(TAG, "-->showPrivacyPolicyDialog()--")
        val privacyDialog = PrivacyWebViewDialogFragment.newInstance()
        privacyDialog.setOnDismissLister(null)
        privacyDialog.setDismissOnConfigChange(false)
        // The dialog cannot be dismissed by back press or an outside tap, so the user must choose
        // either exit or accept.
        privacyDialog.setCancelable(false)
        privacyDialog.setOperationListener(object : PrivacyWebViewDialogFragment.IOperationListener {
            override fun onClickExitBtn() {
                QQSportsLiveApplication.exitApp()
            }

            override fun onClickOkBtn() {
                // Once stored, later launches take the delayed path in initView and never show
                // this dialog again.
                PrivacyWebViewDialogFragment.setHasAgreedPrivacyPolicy(true)
                AppInitConfig.initPrivacyRelated()
                // On this path, forwarding happens only in the completion callback, so the live
                // flow starts after main-process init has finished.
                AsyncOperationUtil.asyncOperation(InitInMainProcessTask, object : AsyncOperationUtil.AsyncOperationListener<Unit> {
                    override fun onOperationComplete(resp: Unit?) {
                        startForward()
                    }
                })
            }
        })
        FragmentHelper.showFragmentDialog(supportFragmentManager, privacyDialog, FRAGMENT_TAG_PRIVACY_DIALOG)
    }

    override fun getLayoutRes(): Int = R.layout.activity_main

    override fun enableBackPressed(): Boolean = false
}
