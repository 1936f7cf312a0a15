/*
 * Renders the row shown when a user enters: only the trimmed speaker name, coloured by whether
 * isCp() holds for the message. inflateConvertView must run before fillDataToView, because it
 * binds contentTV.
 */
package com.tencent.qqsports.lvlib.uicomponent.message.wrapper

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.tencent.ilive.uicomponent.chatcomponent.helper.LongWordBreaker
import com.tencent.qqsports.lvlib.R
import com.tencent.qqsports.lvlib.uicomponent.message.CustomChatViewMessage
import com.tencent.qqsports.recycler.wrapper.ListViewBaseWrapper

class CustomUserEnterMsgWrapper(context: Context) : ListViewBaseWrapper(context) {
    private lateinit var contentTV: TextView

    override fun inflateConvertView(inflater: LayoutInflater, groupPos: Int, childPos: Int, isSelected: Boolean, isChildLast: Boolean, parent: ViewGroup?): View {
        val contentView: View = inflater.inflate(R.layout.custom_user_enter_msg_layout, parent, false)
        contentTV = contentView.findViewById(R.id.msg_content_tw)
        return contentView
    }

    override fun fillDataToView(item: Any?, childData: Any?, groupPos: Int, childPos: Int, isSelected: Boolean, isChildLast: Boolean) {
        (childData as? CustomChatViewMessage)?.let { message ->
            val userName: String? = message.speakerInfo?.speakerName?.trim()
            val commentStr = LongWordBreaker.breakLongWord(userName)
            // isCp() true picks the custom_chat_msg_cp_name colour; otherwise the row uses the
            // custom_chat_msg_user_name colour.
            val color = if (message.isCp()) {
                mContext.resources.getColor(R.color.custom_chat_msg_cp_name)
            } else {
                mContext.resources.getColor(R.color.custom_chat_msg_user_name)
            }
            contentTV.setTextColor(color)
            // The uid is copied only when both speaker info and speaker id are non-null; the row
            // still renders otherwise.
            message.speakerInfo?.speakId?.businessUid = message.uid
            contentTV.text = commentStr
        }
    }
}
