/*
 * Offers a two-item list dialog for the app's log file: upload it to a server or share it through
 * Weixin. The listener picks a branch by comparing the selected item's text with the same
 * constants used to build the list, so labels and branches stay in step. Uploading shows a
 * progress dialog that the upload callback closes. Sharing first checks that Weixin is installed.
 */
package com.tencent.qqsports.anchor.initconfig

import com.tencent.qqsports.anchor.R
import com.tencent.qqsports.components.BaseActivity
import com.tencent.qqsports.dialog.MDDialogFragment
import com.tencent.qqsports.dialog.MDDialogInterface
import com.tencent.qqsports.dialog.MDListDialogFragment
import com.tencent.qqsports.log.upload.UploadLogSdkExe
import com.tencent.qqsports.logger.Loger
import com.tencent.qqsports.modules.interfaces.login.LoginModuleMgr

/**
 * 用于日志管理的辅助类
 */
class LogerUploadHelper {
    companion object {
        private const val TAG = "LogerUploadHelper"
        private const val SHARE_TO_WEIXIN = "发送日志到微信"
        private const val UPLOAD_TO_SERVER = "上传到服务器"

        fun showUploadLogDialog(activity: BaseActivity) {
            // A null title, then the two labels in display order.
            val dialog = MDListDialogFragment.newInstance(null, arrayOf(UPLOAD_TO_SERVER, SHARE_TO_WEIXIN))
            dialog.setOnDialogItemSelectedListener(object : MDDialogInterface.OnDialogItemSelectedListener {
                override fun onListItemSelected(dialog: MDDialogFragment?, seq: CharSequence?, pos: Int, id: Int) {
                    when {
                        // Matching is by text, not by pos, so reordering the array needs no change
                        // here.
                        seq == UPLOAD_TO_SERVER -> {
                            Loger.i(TAG, "upload log to server")
                            activity.showProgressDialog()
                            UploadLogSdkExe.uploadLogFile(object : UploadLogSdkExe.IUploadCallback {
                                override fun uploadFinish(isSucc: Boolean) {
                                    // Dismissed on success and on failure alike, because isSucc is
                                    // not checked.
                                    activity.dismissProgressDialog()
                                }
                            })
                        }
                        seq == SHARE_TO_WEIXIN -> {
                            Loger.i(TAG, "share log to weixin")
                            // Nothing is shared unless this check returns true.
                            if (LoginModuleMgr.checkWeixinInstalled(true)) {
                                UploadLogSdkExe.shareLogFileToWx("YOUR_WEIXIN_APP_ID", R.drawable.anchor_app_icon)
                            }
                        }
                    }
                }
            })
            dialog.show(activity.supportFragmentManager)
        }
    }
}
