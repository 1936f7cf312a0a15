/*
 * Fetches mini card info for one user in a live room and hands the outcome to a callback.
 * refreshUserInfo copies the IDs as strings into a new MiniCardDataModel and attaches a listener
 * before calling refreshData, so the listener is in place before any result can arrive.
 */
package com.tencent.qqsports.live.common

import com.tencent.qqsports.httpengine.datamodel.BaseDataModel
import com.tencent.qqsports.httpengine.datamodel.IDataListener
import com.tencent.qqsports.lvlib.uicomponent.dialog.MiniCardDataModel
import com.tencent.qqsports.lvlib.uicomponent.dialog.MiniCardInfo

/**
 * desc: 直播相关的工具箱
 */
class LiveHelper {

    companion object {
        /**
         * 刷新指定的用户信息
         */
        @JvmStatic
        fun refreshUserInfo(roomId: Long?, anchorUid: Long?, liveUid: Long?,
                            bzUid: String?, callback: ((Boolean, MiniCardInfo?) -> Unit)?) {
            val dataModel = MiniCardDataModel()
            // A null ID stays null and does not become the text "null"; for example, roomId 123
            // becomes "123".
            dataModel.roomId = roomId?.toString()
            dataModel.anchorUid = anchorUid?.toString()
            dataModel.liveUid = liveUid?.toString()
            dataModel.bzUid = bzUid
            dataModel.setmDataListener(object : IDataListener {
                override fun onDataComplete(dataModel: BaseDataModel<*>?, code: Int) {
                    // Success is reported even when the response data is null, and a model of
                    // another class also yields null info.
                    callback?.invoke(true, (dataModel as? MiniCardDataModel)?.getResponseData())
                }

                override fun onDataError(dataModel: BaseDataModel<*>?, errorCode: Int, msg: String?, extra: Int) {
                    // The error code and message are dropped; the callback only receives false and
                    // null.
                    callback?.invoke(false, null)
                }
            })
            dataModel.refreshData()
        }
    }
}
