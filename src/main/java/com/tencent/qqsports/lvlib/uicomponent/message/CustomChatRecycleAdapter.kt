/*
 * A recycler adapter for a live room's chat list that reads items straight from the list it was
 * given and picks a view wrapper from each message's messageType. When a follow-message row is
 * attached to the window with its follow button visible, it reports an exposure event with the
 * room id and the followed user's uid. unInit clears ThreadCenter work keyed on this adapter.
 */
package com.tencent.qqsports.lvlib.uicomponent.message

import android.content.Context
import android.view.View

import com.tencent.falco.utils.ThreadCenter
import com.tencent.ilive.uicomponent.chatcomponentinterface.ChatComponentAdapter
import com.tencent.qqsports.lvlib.R
import com.tencent.qqsports.lvlib.uicomponent.message.wrapper.CustomFollowMessageWrapper
import com.tencent.qqsports.lvlib.uicomponent.message.wrapper.CustomGiftWrapper
import com.tencent.qqsports.lvlib.uicomponent.message.wrapper.CustomSystemMsgWrapper
import com.tencent.qqsports.lvlib.uicomponent.message.wrapper.CustomTextMessageWrapper
import com.tencent.qqsports.lvlib.uicomponent.message.wrapper.CustomUserEnterMsgWrapper
import com.tencent.qqsports.lvlib.utils.trackAttendBtnExpClick
import com.tencent.qqsports.recycler.adapter.BaseRecyclerAdapter
import com.tencent.qqsports.recycler.view.RecyclerViewEx
import com.tencent.qqsports.recycler.wrapper.ListViewBaseWrapper
import com.tencent.qqsports.recycler.wrapper.NoneViewWrapper

import java.util.ArrayList

class CustomChatRecycleAdapter(context: Context,
                               private val mItems: ArrayList<CustomChatViewMessage>,
                               private val componentAdapter: ChatComponentAdapter) :
        BaseRecyclerAdapter(context), ThreadCenter.HandlerKeyable {

    override fun getItem(pos: Int): Any? {
        return mItems[pos]
    }

    override fun getCount(): Int {
        return mItems.size
    }

    override fun getViewType(pos: Int): Int {
        return mItems[pos].messageType
    }

    /**
     * 1 is text, 2 gift, 3 user enter, 4 system and 5 follow. Any other messageType gets a
     * NoneViewWrapper, so an unknown type still produces a row.
     */
    override fun createWrapper(viewType: Int): ListViewBaseWrapper {
        return when (viewType) {
            1 -> CustomTextMessageWrapper(mContext, componentAdapter)
            4 -> CustomSystemMsgWrapper(mContext)
            2 -> CustomGiftWrapper(mContext)
            3 -> CustomUserEnterMsgWrapper(mContext)
            5 -> CustomFollowMessageWrapper(mContext)
            else -> NoneViewWrapper(mContext)
        }
    }

    fun unInit() {
        ThreadCenter.clear(this)
    }

    override fun onViewAttachedToWindow(holder: RecyclerViewEx.ViewHolderEx) {
        super.onViewAttachedToWindow(holder)
        // Exposure is checked on every attach, so a follow row scrolled back into view reports
        // again.
        detectAttendBtnExposure(holder)
    }

    private fun detectAttendBtnExposure(holder: RecyclerViewEx.ViewHolderEx) {
        val wrap = holder.wrapper
        if (wrap is CustomFollowMessageWrapper) {
            val conView = holder.convertView
            conView?.findViewById<View>(R.id.follow_btn)?.run {
                if (visibility == View.VISIBLE) {
                    // The room id is read only when the component adapter is a
                    // CustomChatComponentAdapter; otherwise cid is null and the event is still
                    // sent.
                    val cid = (componentAdapter as? CustomChatComponentAdapter)?.roomId?.toString()
                    val childData = holder.childData
                    trackAttendBtnExpClick(mContext, "exp", false, cid, (childData as? CustomChatViewMessage)?.followUid, "bullet")
                }
            }
        }
    }
}
