/*
 * Chooses between SMS-code verification and assisted address verification for account
 * cancellation, builds the list rows for the chosen mode, and tracks the input needed to continue.
 * refreshData picks the mode from the response, rebuilds beanItemList through convert2BeanItem and
 * hands it to the listener. toggleRefreshUI clears entered state, flips the mode and does the
 * same. A one-minute CountDownTimer reports remaining milliseconds to a callback, and canMoveNext
 * checks the code length or the checked addresses against the current mode. onDestroy clears the
 * code, the address checks and the timer.
 */
package com.tencent.qqsports.cancelaccount

import android.os.CountDownTimer
import com.tencent.qqsports.cancel_account.R
import com.tencent.qqsports.cancelaccount.adapter.AccountCancelVerifyAdapter
import com.tencent.qqsports.cancelaccount.pojo.AccountCancelVerifyPO
import com.tencent.qqsports.common.CApplication
import com.tencent.qqsports.recycler.beanitem.CommonBeanItem
import com.tencent.qqsports.recycler.beanitem.IBeanItem

class AccountCancelVerifyHelper(private val mResponseData: AccountCancelVerifyPO?, private val listener: (List<IBeanItem>) -> Unit) {

    companion object {
        private const val MSG_VERIFY_COUNT_DOWN_FROM = 1000L * 60
        private const val MSG_VERIFY_COUNT_DOWN_INTERVAL = 1000L

        const val UNKNOWN_VERIFY = -1
        const val MSG_VERIFY = 0
        const val ASSIST_VERIFY = 1

        /**
         * True only from 1 ms up to, but not including, 60000 ms remaining. The reset value 60000
         * counts as idle, so 59000 is counting down and 60000 is not.
         */
        fun isCountingDown(msUtilFinish: Long): Boolean {
            return 1 <= msUtilFinish && MSG_VERIFY_COUNT_DOWN_FROM > msUtilFinish
        }
    }

    var msgVerifyCode: String? = ""
    var msgVerifyCountDownListener: ((msUtilFinish: Long) -> Unit)? = null
    /**
     * Milliseconds left on the SMS countdown. It is held at 60000 when no countdown runs, which
     * isCountingDown reads as idle.
     */
    var msgVerifyMsUtilFinish = MSG_VERIFY_COUNT_DOWN_FROM
    // 当前的验证方式
    private var verifyType = UNKNOWN_VERIFY
    private val beanItemList = mutableListOf<IBeanItem>()

    private var msgVerifyCountDownTimer: CountDownTimer? = null

    fun refreshData() {
        // The phone number takes priority, so when both phone and cities are present, SMS
        // verification is chosen. A null response gives UNKNOWN_VERIFY and an empty row list.
        verifyType = if (mResponseData?.isTelEmpty() == false) {
            MSG_VERIFY
        } else if (mResponseData?.isCityEmpty() == false) {
            ASSIST_VERIFY
        } else {
            UNKNOWN_VERIFY
        }
        convert2BeanItem(mResponseData)
        listener(beanItemList)
    }

    fun canMoveNext(): Boolean {
        if (verifyType == MSG_VERIFY) {
            // A null code counts as length 0. Only the minimum length from the resource is
            // checked, so longer input also passes.
            if ((msgVerifyCode?.length ?: 0) >= CApplication.getInteger(R.integer.account_cancel_msg_verify_code_length)) {
                return true
            }
        }
        // This is also reached when the SMS code is too short, and then it is false because
        // verifyType is MSG_VERIFY.
        return verifyType == ASSIST_VERIFY && checkedAddressCnt() > 0
    }

    fun cancelCountDownTimer() {
        msgVerifyCountDownTimer?.cancel()
    }

    private fun checkedAddressCnt(): Int {
        var checkedCnt = 0
        mResponseData?.cities?.forEach {
            if (it?.checked == true) {
                ++checkedCnt
            }
        }
        return checkedCnt
    }

    fun checkedAddressItem(): AccountCancelVerifyPO.AddressItem? {
        return mResponseData?.cities?.firstOrNull { it?.checked == true }
    }

