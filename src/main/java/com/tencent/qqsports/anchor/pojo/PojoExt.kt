/*
 * Marks the cover as edited, sets all three logo values (nulls included), stamps their times with
 * one shared current time in milliseconds, and returns the same instance for chaining.
 */
package com.tencent.qqsports.anchor.pojo

import com.tencent.ilive.covercomponent_interface.model.CoverInfo

fun CoverInfo.fillData(roomLogo: String?, roomLogo_16_9: String?, roomLogo_3_4: String?): CoverInfo {
    edit = true

    this.roomLogo = roomLogo
    this.roomLogo_16_9 = roomLogo_16_9
    this.roomLogo_3_4 = roomLogo_3_4
    val nowTime = System.currentTimeMillis()
    roomLogo_16_9_Time = nowTime
    roomLogo_3_4_Time = nowTime
    roomLogoTime = nowTime
    return this
}
