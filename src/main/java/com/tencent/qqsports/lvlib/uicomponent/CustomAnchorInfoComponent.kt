/*
 * Adds two calls to the anchor info component: one fills only the head image, and one sets the
 * identify-image resource.
 */
package com.tencent.qqsports.lvlib.uicomponent

import com.tencent.ilive.uicomponent.anchorinfocomponentinterface.AnchorInfoComponent

interface CustomAnchorInfoComponent :AnchorInfoComponent {
    fun fillAnchorHeadImgOnly(headImgUrl: String?)

    fun setIdentifyImgRes(resId:Int = 0)
}
