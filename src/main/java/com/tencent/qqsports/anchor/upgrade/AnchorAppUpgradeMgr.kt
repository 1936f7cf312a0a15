/*
 * Holds the latest version-check result in a companion-object field and feeds it to the upgrade
 * library. initConfig should run before the other calls: it gives UpgradeConfig callbacks for
 * quitting, the top activity, foreground state, app name and icon, and registers an APK download
 * listener. checkForUpdate posts a check, stores the reply and notifies red-point listeners only
 * when the has-update answer changes. appStartCheck builds on it to start the upgrade flow.
 * isHasUpdate and getCheckVersionInfo read the stored value, so they reflect only the last
 * completed check.
 */
package com.tencent.qqsports.anchor.upgrade

import android.app.Activity
import android.content.Context

import com.tencent.qqsports.anchor.R
import com.tencent.qqsports.anchor.initconfig.AppInitConfig
import com.tencent.qqsports.anchor.msg.RedPointMgr
import com.tencent.qqsports.common.CApplication
import com.tencent.qqsports.common.lifecircle.ActivityManager
import com.tencent.qqsports.common.toolbox.Foreground
import com.tencent.qqsports.download.listener.DownloadRequest
import com.tencent.qqsports.download.listener.SimpleDownloadListener
import com.tencent.qqsports.httpengine.datamodel.BaseDataModel
import com.tencent.qqsports.httpengine.datamodel.IDataListener
import com.tencent.qqsports.logger.Loger
import com.tencent.qqsports.upgrade.UpgradeConfig
import com.tencent.qqsports.upgrade.UpgradeManager
import com.tencent.qqsports.upgrade.pojo.CheckVersionPO

/**
 * 主播端版本升级管理类
 */
class AnchorAppUpgradeMgr {
    companion object {
        private const val TAG = "AnchorAppUpgradeMgr"
        /**
         * Null until a check completes. Each successful check overwrites it, with null when the
         * model is not an AnchorAppVersionCheckModel.
         */
        private var mCheckVersionPo: CheckVersionPO? = null
        /**
         * 初始化配置
         */
        @JvmStatic
        fun initConfig(appContext: Context) {
            UpgradeConfig.init(appContext, object : UpgradeConfig.IUpgradeListener {
                override fun quitApp(): Boolean {
                    // Exits through AppInitConfig and reports true back to the upgrade library.
                    AppInitConfig.exitApp(true)
                    return true
                }

                override fun getActivity(): Activity? {
                    return ActivityManager.getInstance().topActivity
                }

                override fun isAppForground(): Boolean {
                    return Foreground.getInstance().isForeground
                }

                override fun getAppName(): String? {
                    return CApplication.getStringFromRes(R.string.app_name)
                }

                override fun getAppIconRes(): Int {
                    return R.drawable.entry_logo
                }
            })
            // apk 下载结束的一些处理回调
            UpgradeManager.getInstance().addApkDownloadListener(object : SimpleDownloadListener() {
                override fun onDownloadComplete(url: String?, filePath: String?, md5: String?, downloaded: Long, total: Long, request: DownloadRequest?) {
                    super.onDownloadComplete(url, filePath, md5, downloaded, total, request)
                    // Only when the home activity is on top is the finished APK handed to
                    // onApkReadyForInit. On any other screen this listener takes no action.
                    if (ActivityManager.isHomeActivity(ActivityManager.getInstance().topActivity)) {
                        // Reads the force flag from the stored result, and onApkReadyForInit
                        // receives its negation. If no check has stored a result, null is passed
                        // in.
                        val forceUpgrade = UpgradeManager.isForceUpdate(mCheckVersionPo)
                        UpgradeManager.getInstance().onApkReadyForInit(!forceUpgrade)
                    }
                }
            })
        }



        /**
         * APP启动时触发版本检测升级
         */
        @JvmStatic
        fun appStartCheck() {
            Loger.i(TAG, "-->appStartCheck()--")
            checkForUpdate(object :IDataListener {
                override fun onDataComplete(model:BaseDataModel<*>?, retCode:Int) {
                    // The upgrade flow starts only if the check stored a result. Errors are only
                    // logged.
                    mCheckVersionPo?.let {
                        UpgradeManager.getInstance().checkAppUpgrade(it)
                    }
                }

                override fun onDataError( model:BaseDataModel<*>?, retCode:Int,  retMsg:String?,  extra:Int) {
                    Loger.i(TAG, "-->appStartCheck#onDataError()-retCode:$retCode," +
                            "retMsg:$retMsg")
                }
            })
        }

        /**
         * 检测更新
         */
        fun checkForUpdate(listener: IDataListener?) {
            Loger.i(TAG, "-->checkForUpdate()--")
            AnchorAppVersionCheckModel(object : IDataListener {
                override fun onDataComplete(model: BaseDataModel<*>?, retCode: Int) {
                    // Read before the overwrite so the old and new answers can be compared.
                    val oIsHasUpdate = isHasUpdate()
                    mCheckVersionPo = (model as? AnchorAppVersionCheckModel)?.responseData
                    val nIsHasUpdate = isHasUpdate()
                    Loger.i(TAG, "-->checkForUpdate()--oIsHasUpdate:" +
                            "$oIsHasUpdate,nIsHasUpdate:$nIsHasUpdate")
                    // Example: false before and true after sends one notification, while true
                    // before and true after sends none.
                    if (nIsHasUpdate != oIsHasUpdate) { //升级状态变化更新Profile的红点
                        RedPointMgr.INSTANCE.notifyRedPointChange()
                    }
                    // The caller's listener runs after the store, so it already sees the new
                    // result through getCheckVersionInfo and isHasUpdate.
                    listener?.onDataComplete(model, retCode)
                }

                override fun onDataError(model: BaseDataModel<*>?, retCode: Int, retMsg: String?, extra: Int) {
                    Loger.i(TAG, "-->checkForUpdate#onDataError()-retCode:$retCode," +
                            "retMsg:$retMsg")
                    listener?.onDataError(model, retCode, retMsg, extra)
                }
            }).refreshData()
        }

        /**
         * 获取version信息
         */
        fun getCheckVersionInfo(): CheckVersionPO? {
            return mCheckVersionPo
        }

        /**
         * 是否有版本更新
         */
        @JvmStatic
        fun isHasUpdate(): Boolean {
            return UpgradeManager.isHasUpdate(mCheckVersionPo)
        }
    }
}
