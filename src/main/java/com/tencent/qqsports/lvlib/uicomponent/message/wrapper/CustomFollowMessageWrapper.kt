/*
 * Renders a follow-prompt chat row: the speaker's name with prefix icons, a hint text and a follow
 * button. The button shows only if the message asks for it and the anchor of the message's room is
 * not yet followed. inflateConvertView must run before either fillDataToView overload, because it
 * binds the lateinit views those overloads write to. The second overload takes only a Boolean, so
 * a caller can refresh the button's visibility without rebinding the whole message. A tap on the
 * button is forwarded to mWrapperListener with the wrapper, the clicked view and the bound item.
 */
package com.tencent.qqsports.lvlib.uicomponent.message.wrapper

import android.content.Context
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.tencent.qqsports.common.util.SystemUtil
import com.tencent.qqsports.lvlib.R
import com.tencent.qqsports.lvlib.uicomponent.message.CustomChatViewMessage
import com.tencent.qqsports.lvlib.uicomponent.message.LiveChatMsgUtil
import com.tencent.qqsports.lvlib.utils.PlayingAnchorInfoManager
import com.tencent.qqsports.recycler.wrapper.ListViewBaseWrapper

class CustomFollowMessageWrapper(context: Context) : ListViewBaseWrapper(context) {
    private lateinit var mUserName: TextView
    private lateinit var mAttendBtn: TextView
    private lateinit var mAttendDesc: TextView

    /**
     * If the speaker name or id is missing, only the name is cleared. Button visibility and hint
     * margin keep whatever an earlier bind of this reused row left.
     */
    override fun fillDataToView(item: Any?, childData: Any?, groupPos: Int, childPos: Int, isSelected: Boolean, isChildLast: Boolean) {
        (childData as? CustomChatViewMessage)?.let { message ->
            if (message.speakerInfo?.speakerName == null || message.speakerInfo.speakId == null) {
                mUserName.text = ""
            } else {
                mUserName.text = ""
                // The message uid is copied onto the speaker id before the message is handed to
                // processUserName below.
                message.speakerInfo.speakId.businessUid = message.uid
                // Icons are appended first so they come before the name in the builder that
                // processUserName extends.
                val ssb = SpannableStringBuilder()
                LiveChatMsgUtil.processPreIcon(ssb, message.identityType, message.vipType, message.isAdmin)
                LiveChatMsgUtil.processUserName(mUserName, ssb, message.isCp(), message, false, false, mWrapperListener)
                mUserName.text = ssb
                // Both conditions must hold. For example, isShowAttend true for an anchor already
                // followed gives false, and the button is hidden.
                val showAttend = message.isShowAttend && !PlayingAnchorInfoManager.instance.getPlayingAnchorIsFollowed(message.roomId)
                updateAttendState(showAttend)
            }
        }
    }

    override fun inflateConvertView(inflater: LayoutInflater, groupPos: Int, childPos: Int, isSelected: Boolean, isChildLast: Boolean, parent: ViewGroup?): View {
        convertView = inflater.inflate(R.layout.custom_follow_msg_layout, parent, false)
        mUserName = convertView.findViewById(R.id.follow_user_name)
        mAttendBtn = convertView.findViewById(R.id.follow_btn)
        mAttendDesc = convertView.findViewById(R.id.follow_hint)
        // adapterPosition, viewHolder and childData are read when the click happens, so the action
        // reports the item currently bound to this reused row.
        mAttendBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // 1016: follow-anchor action
                mWrapperListener?.onWrapperAction(this@CustomFollowMessageWrapper, view, 1016, adapterPosition, viewHolder, childData)
            }
        })
        return convertView
    }

    override fun fillDataToView(item: Any?, childData: Any?) {
        (childData as? Boolean)?.let {
            updateAttendState(it)
        }
    }

    /**
     * The hint's right margin follows the button state: 5dp while the button is visible, 10dp when
     * the button is GONE and takes no space.
     */
    private fun updateAttendState(show: Boolean) {
        mAttendBtn?.let {
            var visibility = View.GONE
            if (show) {
                visibility = View.VISIBLE
                (mAttendDesc.layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin = SystemUtil.dpToPx(5)
            } else {
                (mAttendDesc.layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin = SystemUtil.dpToPx(10)
            }
            it.visibility = visibility
        }
    }
}
