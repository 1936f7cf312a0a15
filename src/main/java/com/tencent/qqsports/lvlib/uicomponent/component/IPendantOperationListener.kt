/*
 * Receives pendant item clicks, item exposures and promotion-button clicks, each with the item
 * data, which may be null.
 */
package com.tencent.qqsports.lvlib.uicomponent.component

import com.tencent.qqsports.lvlib.pojo.LivePendantItemPO

interface IPendantOperationListener {
    // 点击项
    fun onPendantItemClick(info: LivePendantItemPO?)

    /**
     * 处理挂件item曝光事件
     */
    fun onPendantItemExp(info: LivePendantItemPO?)

    // 点击促销位按钮
    fun onPendantTxtBtnClick(info: LivePendantItemPO?, updateUI: Boolean = true)

}
