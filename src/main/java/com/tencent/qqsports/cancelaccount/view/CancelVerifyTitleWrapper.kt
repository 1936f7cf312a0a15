/*
 * Title row for the supplemental-info page; it shows the string passed in as its data.
 */
package com.tencent.qqsports.cancelaccount.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.tencent.qqsports.cancel_account.R
import com.tencent.qqsports.recycler.wrapper.ListViewBaseWrapper

/**
 * Description: 补充信息页标题wrapper
 *
 */
class CancelVerifyTitleWrapper(context: Context) : ListViewBaseWrapper(context) {
    override fun inflateConvertView(inflater: LayoutInflater?, groupPosition: Int, childPosition: Int, isExpanded: Boolean, isLastChild: Boolean, parent: ViewGroup?): View? {
        return inflater?.inflate(R.layout.account_cancel_verify_title, parent, false)?.also { convertView = it }
    }

    /**
     * A non-String dataObj casts to null, which clears the title text instead of leaving the old
     * one.
     */
    override fun fillDataToView(parentData: Any?, dataObj: Any?, groupPosition: Int, childPosition: Int, isExpanded: Boolean, isLastChild: Boolean) {
        convertView.findViewById<TextView>(R.id.titleTv).apply {
            text = dataObj as? String
        }
    }
}
