/*
 * Fetches a user's income for the given live uid and turns it into display text. refreshReq stores
 * the uid and then triggers the request, so getUrl builds the query from the uid just stored.
 */
package com.tencent.qqsports.anchor.profile

import com.tencent.qqsports.config.URLConstants
import com.tencent.qqsports.httpengine.datamodel.BaseDataModel
import com.tencent.qqsports.httpengine.datamodel.IDataListener
import com.tencent.qqsports.logger.Loger

class WithdrawDataModel(listener: IDataListener): BaseDataModel<WithdrawPO>(listener) {
    private var liveUid: Long? = null

    override fun getUrl(param: Int): String? {
        return URLConstants.getUrl() + "live/userIncome?liveUid=$liveUid"
    }

    override fun getClazz(): Class<*>? {
        return WithdrawPO::class.java
    }

    override fun isNeedCache(): Boolean {
        return false
    }

    fun getShowCashCnt(): String {
        // Income arrives as a string; for example "12.5" parses to 12.5 and formats as "12.50",
        // while null or unparseable text leaves the "--" placeholder.
        val income = responseData?.income?.toFloatOrNull()
        var ret = INCOME_PLACE_HOLDER
        income?.let {
            try {
                ret = String.format(INCOME_FORMAT, income)
            } catch (e: Exception) {
                Loger.e(TAG, "-->getShowCashCnt()-Exception:$e")
            }
        }
        return ret
    }

    fun refreshReq(uid: Long?) {
        liveUid = uid
        refreshData()
    }

    private companion object {
        private const val TAG = "WithdrawDataModel"

        private const val INCOME_PLACE_HOLDER = "--"
        private const val INCOME_FORMAT = "%.2f"
    }
}
