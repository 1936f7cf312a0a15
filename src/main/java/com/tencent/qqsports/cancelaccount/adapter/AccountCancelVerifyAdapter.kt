/*
 * Maps the row types produced by AccountCancelVerifyHelper to view wrappers and keeps single
 * selection among address rows. Unknown types get a NoneViewWrapper, and only address rows are
 * selectable. checkAddressItemAndNotifyChanged marks the passed address checked, unchecks every
 * other address and redraws the list.
 */
package com.tencent.qqsports.cancelaccount.adapter

import android.content.Context
import com.tencent.qqsports.cancelaccount.pojo.AccountCancelVerifyPO
import com.tencent.qqsports.cancelaccount.view.CancelAssistVerifyHeaderWrapper
import com.tencent.qqsports.cancelaccount.view.CancelMsgVerifyCodeWrapper
import com.tencent.qqsports.cancelaccount.view.CancelMsgVerifyHeaderWrapper
import com.tencent.qqsports.cancelaccount.view.CancelVerifyAddressWrapper
import com.tencent.qqsports.cancelaccount.view.CancelVerifyTitleWrapper
import com.tencent.qqsports.recycler.adapter.BeanBaseRecyclerAdapter
import com.tencent.qqsports.recycler.wrapper.ListViewBaseWrapper
import com.tencent.qqsports.recycler.wrapper.NoneViewWrapper

class AccountCancelVerifyAdapter(context: Context?) : BeanBaseRecyclerAdapter(context) {

    companion object {
        /**
         * These values must match the ones the helper passes to CommonBeanItem.newInstance. SMS
         * rows use 1 and 2, assist rows use 10 to 12.
         */
        const val TYPE_MSG_VERIFY_HEADER = 1
        const val TYPE_MSG_VERIFY = 2
        const val TYPE_ASSIST_VERIFY_HEADER = 10
        const val TYPE_ASSIST_VERIFY_TITLE = 11
        const val TYPE_ASSIST_VERIFY_ADDRESS = 12
    }

    override fun createWrapper(viewType: Int): ListViewBaseWrapper {
        return when (viewType) {
            TYPE_MSG_VERIFY_HEADER -> CancelMsgVerifyHeaderWrapper(mContext)
            TYPE_MSG_VERIFY -> CancelMsgVerifyCodeWrapper(mContext)
            TYPE_ASSIST_VERIFY_HEADER -> CancelAssistVerifyHeaderWrapper(mContext)
            TYPE_ASSIST_VERIFY_TITLE -> CancelVerifyTitleWrapper(mContext)
            TYPE_ASSIST_VERIFY_ADDRESS -> CancelVerifyAddressWrapper(mContext)
            else -> NoneViewWrapper(mContext)
        }
    }

    override fun isChildSelectable(position: Int): Boolean {
        return getItemViewType(position) == TYPE_ASSIST_VERIFY_ADDRESS
    }

    fun checkAddressItemAndNotifyChanged(checkedAddressItem: AccountCancelVerifyPO.AddressItem?) {
        mItems?.forEach {
            if (it.itemType == TYPE_ASSIST_VERIFY_ADDRESS) {
                (getBeanItemData(it) as? AccountCancelVerifyPO.AddressItem)?.let { addressItem ->
                    addressItem.checked = checkedAddressItem == addressItem
                }
            }
        }
        // The whole list is redrawn because any number of address rows may have changed their
        // checked state.
        notifyDataSetChanged()
    }
}
