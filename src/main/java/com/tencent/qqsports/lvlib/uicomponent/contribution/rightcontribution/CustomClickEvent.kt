/*
 * Module event holding an int click type that isPv and isShowGiftPanel test; writeToParcel writes
 * nothing, so type is not carried through a Parcel.
 */
package com.tencent.qqsports.lvlib.uicomponent.contribution.rightcontribution

import android.os.Parcel
import com.tencent.ilive.base.event.ModuleEventInterface

class CustomClickEvent(val type: Int) : ModuleEventInterface {

    companion object {
        // PV
        const val CLICK_PV = 0
        // 唤醒礼物盒
        const val CLICK_SHOW_GIFT_PANEL = 1
    }

    fun isPv() = type == CLICK_PV

    fun isShowGiftPanel() = type == CLICK_SHOW_GIFT_PANEL

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel?, flags: Int) {
    }
}
