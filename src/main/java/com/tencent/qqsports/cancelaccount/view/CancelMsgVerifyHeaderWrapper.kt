/*
 * Header row for the SMS verification page; it shows the phone number from AccountCancelVerifyPO
 * inside a formatted string resource.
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
 * Description: 注销账户二次验证短信验证页面头布局
 *
 */
class CancelMsgVerifyHeaderWrapper(context: Context) : ListViewBaseWrapper(context) {
    /**
     * Keeps the inflated view in convertView so fillDataToView can find phoneNumTv later.
     */
    override fun inflateConvertView(inflater: LayoutInflater?, groupPosition: Int, childPosition: Int, isExpanded: Boolean, isLastChild: Boolean, parent: ViewGroup?): View? {
        return inflater?.inflate(R.layout.account_cancel_msg_verify_header, parent, false)?.also { convertView = it }
    }

    /**
     * If dataObj is not an AccountCancelVerifyPO, the text view is left unchanged and keeps
     * whatever an earlier bind wrote.
     */
    override fun fillDataToView(parentData: Any?, dataObj: Any?, groupPosition: Int, childPosition: Int, isExpanded: Boolean, isLastChild: Boolean) {
        (dataObj as? AccountCancelVerifyPO)?.apply {
            // tel is read from the AccountCancelVerifyPO receiver and passed as the format
            // argument of the phone-number string.
            convertView.findViewById<TextView>(R.id.phoneNumTv).apply {
                //以 短信+[手机号]的方式展示
                text = CApplication.getStringFromRes(R.string.cancel_account_msg_verify_phone_number, tel)
            }
        }
    }
}
