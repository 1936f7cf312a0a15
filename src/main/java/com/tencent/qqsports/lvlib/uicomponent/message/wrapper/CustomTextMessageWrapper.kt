/*
 * Renders an ordinary chat text row in one TextView: prefix icons, then the speaker name, then the
 * message body. All three are appended to one SpannableStringBuilder, which is assigned to the
 * view at the end. processContent walks the message elements and turns each text element into
 * face-aware text. inflateConvertView must run first to bind contentTV. The injected
 * ChatComponentAdapter is used here only for its logger.
 */
package com.tencent.qqsports.lvlib.uicomponent.message.wrapper

import android.content.Context
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.tencent.ilive.uicomponent.chatcomponent.helper.LongWordBreaker
import com.tencent.ilive.uicomponent.chatcomponentinterface.ChatComponentAdapter
import com.tencent.ilive.uicomponent.chatcomponentinterface.model.ChatMessageData
import com.tencent.qqsports.common.util.CommonUtil
import com.tencent.qqsports.face.FaceManager
import com.tencent.qqsports.lvlib.R
import com.tencent.qqsports.lvlib.uicomponent.message.CustomChatViewMessage
import com.tencent.qqsports.lvlib.uicomponent.message.LiveChatMsgUtil
import com.tencent.qqsports.recycler.wrapper.ListViewBaseWrapper

class CustomTextMessageWrapper(cxt: Context, private val componentAdapter: ChatComponentAdapter) : ListViewBaseWrapper(cxt) {
    private lateinit var contentTV: TextView

    override fun fillDataToView(item: Any?, childData: Any?, groupPos: Int, childPos: Int, isSelected: Boolean, isChildLast: Boolean) {
        (childData as? CustomChatViewMessage)?.let { message ->
            if (message.speakerInfo?.speakerName == null || message.speakerInfo.speakId == null) {
                // Missing speaker data leaves the row with null text.
                contentTV.text = null
            } else {
                // Cleared before building, so an early return below leaves the row blank rather
                // than showing the previous message.
                contentTV.text = ""
                message.speakerInfo.speakId.businessUid = message.uid
                val ssb = SpannableStringBuilder()
                LiveChatMsgUtil.processPreIcon(ssb, message.identityType, message.vipType, message.isAdmin)

                // The TextView and mWrapperListener are passed in, so processUserName works on
                // both the builder and the view.
                LiveChatMsgUtil.processUserName(contentTV, ssb, message.isCp(), message, true, true, mWrapperListener)
                if (message.msgContent == null || message.msgContent.msgElements.isNullOrEmpty()) {
                    return
                }
                // The body colour is set only when there is content to show.
                contentTV.setTextColor(DEFAULT_MSG_BODY_COLOR)
                processContent(ssb, mContext as Context, message)
                contentTV.text = ssb
            }
        }
    }

    override fun inflateConvertView(inflater: LayoutInflater, groupPos: Int, childPos: Int, isSelected: Boolean, isChildLast: Boolean, parent: ViewGroup?): View {
        componentAdapter.logger.e(TAG, "getView: convertView is null, need create")
        val contentView: View = inflater.inflate(R.layout.custom_chat_message, parent, false)
        contentTV = contentView.findViewById(R.id.msg_content_tw)
        return contentView
    }

    private fun processContent(ssb: SpannableStringBuilder, context: Context, data: ChatMessageData) {
        // A null element list counts as 0 elements, so the loop does not run.
        val elementSize = data.msgContent.msgElements?.size ?: 0
        for (i in 0 until elementSize) {
            val element = data.msgContent.msgElements.get(i)
            // Elements without textMsg are skipped. Each text is bidi-formatted and
            // long-word-broken, then given to FaceManager together with the TextView's current
            // text size.
            element.textMsg?.let { textMsg ->
                val textStr = LongWordBreaker.breakLongWord(CommonUtil.bidiFormat(textMsg.strText))
                val fontTemp: Float = contentTV.textSize
                val faceStr = FaceManager.getInstance().convertToSpannableStr(textStr, fontTemp)
                ssb.append(faceStr)
            }
        }
    }

    companion object {
        private const val TAG = "CustomTextMessageWrapper"
        private const val DEFAULT_MSG_BODY_COLOR = -0x1
    }
}
