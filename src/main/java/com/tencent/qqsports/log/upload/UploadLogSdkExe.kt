/*
 * Uploads the app's zipped logs through the log upload SDK, and can share a log zip to WeChat as a
 * file message. uploadLogFile lets LogUploadMgr supply the zip path, then builds a parameter map
 * holding the log type and URL-encoded extras. It reports each SDK result to both the caller and
 * LogUploadMgr. shareLogFileToWx also receives a zip path from LogUploadMgr, builds a media
 * message with a scaled icon thumbnail and a file object, and sends it to a chat session. Task IDs
 * take their prefix from UploadLogSdkInit, and before init that prefix part is empty.
 */
package com.tencent.qqsports.log.upload

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXFileObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.qqlive.modules.vb.logupload.IUploadCallback as VbUploadCallback
import com.tencent.qqlive.modules.vb.logupload.LogUploadManager
import com.tencent.qqsports.common.CApplication
import com.tencent.qqsports.common.files.FileProviderUtils
import com.tencent.qqsports.common.toolbox.VersionUtils
import com.tencent.qqsports.common.util.BitmapUtil
import com.tencent.qqsports.logger.LogUploadMgr
import com.tencent.qqsports.logger.Loger
import java.io.File
import java.net.URLEncoder

class UploadLogSdkExe {

    /**
     * Caller-side listener for uploadLogFile; succ is true only on the SDK's success path.
     */
    interface IUploadCallback {
        fun uploadFinish(succ: Boolean)
    }

