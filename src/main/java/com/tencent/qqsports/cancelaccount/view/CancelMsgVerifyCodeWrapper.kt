/*
 * One list row for the SMS code step: an input for the code and a send button that shows a
 * countdown. It reads its state from the wrapper listener, with key 1101 for the stored code and
 * key 1102 for the remaining countdown, and it reports user actions back through onWrapperAction,
 * with 6101 for input changes and 6102 for send requests. Listeners are attached once when the
 * view is inflated, and each data fill only refreshes the button from the current countdown.
 */
package com.tencent.qqsports.cancelaccount.view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.tencent.qqsports.cancel_account.R
import com.tencent.qqsports.cancelaccount.AccountCancelVerifyHelper
import com.tencent.qqsports.common.CApplication
import com.tencent.qqsports.logger.Loger
import com.tencent.qqsports.recycler.wrapper.ListViewBaseWrapper

/**
 * Description: 注销账户二次验证验证码填写wrapper
 *
 */
class CancelMsgVerifyCodeWrapper(context: Context) : ListViewBaseWrapper(context) {

    private companion object {
        private const val TAG = "CancelMsgVerifyCodeWrapper"
    }

    /**
     * Last background resource applied to the send button; it starts at 0, so the first refresh
     * always sets a background.
     */
    private var sendVerifyCodeBtnBgResId = 0

    /**
     * Stores convertView before setupListeners runs, because setupListeners finds its views
     * through convertView.
     */
    override fun inflateConvertView(inflater: LayoutInflater?, groupPosition: Int, childPosition: Int, isExpanded: Boolean, isLastChild: Boolean, parent: ViewGroup?): View? {
        return inflater?.inflate(R.layout.account_cancel_msg_verify_code, parent, false)?.also {
            convertView = it
            setupListeners()
        }
    }

    /**
     * Neither overload reads dataObj; the row is driven entirely by the countdown value taken from
     * the listener.
     */
    override fun fillDataToView(parentData: Any?, dataObj: Any?, groupPosition: Int, childPosition: Int, isExpanded: Boolean, isLastChild: Boolean) {
        updateCountDown()
    }

    override fun fillDataToView(parentData: Any?, dataObj: Any?) {
        updateCountDown()
    }

    /**
     * Runs once per inflated view, so it must not rely on per-bind data beyond what it pulls from
     * the listener.
     */
    private fun setupListeners() {
        convertView?.findViewById<TextView>(R.id.sendVerifyCodeBtn)?.apply {
            setOnClickListener {
                // While a countdown is running, taps are ignored, so a new code can only be
                // requested after it expires.
                if (!isCounting()) {
                    // 6102: 请求发送验证码
                    mWrapperListener?.onWrapperAction(this@CancelMsgVerifyCodeWrapper, it,
                        6102, childPos, null)
                }
            }
        }

        // The watcher is added before setText, so restoring the stored code also fires a 6101
        // action with that same text.
        convertView?.findViewById<EditText>(R.id.msgVerifyNum)?.apply {
            // Removing first keeps the same watcher from being registered twice on this EditText.
            removeTextChangedListener(textWatcher)
            addTextChangedListener(textWatcher)
            // 回显验证码
            val msgVerifyCodeObj = mWrapperListener?.onWrapperGetData(this@CancelMsgVerifyCodeWrapper, 1101)
            Loger.d(TAG,"-->fillDataToView()--msgVerifyCode:$msgVerifyCodeObj")
            val msgVerifyCode = msgVerifyCodeObj as? String ?: ""
            // A missing or non-String value restores an empty field, and the cursor is moved to
            // the end of the text.
            this.setText(msgVerifyCode)
            setSelection(msgVerifyCode.length)
        }
    }

    private val textWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
        }

        // Each keystroke sends the whole current text, or null, as the payload, not just the
        // changed range.
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // 6101: 验证码输入变化
            wrapperListener?.onWrapperAction(this@CancelMsgVerifyCodeWrapper, convertView.findViewById<EditText>(R.id.msgVerifyNum),
                6101, childPos, s?.toString())
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }
    }

    /**
     * Any value that is not a Long, including null, is treated as 0, meaning no countdown.
     */
    private fun getCurrentVerifyCountDown(): Long {
        val obj = mWrapperListener.onWrapperGetData(this, 1102)
        Loger.d(TAG, "-->updateSendVerifyCodeBtn()--countDownObj:$obj")
        return if (obj is Long) obj else 0L
    }

    /**
     * Chooses between the counting and idle appearance on every fill; only the background is
     * guarded by a change check.
     */
    private fun updateCountDown() {
        convertView.findViewById<TextView>(R.id.sendVerifyCodeBtn).apply {
            val bgResId: Int
            if (isCounting()) {
                // The countdown is divided by 1000 with integer division before formatting, so a
                // value of 59500 is shown as 59.
                text = CApplication.getStringFromRes(R.string.cancel_account_send_verify_count, getCurrentVerifyCountDown() / 1000)
                setTextColor(CApplication.getColorFromRes(R.color.grey1))
                bgResId = R.drawable.round_4_bold_f5f5f5_shape
            } else {
                text = CApplication.getStringFromRes(R.string.cancel_account_send_verify_number)
                setTextColor(CApplication.getColorFromRes(R.color.white))
                bgResId = R.drawable.attend_blue_selector
            }
            // Fetching a drawable and assigning it on every rebind is skipped when the chosen
            // resource matches the one applied last time.
            if (bgResId != sendVerifyCodeBtnBgResId) {
                Loger.d(TAG, "-->updateSendVerifyCodeBtn()--now update background")
                sendVerifyCodeBtnBgResId = bgResId
                background = CApplication.getDrawableFromRes(bgResId)
            }
        }
    }

    /**
     * Each call asks the listener for the countdown again, so the state always reflects the
     * listener's current value.
     */
    private fun isCounting() = AccountCancelVerifyHelper.isCountingDown(getCurrentVerifyCountDown())
}
