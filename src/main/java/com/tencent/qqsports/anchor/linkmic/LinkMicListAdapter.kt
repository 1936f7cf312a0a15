/*
 * Backs the link-mic list, which holds title rows and anchor rows. It creates one wrapper for each
 * view type and lets only linkable anchor rows be selected.
 */
package com.tencent.qqsports.anchor.linkmic

import android.content.Context
import com.tencent.qqsports.anchor.linkmic.wrapper.LinkMicItemWrapper
import com.tencent.qqsports.anchor.linkmic.wrapper.LinkMicTitleWrapper
import com.tencent.qqsports.recycler.adapter.BeanBaseRecyclerAdapter
import com.tencent.qqsports.recycler.beandata.TwoArgBeanData
import com.tencent.qqsports.recycler.wrapper.ListViewBaseWrapper

class LinkMicListAdapter(context: Context?): BeanBaseRecyclerAdapter(context) {
    companion object {
        const val TYPE_TITLE = 1
        const val TYPE_ITEM = 2
    }

    override fun createWrapper(itemType: Int): ListViewBaseWrapper? {
        // Only TYPE_TITLE gets the title wrapper. TYPE_ITEM and any other type fall through to the
        // item wrapper.
        return when(itemType) {
            TYPE_TITLE -> {
                LinkMicTitleWrapper(mContext)
            }
            else -> {
                LinkMicItemWrapper(mContext)
            }
        }
    }

    /**
     * 只有可连麦的条目可点击
     */
    override fun isChildSelectable(position: Int): Boolean {
        val itemType = getViewType(position)
        if (itemType != TYPE_ITEM) {
            return false
        } else {
            val item = getItem(position)
            // An item that is not a TwoArgBeanData gives null here, which never equals LINKABLE,
            // so that item is not selectable.
            return (item as? TwoArgBeanData)?.secObj == LinkMicStyle.LINKABLE
        }
    }
}
