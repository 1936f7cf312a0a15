package com.tencent.qqsports.lvlib.uicomponent.message

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.tencent.ilive.uicomponent.chatcomponentinterface.ChatComponentAdapter
import com.tencent.ilive.uicomponent.chatcomponentinterface.model.UIChatUidInfo
import com.tencent.qqsports.lvlib.R
import com.tencent.qqsports.recycler.view.RecyclerViewEx
import com.tencent.qqsports.recycler.wrapper.IViewWrapperListener
import com.tencent.qqsports.recycler.wrapper.ListViewBaseWrapper

/**
 * The sports room's chat list: messages go through MessageDataManager into a RecyclerViewEx
 * (chat_recycler_view under the component's root), a tip shows how many text messages are below
 * the visible part, and a tap on a speaker's name is handed to onItemClick.
 */
class CustomChatViewController(private val componentAdapter: ChatComponentAdapter,
                               private val onItemClick: (UIChatUidInfo) -> Boolean) :
        MessageDataManager.NewMessageListener, IViewWrapperListener {

    var view: View? = null
        private set

    private val mDataList = ArrayList<CustomChatViewMessage>()
    private var mAdapter: CustomChatRecycleAdapter? = null
    private var mDataManager: MessageDataManager? = null
    private var mRecyclerView: RecyclerViewEx? = null
    private var mUnreadTipView: TextView? = null

    fun init(rootView: View?) {
        val recyclerView: RecyclerViewEx = rootView?.findViewById(R.id.chat_recycler_view) ?: return
        recyclerView.layoutManager = LinearLayoutManager(rootView.context)
        mAdapter = CustomChatRecycleAdapter(rootView.context, mDataList, componentAdapter).also {
            it.setWrapperListener(this)
            // RecyclerViewEx's own overload, which locateToBottom needs (the property setter skips it)
            recyclerView.setAdapter(it)
        }
        mRecyclerView = recyclerView
        mDataManager = MessageDataManager(mDataList, recyclerView, this)
        mUnreadTipView = rootView.findViewById(R.id.chat_unread_tip)
        mUnreadTipView?.setOnClickListener { scrollToBottom() }
        view = recyclerView
    }

    fun handleChatMessage(message: CustomChatViewMessage) {
        mDataManager?.handleMsgRecv(message)
    }

    fun scrollToBottom() {
        mRecyclerView?.locateToBottom()
        onUnReadMsgUpdate(0)
    }

    /**
     * Follow rows show their button only while the anchor is not followed.
     */
    fun refreshAttendMsg(isAttend: Boolean) {
        mDataList.forEachIndexed { index, message ->
            if (message.messageType == 5) {
                mAdapter?.notifyItemChanged(index, message.isShowAttend && !isAttend)
            }
        }
    }

    fun onResume() {
        mDataManager?.resume()
    }

    fun onStop() {
        mDataManager?.stop()
        mDataManager?.clearState()
    }

    fun unInit() {
        mDataManager?.stop()
        mAdapter?.unInit()
        mDataList.clear()
    }

    override fun onUnReadMsgUpdate(unReadCount: Int) {
        mUnreadTipView?.let {
            it.visibility = if (unReadCount > 0) View.VISIBLE else View.GONE
            it.text = "${unReadCount}条新消息"
        }
    }

    override fun onWrapperGetData(caller: ListViewBaseWrapper?, type: Int, itemView: View?, position: Int, childData: Any?): Any? = null

    /**
     * 1025 is a tap on a speaker's name (ChatNameClickSpan).
     */
    override fun onWrapperAction(caller: ListViewBaseWrapper?, itemView: View?, type: Int, position: Int,
                                 childData: Any?, holder: RecyclerViewEx.ViewHolderEx?, x: Float, y: Float): Boolean {
        val uidInfo = (childData as? CustomChatViewMessage)?.speakerInfo?.speakId ?: return false
        return type == ACTION_NAME_CLICK && onItemClick(uidInfo)
    }

    companion object {
        private const val ACTION_NAME_CLICK = 1025
    }
}
