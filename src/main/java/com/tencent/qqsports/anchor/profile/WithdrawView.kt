/*
 * Inflates the withdraw layout into this frame, sets its background and dp-based padding, and
 * forwards taps to an optional listener. A tap on the protocol text goes to
 * onWithdrawProtocolClick, and a tap elsewhere on the frame goes to onWithdrawClick. The amount
 * shown is set from outside through updateCashCnt, which relies on init having bound the text
 * view.
 */
package com.tencent.qqsports.anchor.profile

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView

import com.tencent.qqsports.anchor.R
import com.tencent.qqsports.common.util.SystemUtil

/**
 * 提现控件view
 */
class WithdrawView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Bound in initView, so it must not be read before init finishes.
     */
    private lateinit var cashCntTv: TextView

    var clickListener: IOnWithdrawClickListener? = null
    init {
        // The layout's views are attached with this frame as root, so the findViewById calls in
        // initView only work after this line.
        LayoutInflater.from(context).inflate(R.layout.view_withdraw, this)
        initView()
    }

    private fun initView() {
        setBackgroundResource(R.drawable.withdraw_bg)
        val tbPaddingInPX = SystemUtil.dpToPx(TOP_PADDING_IN_DP)
        val lrPaddingInPX = SystemUtil.dpToPx(HORIZONTAL_PADDING_IN_DP)
        val btPaddingInPX = SystemUtil.dpToPx(BOTTOM_ADDING_IN_DP)
        // Left and right share the horizontal value, while top and bottom differ: 10dp on top and
        // 14dp at the bottom.
        setPadding(lrPaddingInPX, tbPaddingInPX, lrPaddingInPX, btPaddingInPX)
        // The protocol text has its own click listener, so its taps are handled there rather than
        // by the frame's withdraw click.
        findViewById<TextView>(R.id.protocolTv).setOnClickListener{
            clickListener?.onWithdrawProtocolClick()
        }
        cashCntTv = findViewById(R.id.cashCntTv)
        setOnClickListener {
            clickListener?.onWithdrawClick()
        }
    }

    companion object {
        private const val TOP_PADDING_IN_DP = 10
        private const val BOTTOM_ADDING_IN_DP = 14
        private const val HORIZONTAL_PADDING_IN_DP = 16
    }

    /**
     * Passing null leaves the amount text empty.
     */
    fun updateCashCnt(cntStr: String?) {
        cashCntTv.text = cntStr
    }


    interface IOnWithdrawClickListener {
        //提现金额处点击
        fun onWithdrawClick()
        //处理提现相关的协议
        fun onWithdrawProtocolClick()
    }
}
