/*
 * Fetches room info for a room id over HTTP and passes it to a listener. Each call builds a new
 * data model and starts it with refreshData. On success it first replaces LiveQuickCommentMgr's
 * quick comments with the list from the response, then calls the listener. On error the listener
 * gets null. The model opts out of caching.
 */
package com.tencent.qqsports.lvlib.utils

import com.tencent.qqsports.config.URLConstants
import com.tencent.qqsports.httpengine.datamodel.BaseDataModel
import com.tencent.qqsports.httpengine.datamodel.IDataListener
import com.tencent.qqsports.logger.Loger
import com.tencent.qqsports.lvlib.pojo.RoomInfoPO

class RoomInfoHelper {

    companion object {

        private const val TAG = "RoomInfoHelper"

        /**
         * 刷新房间信息
         *
         * @param [roomID] 房间号
         * @param [listener] 回调
         */
        @JvmStatic
        fun refreshRoomInfo(roomID: String?, listener: IRoomInfoListener?) {
            RoomInfoDataModel(roomID, object : IDataListener {
                override fun onDataComplete(data: BaseDataModel<*>?, retCode: Int) {
                    Loger.i(TAG, "-->onDataComplete()--responseData:${data?.responseData}")
                    val dataModel = data as? RoomInfoDataModel
                    // Quick comments are updated before the listener runs, so the listener sees
                    // the new list. A null response or list clears them.
                    LiveQuickCommentMgr.updateQuickComment(dataModel?.getQuickComment())
                    listener?.onGetRoomInfo(dataModel?.responseData)
                }

                override fun onDataError(data: BaseDataModel<*>?, errCode: Int, errMsg: String?, retCode: Int) {
                    Loger.i(TAG, "-->onDataComplete()--data:${data},retCode:${errCode},retMsg:${errMsg}")
                    // The default argument makes roomInfo null here.
                    listener?.onGetRoomInfo()
                }

            }).refreshData()
        }
    }

    /**
     * 房间信息返回回调
     *
     */
    interface IRoomInfoListener {
        fun onGetRoomInfo(roomInfo: RoomInfoPO? = null)
    }

    private class RoomInfoDataModel(private val roomID: String?, listener: IDataListener?): BaseDataModel<RoomInfoPO>(listener) {
        /**
         * A null roomID is concatenated as the text "null".
         */
        override fun getUrl(type: Int): String =  URLConstants.getUrl() + "live/roomInfo?" + "roomID=" + roomID

        override fun getClazz(): Class<*>? = RoomInfoPO::class.java

        override fun isNeedCache(): Boolean = false

        fun getQuickComment(): List<String>? = mResponseData?.quickComment
    }
}
