/*
 * Row wrapper that inflates the header layout of the customer-service verification list.
 */
package com.tencent.qqsports.cancelaccount.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.tencent.qqsports.cancel_account.R
import com.tencent.qqsports.cancelaccount.pojo.AccountCancelVerifyPO
import com.tencent.qqsports.recycler.wrapper.ListViewBaseWrapper

/**
 * Description: 客服二次验证头布局
 *
 */
class CancelAssistVerifyHeaderWrapper(context: Context) : ListViewBaseWrapper(context) {
    /**
     * Returns null when no inflater is given; the view is inflated with attachToRoot false so the
     * list adds it to parent itself.
     */
    override fun inflateConvertView(inflater: LayoutInflater?, groupPosition: Int, childPosition: Int, isExpanded: Boolean, isLastChild: Boolean, parent: ViewGroup?): View? {
        return inflater?.inflate(R.layout.account_cancel_assist_verify_header, parent, false)
    }

    override fun fillDataToView(parentData: Any?, dataObj: Any?, groupPosition: Int, childPosition: Int, isExpanded: Boolean, isLastChild: Boolean) {
        val assistVerifyPO = dataObj as? AccountCancelVerifyPO
    }
}
