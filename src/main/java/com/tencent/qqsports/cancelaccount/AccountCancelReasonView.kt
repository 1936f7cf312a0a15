/*
 * Renders one reason why account cancellation was refused: a title, a summary, a jump button and a
 * divider, all inflated from a layout when the view is built. The caller passes one item and says
 * whether a divider should follow it.
 */
package com.tencent.qqsports.cancelaccount

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.tencent.qqsports.cancel_account.R
import com.tencent.qqsports.cancelaccount.pojo.AccountCancelInvalidItem
import com.tencent.qqsports.modules.jumpdata.JumpProxyManager

class AccountCancelReasonView : RelativeLayout {

    private var mTitleView: TextView? = null
    private var mSummaryView: TextView? = null
    private var mJumpBtn: TextView? = null
    private var mDivider: View? = null

    constructor(context: Context?): this(context, null, 0)

    /**
     * This overload requires non-null attrs, unlike the three-argument one it delegates to.
     */
    constructor(context: Context?, attrs: AttributeSet): this(context, attrs, 0)

    /**
     * Every constructor ends here, so inflation into this view and the child lookups happen
     * exactly once per instance.
     */
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.account_cancel_fail_reason, this)
        mTitleView = findViewById(R.id.reason_title)
        mSummaryView = findViewById(R.id.reason_summary)
        mJumpBtn = findViewById(R.id.reason_jump)
        mDivider = findViewById(R.id.divider)
    }

    /**
     * A null item or null fields show empty text rather than leaving earlier text in place.
     */
    fun fillData(item: AccountCancelInvalidItem?, showDivider: Boolean) {
        mTitleView?.text = item?.title ?: ""
        mSummaryView?.text = item?.content ?: ""

        // INVISIBLE rather than GONE keeps the divider's space, so rows keep the same height
        // whether or not it shows.
        mDivider?.visibility = if (showDivider) View.VISIBLE else View.INVISIBLE

        // With no jump data the button gets no click listener from this call.
        item?.jumpData?.let { jumpData ->
            mJumpBtn?.setOnClickListener {
                JumpProxyManager.getInstance().jumpToActivity(context, jumpData)
            }
        }
    }
}
