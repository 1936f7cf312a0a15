/*
 * Renders one selectable address option on the supplemental-info page; its name, text colour and
 * border all follow the item's checked flag.
 */
package com.tencent.qqsports.cancelaccount.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.tencent.qqsports.cancel_account.R
import com.tencent.qqsports.cancelaccount.pojo.AccountCancelVerifyPO
import com.tencent.qqsports.common.CApplication
import com.tencent.qqsports.recycler.wrapper.ListViewBaseWrapper

/**
 * Description: 补充信息wrapper
 *
 */
class CancelVerifyAddressWrapper(context: Context) : ListViewBaseWrapper(context) {
    override fun inflateConvertView(inflater: LayoutInflater?, groupPosition: Int, childPosition: Int, isExpanded: Boolean, isLastChild: Boolean, parent: ViewGroup?): View? {
        return inflater?.inflate(R.layout.account_cancel_verify_address, parent, false)?.also { convertView = it }
    }

    override fun fillDataToView(parentData: Any?, dataObj: Any?, groupPosition: Int, childPosition: Int, isExpanded: Boolean, isLastChild: Boolean) {
        // Any other data type leaves the row as it was last bound.
        val cityVerifyItem = dataObj as? AccountCancelVerifyPO.AddressItem
        cityVerifyItem?.apply {
            convertView.findViewById<TextView>(R.id.txtTv).apply {
                text = cityVerifyItem.name
                // Checked items use blue text on a light-blue rounded border, and unchecked items
                // use black text on a white one; both colour and background are set on every bind,
                // so reused rows never keep an old selection look.
                setTextColor(CApplication.getColorFromRes(if (cityVerifyItem.checked) R.color.blue2 else R.color.black1))
                background = CApplication.getDrawableFromRes(if (cityVerifyItem.checked) R.drawable.corner_2_solid_f3f7fe_stroke_1px_1266ef
                else R.drawable.corner_2_solid_ffffff_stroke_1px_e9ebef)

            }
        }
    }
}
