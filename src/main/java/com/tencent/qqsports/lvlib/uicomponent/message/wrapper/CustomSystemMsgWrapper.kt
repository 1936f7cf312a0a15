/*
 * Builds a system-message chat row as a single TextView created in code, with no layout file;
 * padding, text size and background come from resources. fillDataToView sets the text colour,
 * prefixes the speaker name when there is one, and passes the text through LongWordBreaker.
 * inflateConvertView must run first, since it creates the lateinit mTextView.
 */
package com.tencent.qqsports.lvlib.uicomponent.message.wrapper

import android.content.Context
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.TextView
import com.tencent.ilive.uicomponent.chatcomponent.helper.LongWordBreaker
import com.tencent.ilive.uicomponent.chatcomponentinterface.model.ChatMessageData
import com.tencent.qqsports.lvlib.R
import com.tencent.qqsports.recycler.wrapper.ListViewBaseWrapper

class CustomSystemMsgWrapper(context: Context) : ListViewBaseWrapper(context) {
    private lateinit var mTextView: TextView

    override fun fillDataToView(item: Any?, childData: Any?, groupPos: Int, childPos: Int, isSelected: Boolean, isChildLast: Boolean) {
        (childData as? ChatMessageData)?.let { data ->
            if (data.mTextContentColor != 0) {
                mTextView.setTextColor(data.mTextContentColor)
            } else {
                mTextView.setTextColor(TEXT_COLOR)
            }

            val content: String
            val name = data.speakerInfo?.speakerName
            // isEmpty treats null and "" alike. For name "Sys" and content "hi" the row reads
            // "Sys:hi", with no space after the colon.
            if (TextUtils.isEmpty(name)) {
                content = data.rawStrContent
            } else {
                content = "${name}:${data.rawStrContent}"
            }

            //对长单词进行处理
            mTextView.text = LongWordBreaker.breakLongWord(content)
        }
    }

    override fun inflateConvertView(inflater: LayoutInflater?, groupPos: Int, childPos: Int, isSelected: Boolean, isChildLast: Boolean, parent: ViewGroup?): View {
        mTextView = TextView(mContext)
        // AbsListView.LayoutParams is used because this view is itself the list row, with no
        // parent layout.
        mTextView.setLayoutParams(AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        val left = mContext.resources.getDimensionPixelOffset(R.dimen.chat_message_left_padding)
        val top = mContext.resources.getDimensionPixelOffset(R.dimen.chat_message_top_padding)
        val right = mContext.resources.getDimensionPixelOffset(R.dimen.chat_message_right_padding)
        val bottom = mContext.resources.getDimensionPixelOffset(R.dimen.chat_message_bottom_padding)
        mTextView.setPadding(left, top, right, bottom)
        // getDimension already returns pixels, so the size is applied with COMPLEX_UNIT_PX to
        // avoid scaling it a second time.
        val size = mContext.resources.getDimension(R.dimen.chat_message_text_size)
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
        mTextView.setBackgroundResource(R.drawable.custom_chat_msg_bg)
        return mTextView
    }

    companion object {
        private const val TEXT_COLOR = 0xff82d6ff.toInt()
    }
}