    private fun uncheckAllAddressItem() {
        mResponseData?.cities?.forEach {
            it?.checked = false
        }
    }

    fun startCountDown(msgVerifyCountDownListener: ((msUtilFinish: Long) -> Unit)?) {
        // Cancelling first keeps a single timer delivering ticks, even when this is called again
        // while a countdown runs.
        cancelCountDownTimer()
        msgVerifyMsUtilFinish = MSG_VERIFY_COUNT_DOWN_FROM
        this.msgVerifyCountDownListener = msgVerifyCountDownListener
        msgVerifyCountDownTimer = object : CountDownTimer(MSG_VERIFY_COUNT_DOWN_FROM, MSG_VERIFY_COUNT_DOWN_INTERVAL) {
            override fun onFinish() {
                // On finish the value goes back to 60000 rather than 0, so isCountingDown reports
                // false and the listener sees the idle state.
                msgVerifyMsUtilFinish = MSG_VERIFY_COUNT_DOWN_FROM
                this@AccountCancelVerifyHelper.msgVerifyCountDownListener?.invoke(msgVerifyMsUtilFinish)
            }

            override fun onTick(millisUntilFinished: Long) {
                msgVerifyMsUtilFinish = millisUntilFinished
                this@AccountCancelVerifyHelper.msgVerifyCountDownListener?.invoke(msgVerifyMsUtilFinish)
            }

        }
        msgVerifyCountDownTimer?.start()
    }

    fun onDestroy() {
        uncheckAllAddressItem()
        msgVerifyCode = ""
        msgVerifyCountDownTimer?.cancel()
    }

    private fun convert2BeanItem(po: AccountCancelVerifyPO?) {
        beanItemList.clear()
        if (po != null) {
            if (isMsgVerify()) {
                beanItemList.add(CommonBeanItem.newInstance(AccountCancelVerifyAdapter.TYPE_MSG_VERIFY_HEADER, po))
                beanItemList.add(CommonBeanItem.newInstance(AccountCancelVerifyAdapter.TYPE_MSG_VERIFY, po))
            } else if (isAssistVerify()) {
                // 助力视图
                beanItemList.add(CommonBeanItem.newInstance(AccountCancelVerifyAdapter.TYPE_ASSIST_VERIFY_HEADER, po))
                beanItemList.add(CommonBeanItem.newInstance(AccountCancelVerifyAdapter.TYPE_ASSIST_VERIFY_TITLE, CApplication.getStringFromRes(R.string.cancel_account_assist_verify_address_title)))
                // Each address gets its list position written back before it is wrapped, counting
                // from 0 among the cities and not among all rows.
                po.cities?.forEachIndexed { index, addressItem ->
                    addressItem?.index = index
                    beanItemList.add(CommonBeanItem.newInstance(AccountCancelVerifyAdapter.TYPE_ASSIST_VERIFY_ADDRESS, addressItem))
                }
            }
        }
    }

    fun isMsgVerify(): Boolean {
        return verifyType == MSG_VERIFY
    }

    fun isAssistVerify(): Boolean {
        return verifyType == ASSIST_VERIFY
    }

    fun toggleRefreshUI() {
        msgVerifyCode = ""
        msgVerifyMsUtilFinish = MSG_VERIFY_COUNT_DOWN_FROM
        msgVerifyCountDownTimer?.cancel()
        uncheckAllAddressItem()
        // 切换方式
        verifyType = if (isMsgVerify()) {
            ASSIST_VERIFY
        } else {
            MSG_VERIFY
        }
        convert2BeanItem(mResponseData)
        listener(beanItemList)
    }

    fun isBeanListEmpty() : Boolean {
        return beanItemList.isEmpty()
    }

    /**
     * A null response counts as empty, here and in isCityEmpty.
     */
    fun isTelEmpty() = mResponseData?.isTelEmpty() ?: true

    fun isCityEmpty() = mResponseData?.isCityEmpty() ?: true
}
