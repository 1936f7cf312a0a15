/*
 * Loads live-room switching data for one match id from the matchExtra/liveRoom endpoint with
 * caching turned off. getUrl reads mid, so updateMid has to run before a request. On each refresh
 * the model looks up the entrance flag and the current item for that mid, but only while they are
 * still null. The entrance flag is kept for the model's whole lifetime, while a change of id
 * clears the current item.
 */
package com.tencent.qqsports.player.business.swichlive

import android.text.TextUtils
import com.tencent.qqsports.config.URLConstants
import com.tencent.qqsports.httpengine.datamodel.BaseDataModel
import com.tencent.qqsports.httpengine.datamodel.IDataListener
import com.tencent.qqsports.player.business.swichlive.pojo.SwitchLivePO
import java.util.ArrayList

class SwitchLiveModel(listener: IDataListener) : BaseDataModel<SwitchLivePO>(listener) {

    private var mid:String? = null
    private var mShowEntrance:Boolean? = null
    private var mCurrentItem:SwitchLivePO.Item? = null

    override fun getUrl(flag: Int): String {
        val host = URLConstants.getUrl()
        val url = "${host}matchExtra/liveRoom?mid=$mid"
        return url
    }

    override fun isNeedCache(): Boolean = false

    override fun onRefreshNewData(oldPo: SwitchLivePO?, newPo: SwitchLivePO?): SwitchLivePO {
        newPo?.run {
            if(null == mShowEntrance) {
                mShowEntrance = shouldShowEntrance(mid)
            }
            if(null == mCurrentItem) {
                mCurrentItem = getCurrentItem(mid)
            }
            val currentItem = mCurrentItem
            // When status is non-empty but hasLive() is false, the list is replaced by a one-item
            // list holding the remembered current item. A null current item leaves the list
            // untouched.
            if(!TextUtils.isEmpty(status) && !hasLive() && currentItem != null){
                list = ArrayList<SwitchLivePO.Item>()
                list!!.add(currentItem)
            }
        }
        return super.onRefreshNewData(oldPo, newPo)
    }

    fun updateMid(mid: String) {
        // Setting the same id again keeps the cached item, so no new lookup happens.
        if(!TextUtils.equals(this.mid, mid)) {
            this.mid = mid
            this.mCurrentItem = null
        }
    }

    fun hasEntrance() = mShowEntrance == true

    fun getTitle() = mCurrentItem?.title

    companion object {
        const val TAG = "SwitchLiveModel"
    }
}
