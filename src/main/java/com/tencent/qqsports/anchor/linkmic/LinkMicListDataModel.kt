/*
 * Loads the link-mic list for one room and turns it into a flat list of recycler items. A caller
 * runs refresh with the room and user ids, which are stored and then used to build the request
 * URL. Responses are not cached. Each response rebuilds beanItemList in place as three sections in
 * a fixed order, each made of a title item followed by one item per entry. isContentEmpty reports
 * whether there is anything to show.
 */
package com.tencent.qqsports.anchor.linkmic

import com.tencent.qqsports.anchor.pojo.LinkMicListDataPO
import com.tencent.qqsports.config.URLConstants
import com.tencent.qqsports.httpengine.datamodel.BaseDataModel
import com.tencent.qqsports.httpengine.datamodel.IDataListener
import com.tencent.qqsports.recycler.beanitem.CommonBeanItem
import com.tencent.qqsports.recycler.beanitem.IBeanItem
import com.tencent.qqsports.servicepojo.bbs.LiveItemInfo

/**
 * Description: 连麦主播列表页 dataModel
 *
 */
class LinkMicListDataModel (listener: IDataListener?): BaseDataModel<LinkMicListDataPO>(listener) {

    private var roomID: Long? = null
    private var liveUid: Long? = null
    private var bzUid: String? = null
    /**
     * Once created, this list is cleared and refilled rather than replaced, so a reference handed
     * to an adapter sees each new response.
     */
    var beanItemList: MutableList<IBeanItem>? = null

    override fun isNeedCache(): Boolean = false

    override fun getUrl(flag: Int): String {
        // The three values come from the latest refresh call, so refresh must run before any
        // request is built.
        return "${URLConstants.getUrl()}live/linkList?roomID=$roomID&liveUid=$liveUid&bzUid=$bzUid"
    }

    override fun getClazz(): Class<*> {
        return LinkMicListDataPO::class.java
    }

    fun isContentEmpty(): Boolean {
        // Having no response yet counts as empty, and so does a response whose own check returns
        // null.
        return this.getResponseData() == null || this.getResponseData()?.isContentEmpty() ?: true
    }

    override fun onGetResponse(po: LinkMicListDataPO?, flag: Int) {
        super.onGetResponse(po, flag)
        // The rebuild reads responseData, so it runs only after the base class has handled the
        // response.
        convert2BeanItemList()
    }

    private fun convert2BeanItemList() {
        // The first response creates the list and later responses clear that same instance.
        beanItemList.let {
            if (it == null) {
                beanItemList = mutableListOf()
            } else {
                it.clear()
            }
        }
        // Sections are added in this order: linkable, linking, not linkable. A group that is null
        // still gets its title. For example, 2 linkable entries, no linking entries and 1
        // unlinkable entry give 6 items: title, item, item, title, title, item.
        addStyleItems(beanItemList, LinkMicStyle.LINKABLE, responseData?.linkable)
        addStyleItems(beanItemList, LinkMicStyle.LINKING, responseData?.linking)
        addStyleItems(beanItemList, LinkMicStyle.NOT_LINKABLE, responseData?.unlinkable)
    }

    fun refresh(roomID: Long?, liveUid: Long?, bzUid: String?) {
        this.roomID = roomID
        this.liveUid = liveUid
        this.bzUid = bzUid
        refreshData()
    }

    private companion object {

        // Adds a title item (type 1) followed by one item (type 2) per entry of the given style
        private fun addStyleItems(list: MutableList<IBeanItem>?, style: LinkMicStyle, linkList: List<LiveItemInfo>?) {
            // A null group counts as 0 when the title is built.
            val totalSize = linkList?.size ?: 0
            val title = LinkMicUtil.getTitle(style, totalSize)
            list?.add(CommonBeanItem.newInstance(1, title))
            linkList?.forEach {
                list?.add(CommonBeanItem.newInstance(2, it, style))
            }
        }
    }

}
