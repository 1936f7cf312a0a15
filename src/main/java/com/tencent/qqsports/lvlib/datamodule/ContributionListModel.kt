/*
 * Loads the contribution ranking of a live room and turns it into recycler items. The request
 * parameters come from the constructor, and each one is left out when it is null. On a response
 * with load type 1, every entry is flagged as admin or not by checking adminList, then wrapped
 * into mBeanList, which is reused across loads. obtainContributionList returns the raw list held
 * in mResponseData.
 */
package com.tencent.qqsports.lvlib.datamodule

import com.tencent.qqsports.common.util.CollectionUtils
import com.tencent.qqsports.config.URLConstants
import com.tencent.qqsports.httpengine.datamodel.BaseDataModel
import com.tencent.qqsports.httpengine.datamodel.IDataListener
import com.tencent.qqsports.lvlib.pojo.ContributionInfo
import com.tencent.qqsports.recycler.beanitem.CommonBeanItem
import com.tencent.qqsports.recycler.beanitem.IBeanItem
import java.lang.reflect.Type

class ContributionListModel(private val roomID: String?, val uid: String?,
                            private val ownerUid: String?, var adminList: HashSet<String>?, listener: IDataListener) :
        BaseDataModel<ContributionResPO>(listener) {

    companion object {
        private const val TAG = "ContributionListModel"
    }

    var reportedIdSet: Set<String> = HashSet()
    var mBeanList: ArrayList<IBeanItem>? = null

    override fun getUrl(loadType: Int): String? {
        return URLConstants.getUrl() + "live/getRankList"
    }

    override fun isNeedCache(): Boolean {
        return false
    }

    override fun getReqMapParams(loadType: Int): MutableMap<String, String>? {
        return mutableMapOf<String, String>().apply {
            roomID?.let {
                put("roomID", it)
            }
            uid?.let {
                put("uid", it)
            }
            ownerUid?.let {
                put("ownLiveUid", it)
            }
        }
    }

    override fun onGetResponse(response: ContributionResPO?, loadType: Int) {
        // The base handling runs before the bean list is rebuilt. Other load types leave mBeanList
        // as it was.
        super.onGetResponse(response, loadType)
        if (response != null && loadType == 1) {
            convertBeanItemList(response)
        }
    }

    override fun getClsType(): Type? {
        return ContributionResPO::class.java
    }

    private fun convertBeanItemList(response: ContributionResPO?) {
        if (null == response) {
            return
        }
        // The same list object is kept and cleared, so anything holding mBeanList sees the new
        // items. An empty response leaves the list empty.
        if (mBeanList == null) {
            mBeanList = ArrayList()
        } else {
            mBeanList?.clear()
        }
        val list = response.list
        if (!CollectionUtils.isEmpty(list)) {
            for (info in list!!) {
                info?.let {
                    // An entry counts as admin only if its liveUid is in adminList, and a null
                    // adminList marks every entry as non-admin. Null entries skip this step but
                    // are still wrapped and added.
                    info.isAdmin = adminList?.contains(info.liveUid) ?: false
                }
                mBeanList?.add(CommonBeanItem.newInstance(1, info))
            }
        }
    }

    fun obtainContributionList(): ArrayList<ContributionInfo>? {
        return mResponseData?.list
    }
}
