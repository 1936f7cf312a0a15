/*
 * Registers live SDK UI customizations, each handed over through addCustom. The Sina icon in the
 * share dialog is hidden, and both link-mic views, this side's and the other party's, get the same
 * top margin taken from a dimension resource.
 */
package com.tencent.qqsports.anchor.service

import android.view.View

import com.tencent.ilive.linkmiccomponent_interface.LinkMicUICustoms
import com.tencent.ilive.sharecomponent_interface.ShareDialogUICustoms
import com.tencent.ilivesdk.uicustomservice_interface.BaseUICustomService
import com.tencent.qqsports.anchor.R
import com.tencent.qqsports.common.CApplication

/**
 * Description: ilivesdk的输出样式都是用自定义参数
 */
class CustomUICustomService: BaseUICustomService() {
    override fun customUI() {
        val addSinaIcon = ShareDialogUICustoms.SINA_ICON_VISIBLE.getCustom(View.GONE)
        addCustom(addSinaIcon)
        // One pixel value is read once and applied to both link-mic views.
        val itemTopMargin = CApplication.getDimensionPixelSize(R.dimen.link_mic_container_top_margin)
        val linkMicMyViewMargin = LinkMicUICustoms.LINK_MIC_MY_VIEW_MARGIN
        // The margin is set on the object held by LinkMicUICustoms, and that same object is then
        // registered.
        linkMicMyViewMargin.setTopMargin(itemTopMargin)
        addCustom(LinkMicUICustoms.LINK_MIC_MY_VIEW_MARGIN)
        val theOtherViewMargin = LinkMicUICustoms.LINK_MIC_THE_OTHER_VIEW_MARGIN
        theOtherViewMargin.setTopMargin(itemTopMargin)
        addCustom(LinkMicUICustoms.LINK_MIC_THE_OTHER_VIEW_MARGIN)
    }
}