    companion object {

        const val TAG = "LogUpload"
        /**
         * 日志上报类型
         */
        const val LOG_TYPE_KEY = "sports_log_type"
        /**
         * Sent as text under LOG_TYPE_KEY; for example, LOG_TYPE_PLAY_ERROR goes out as "3".
         */
        const val LOG_TYPE_DEFAULT = 1
        const val LOG_TYPE_FETCH_AUTO_UPLOAD = 2
        const val LOG_TYPE_PLAY_ERROR = 3

        /**
         * 上报日志
         */
        @JvmStatic
        @JvmOverloads
        fun uploadLogFile(callback: IUploadCallback?, logType: Int = LOG_TYPE_DEFAULT, extraMaps: MutableMap<String, String>? = null) {
            // LogUploadMgr builds the zip and hands its path here; uploadFinish runs once for each
            // success or failure report from the upload SDK, and the handler's callback then lets
            // LogUploadMgr remove the zip and show the result.
            LogUploadMgr.uploadLogZipFile(object : LogUploadMgr.IUploadFileHandler {
                override fun uploadFile(file: String, handler: LogUploadMgr.IUploadFileCallback?) {
                    Loger.i(TAG, "log zip file: $file")
                    val files = ArrayList<File>()
                    files.add(File(file))
                    // A fresh map is built, so the encoding below never changes the caller's
                    // extraMaps.
                    val finalMaps = HashMap<String, String>()
                    extraMaps?.run {
                        finalMaps.putAll(this)
                    }
                    // Set after the extras are copied, so a LOG_TYPE_KEY entry in extraMaps is
                    // overwritten by logType.
                    finalMaps[LOG_TYPE_KEY] = logType.toString()
                    // Runs after the log type is added, so every value, the type included, passes
                    // through URLEncoder; "2" stays "2".
                    processExtraMaps(finalMaps)
                    // Only the single zip file is sent, and getTaskId makes a new ID on each call.
                    LogUploadManager.getInstance().uploadFileToNet(files, finalMaps, getTaskId(), object : VbUploadCallback {
                        override fun onUploadSuccess(uploadKey: String, uploadFileCount: Int, currentIndex: Int) {
                            // The caller is told first, then LogUploadMgr gets the same result.
                            callback?.uploadFinish(true)
                            handler?.onUploadResult(true)
                            Loger.d(TAG, "onUploadSuccess, zipName = $uploadKey, total = $uploadFileCount, current = $currentIndex")
                        }

                        override fun onUploadFail(uploadKey: String, currentIndex: Int) {
                            callback?.uploadFinish(false)
                            handler?.onUploadResult(false)
                            Loger.d(TAG, "onUploadFail, zipName = $uploadKey, current = $currentIndex")
                        }
                    })
                }
            })
        }

        private fun processExtraMaps(paramMap: MutableMap<String, String>?) {
            // A null or empty map is left as it is, without logging.
            if (paramMap.isNullOrEmpty()) return
            val iterator = paramMap.iterator()
            while (iterator.hasNext()) {
                val item = iterator.next()
                if (item.value == null) {
                    iterator.remove()
                } else {
                    // Each value is encoded as UTF-8 form text; for example, "a b&c" becomes
                    // "a+b%26c".
                    item.setValue(URLEncoder.encode(item.value, "UTF-8"))
                }
            }
            Loger.d(TAG, "[processExtraMaps], param = $paramMap")
        }

        private fun getTaskId(): String {
            val prefix = UploadLogSdkInit.getLogPrefix() ?: ""
            // For example, prefix "sports" at millis 1000 gives "sports_1000".
            return prefix + "_" + System.currentTimeMillis()
        }

        /**
         * 分享到微信
         */
        const val WX_IMG_WIDTH = 100
        const val WX_IMG_HEIGHT = 100

        const val WECHAT_PACKAGE_NAME = "com.tencent.mm"

        const val SHARE_TITLE = "日志文件"
        const val SHARE_DESC = "ZIP日志文件"
        const val SHARE_TRSACTION_PREFIX = "com.tencent.qqsports."

        fun shareLogFileToWx(appId: String, iconRes: Int) {
            LogUploadMgr.shareLogZipFile(object : LogUploadMgr.IShareLogFileListener {
                override fun onShareLogFile(it: String) {
                    Loger.i(TAG, "share log zip file: $it")
                    doShareWXFile(it, appId, iconRes)
                }
            })
        }

        private fun doShareWXFile(file: String?, appId: String?, iconRes: Int) {
            // A null path ends the share without logging.
            file ?: return
            val wxApi = WXAPIFactory.createWXAPI(CApplication.getAppContext(), appId, true)
            val mediaMsg = createWxMediaMsg(SHARE_TITLE, SHARE_DESC)
            mediaMsg.thumbData = createWxIconThumbData(iconRes)
            mediaMsg.mediaObject = createWxFileMediaObj(wxApi, file)
            // A false return from sendReq is only logged, with no retry and no callback.
            if (!wxApi.sendReq(createWxReq(mediaMsg, SendMessageToWX.Req.WXSceneSession))) {
                Loger.w(TAG, "share log file send failed!")
            }
        }

        fun createWxMediaMsg(title: String?, desc: String?): WXMediaMessage {
            val mediaMsg = WXMediaMessage()
            mediaMsg.title = title
            mediaMsg.description = desc
            return mediaMsg
        }

        private fun createWxReq(mediaMsg: WXMediaMessage?, scene: Int): BaseReq {
            val req = SendMessageToWX.Req()
            // Current millis keep transactions apart; for example, at millis 1000 it is
            // "com.tencent.qqsports.1000".
            req.transaction = SHARE_TRSACTION_PREFIX + System.currentTimeMillis()
            req.message = mediaMsg
            req.scene = scene
            return req
        }

        private fun createWxFileMediaObj(wxApi: IWXAPI, filePath: String?): WXFileObject {
            val fileObj = WXFileObject()
            var realFilePath = filePath
            // The path goes through FileProviderUtils.convertFileUri for the WeChat package only
            // on Nougat or later, and only when the installed app passes checkVersionValid;
            // otherwise the raw path is sent.
            if (VersionUtils.hasNougat() && checkVersionValid(wxApi)) {
                realFilePath = FileProviderUtils.convertFileUri(CApplication.getAppContext(), WECHAT_PACKAGE_NAME, filePath)
            }
            fileObj.filePath = realFilePath
            return fileObj
        }

        private fun createWxIconThumbData(iconRes: Int): ByteArray? {
            // If the resource cannot be decoded, thumbData stays null and the share goes ahead
            // without a thumbnail.
            val sourceBmp = BitmapFactory.decodeResource(CApplication.getRes(), iconRes) ?: return null
            // The icon is scaled to exactly 100 by 100 with filtering, whatever its aspect ratio.
            return BitmapUtil.bmpToByteArray(Bitmap.createScaledBitmap(sourceBmp, WX_IMG_WIDTH, WX_IMG_HEIGHT, true), true)
        }

        private fun checkVersionValid(wxApi: IWXAPI): Boolean {
            // 微信支持通过FileProvider分享文件的最低版本
            return wxApi.wxAppSupportAPI >= 0x27000D00
        }
    }
}
