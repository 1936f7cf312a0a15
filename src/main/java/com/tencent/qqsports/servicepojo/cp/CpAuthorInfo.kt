/*
 * Carries one page of CP authors with header texts and an expiry; hasMoreNext reads the paging
 * flag, getCpExpireTimeMs converts the expiry to milliseconds, and callers set needAnim and
 * needRefresh.
 */
package com.tencent.qqsports.servicepojo.cp

import com.tencent.qqsports.servicepojo.BaseDataPojo
import com.tencent.qqsports.servicepojo.IDataPoJoInterface

/**
 * Description: 文章作者的相关信息，包含作者列表及相关信息
 *
 */
class CpAuthorInfo(
    /**
     * 是否还包含下一页，“1”标识还有下一页，否则没有下一页
     */
    val hasNext: String?,
    /**
     * 标题
     */
    val title: String?,
    /**
     * 数据内容
     */
    val list: MutableList<CpAuthor>?,
    /**
     * 提示信息
     */
    val tips: String?,
    /**
     * 数据范围
     */
    val scope: String?,
    /**
     * 头部主标题
     */
    val headTitle: String?,
    /**
     * 头部子标题
     */
    val headSubTitle: String?,
    /**
     * 头部图片
     */
    val headPic: String?,
    /**
     * cp的过期时间，单位秒
     */
    private val cpExpireTime: String?
): BaseDataPojo(), IDataPoJoInterface {
    /**
     * 是否需要播放动画
     */
    var needAnim = false
    /**
     * 是否需要组件层进行内容更新
     */
    var needRefresh = false

    /**
     * 是否包含下一页
     */
    fun hasMoreNext(): Boolean {
        // Null, empty or any value other than "1" means there is no next page.
        return "1" == hasNext
    }

    /**
     * 获取cp的过期时间，单位毫秒，未下发时默认1800秒
     */
    fun getCpExpireTimeMs(): Long {
        // A null value falls back to 1800 seconds; a non-numeric string makes toInt throw
        // NumberFormatException.
        val expireSec = cpExpireTime?.toInt() ?: 1800
        // Multiplying by a Long keeps large values from overflowing Int, e.g. 1800 gives 1800000.
        return expireSec * 1000L
    }
}
