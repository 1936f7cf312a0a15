/*
 * Models one item of a large-picture module, where contentType decides what kind of object info
 * holds. The typed getters cast info with as?, so a type that does not match gives null rather
 * than an exception. Jump data is taken from a schedule item first and falls back to a video item.
 */
package com.tencent.qqsports.servicepojo.feed

import com.tencent.qqsports.servicepojo.BaseDataPojo
import com.tencent.qqsports.servicepojo.jumpdata.AppJumpParam
import com.tencent.qqsports.servicepojo.match.MatchInfo
import com.tencent.qqsports.servicepojo.schedule.ScheduleMatchItem
import com.tencent.qqsports.servicepojo.video.VideoItemInfo

/**
 * 大图模块中的item数据实体
 *
 */
class LargePicItemPO(val contentType: String? = "",//contentType是一级类型，通过它匹配info的值
                     val columnName: String? = "",
                     info: BaseDataPojo? = null) : BaseDataPojo() {

    var info: BaseDataPojo? = info

    /**
     * Untyped holder set by setAdPoJo; this class only stores it and hands it back.
     */
    private var mAdPoJo: Any? = null

    companion object {
        const val TYPE_VIDEO = "1"
        const val TYPE_MATCH = "4"
    }

    fun videoType() = TYPE_VIDEO == contentType

    fun matchType() = TYPE_MATCH == contentType

    fun getScheduleItemByInfo() = info as? ScheduleMatchItem

    fun getMatchInfoFromInfo() = getScheduleItemByInfo()?.getMatchInfo()

    /**
     * Replaces the match info inside the schedule item and returns that item. When info is not a
     * ScheduleMatchItem, it returns null and changes nothing.
     */
    fun setMatchInfoToInfo(matchInfo: MatchInfo?) : ScheduleMatchItem? {
        return getScheduleItemByInfo()?.apply { setMatchInfo(matchInfo) }
    }

    fun getVideoItemByInfo() = info as? VideoItemInfo

    fun getJumpDataFromInfo(): AppJumpParam? {
        return getScheduleItemByInfo()?.jumpData ?: getVideoItemByInfo()?.getJumpData()
    }

    /**
     * Exposure id and report are delegated to info, so both are null while info is null.
     */
    override fun getExposureId(): String? {
        return info?.getExposureId()
    }

    override fun getReport(): String? {
        return info?.getReport()
    }

    fun setAdPoJo(adInfo: Any) {
        mAdPoJo = adInfo
    }

    fun getAdPoJo() : Any? = mAdPoJo
}
