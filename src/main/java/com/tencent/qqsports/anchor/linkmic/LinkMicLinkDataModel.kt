/*
 * Sends one anchor's request to link mic with another anchor and exposes the link id from the
 * reply. refresh stores the source ids and the target anchor, then triggers the load. getUrl
 * builds the request URL from those stored fields.
 */
package com.tencent.qqsports.anchor.linkmic

import com.tencent.qqsports.anchor.pojo.LinkMicLinkPO
import com.tencent.qqsports.config.URLConstants
import com.tencent.qqsports.httpengine.datamodel.BaseDataModel
import com.tencent.qqsports.httpengine.datamodel.IDataListener
import com.tencent.qqsports.servicepojo.bbs.LiveItemInfo

/**
 *
 * Description: 主播之间申请连麦的接口（主播A申请和主播B建立连麦的接口）
 */
class LinkMicLinkDataModel(listener: IDataListener?) : BaseDataModel<LinkMicLinkPO>(listener) {
    private var srcLiveUID: Long? = null
    private var srcRoomID: Long? = null
    private var srcBzUID: String? = null
    private var toLinkMicAnchor: LiveItemInfo? = null

    override fun getClazz(): Class<*> {
        return LinkMicLinkPO::class.java
    }

    override fun getUrl(method: Int): String {
        // Each parameter goes into the query as it is. A null field is written as the text null,
        // because Kotlin string templates print null that way.
        return (URLConstants.getUrl() + "live/linkApply"
                + "?srcLiveUID=$srcLiveUID"
                + "&srcRoomID=$srcRoomID"
                + "&srcBzUID=$srcBzUID"
                + "&dstLiveUID=${toLinkMicAnchor?.liveUid}"
                + "&dstRoomID=${toLinkMicAnchor?.roomID}"
                + "&dstBzUID=${toLinkMicAnchor?.uid}")
    }

    fun getLinkMicUID(): String? {
        return responseData?.linkUID
    }

    fun getToLinkMicAnchor(): LiveItemInfo? {
        return toLinkMicAnchor
    }

    fun refresh(srcLiveUID: Long?, srcRoomID: Long?, srcBzUID: String?, toLinkMicAnchor: LiveItemInfo?) {
        this.srcLiveUID = srcLiveUID
        this.srcRoomID = srcRoomID
        this.srcBzUID = srcBzUID
        this.toLinkMicAnchor = toLinkMicAnchor
        // This call must come after the assignments, because getUrl reads these fields when the
        // request is built.
        refreshData()
    }

    override fun isNeedCache(): Boolean {
        return false
    }
}
