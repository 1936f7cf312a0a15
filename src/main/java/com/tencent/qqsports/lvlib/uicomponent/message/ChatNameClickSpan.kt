/*
 * A clickable span for a user name in chat text. It is drawn in the paint's link colour without an
 * underline, and a click hands the stored chat message to the wrapper listener with action code
 * 1025.
 */
package com.tencent.qqsports.lvlib.uicomponent.message

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

import com.tencent.ilive.uicomponent.chatcomponentinterface.model.ChatMessageData
import com.tencent.qqsports.recycler.wrapper.IViewWrapperListener

/***
 * 文本中用户名的点击响应
 */
class ChatNameClickSpan(private var chatViewData: ChatMessageData?,
                        private var mWrapperListener: IViewWrapperListener?): ClickableSpan() {
    override fun updateDrawState(ds: TextPaint) {
        ds.color = ds.linkColor
        ds.isUnderlineText = false
    }

    override fun onClick(widget: View) {
        // A click does nothing when no listener was given.
        mWrapperListener?.onWrapperAction(null, null, 1025, 0, null, chatViewData)
    }
}
