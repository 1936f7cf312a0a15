/*
 * Fetches one user's mini card details as MiniCardInfo from the live userInfo endpoint. Callers
 * set the id fields before a request, and getReqMapParams sends only those that are non-null, then
 * logs the map. clickFrom is held here but never added to the request. Responses are not cached,
 * and resetResponseData passes null data to onRefreshNewData.
 */
package com.tencent.qqsports.lvlib.uicomponent.dialog

import com.tencent.ilive.uicomponent.minicardcomponent_interface.MiniCardClickFrom
import com.tencent.qqsports.config.URLConstants
import com.tencent.qqsports.httpengine.datamodel.BaseDataModel
import com.tencent.qqsports.logger.Loger

/**
 *
 * 用户微卡详情数据拉取
 */
class MiniCardDataModel : BaseDataModel<MiniCardInfo>() {
    var roomId: String? = null
    var anchorUid: String? = null
    var liveUid: String? = null
    var bzUid: String? = null
    var clickFrom: MiniCardClickFrom? = null

    override fun getUrl(initiative: Int): String? {
        return URLConstants.getUrl() + "live/userInfo"
    }

    override fun getReqMapParams(method: Int): Map<String?, String?>? {
        // LinkedHashMap keeps keys in insertion order. Null ids are left out rather than sent
        // empty: with only roomId "r1" set, the map is {roomId=r1}.
        return LinkedHashMap<String?, String?>().apply {
            roomId?.let{ put("roomId", it) }
            anchorUid?.let { put("anchorUid", it) }
            liveUid?.let { put("liveUid", it) }
            bzUid?.let { put("bzUid", it) }
        }.also {
            Loger.i(TAG, "-->getReqMapParams()--map:$it")
        }
    }

    fun resetResponseData() {
        onRefreshNewData(null, null)
    }

    override fun isNeedCache(): Boolean {
        return false
    }

    companion object {
        private const val TAG = "MiniCardDataModel"
    }
}
