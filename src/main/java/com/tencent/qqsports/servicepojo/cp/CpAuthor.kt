/*
 * Holds one CP author entry and reads its display data from the nested UserInfo; each Om getter
 * returns null when sportsomInfo is null, and showReasonTag decides whether a recommendation
 * reason is shown.
 */
package com.tencent.qqsports.servicepojo.cp

import android.text.TextUtils
import com.tencent.qqsports.servicepojo.BaseDataPojo
import com.tencent.qqsports.servicepojo.IDataPoJoInterface
import com.tencent.qqsports.servicepojo.jumpdata.AppJumpParam
import com.tencent.qqsports.servicepojo.match.UserInfo

/**
 * Description: CP作者数据
 *
 */
class CpAuthor(val id: String?, val sportsomInfo: UserInfo?, val type: Int?, val styleType: String?) : BaseDataPojo(), IDataPoJoInterface{
    /**
     * 是否展示推荐理由
     */
    fun showReasonTag(): Boolean {
        // Only a styleType of exactly "1" with a non-empty reason gives true; a null styleType
        // gives false.
        return "1" == styleType && !TextUtils.isEmpty(reason)
    }

    /**
     * 获取相关的om信息
     */
    fun getOmInfoJumpData(): AppJumpParam? {
        return sportsomInfo?.jumpData
    }

    /**
     * 获取om的关注情况
     */
    fun getOmFollowStatus(): String? {
        return sportsomInfo?.followed
    }

    /**
     * 获取om的id
     */
    fun getOmId(): String? {
        return sportsomInfo?.id
    }

    /**
     * 获取om的名称
     */
    fun getOmName(): String? {
        return sportsomInfo?.name
    }
}
