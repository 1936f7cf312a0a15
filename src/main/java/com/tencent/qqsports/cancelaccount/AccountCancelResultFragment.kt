/*
 * Shows the outcome of a cancellation check passed in as a serialized AccountCancelCheckResultPO.
 * newInstance stores the result under DATA_KEY and onCreate reads it back. onViewCreated then
 * binds views, wires listeners and fills the screen. isStatusSuccess picks the icon, the confirm
 * text, the confirm action and the page view name. On success it also hides the feedback link and
 * asks the host to hide its cancel button. The host is reached by casting, to
 * IAccountCancelListener for button visibility and to BaseActivity for quitting and back presses;
 * if a cast fails, that part is skipped.
 */
package com.tencent.qqsports.cancelaccount

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import com.tencent.qqsports.cancel_account.R
import com.tencent.qqsports.cancelaccount.pojo.AccountCancelCheckResultPO
import com.tencent.qqsports.cancelaccount.pojo.AccountCancelInvalidItem
import com.tencent.qqsports.common.CApplication
import com.tencent.qqsports.components.BaseActivity
import com.tencent.qqsports.components.BaseFragment
import com.tencent.qqsports.components.IBackPressedListener
import com.tencent.qqsports.modules.jumpdata.JumpProxyManager

/**
 * 注销账号结果界面(失败/已预约成功)
 */
open class AccountCancelResultFragment : BaseFragment() {

    private var mCancelTitleView: TextView? = null
    private var mCancelSummaryView: TextView? = null
    private var mFeedbackView: TextView? = null
    private var mConfirmBtn: TextView? = null
    private var mIndicateIcon: ImageView? = null
    private var mReasonScrollView: ScrollView? = null
    private var mReasonContainer: LinearLayout? = null
    private var mBottomPlaceHolder: View? = null


    /**
     * Null when the arguments lack a result of this type; then fillData does nothing and the
     * confirm button quits.
     */
    private var mCancelResult: AccountCancelCheckResultPO? = null

    /**
     * Returning true marks the back press as handled after quitting the activity.
     */
    private val mBackPressListener: IBackPressedListener = IBackPressedListener {
        quitActivity()
        true
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The safe cast yields null instead of throwing if the bundle holds something else under
        // this key.
        mCancelResult = arguments?.getSerializable(DATA_KEY) as? AccountCancelCheckResultPO
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_account_cancel_fail, container,false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mCancelTitleView = view.findViewById(R.id.title)
        mCancelSummaryView = view.findViewById(R.id.summary)
        mFeedbackView = view.findViewById(R.id.feedback)
        mConfirmBtn = view.findViewById(R.id.confirm)
        mIndicateIcon = view.findViewById(R.id.indicate_icon)
        mReasonScrollView = view.findViewById(R.id.reason_scroll_view)
        mReasonContainer = view.findViewById(R.id.reason_container)
        mBottomPlaceHolder = view.findViewById(R.id.bottom_place_holder)

        // Hides the host's back button on this screen; skipped when the host does not implement
        // IAccountCancelListener.
        getIAccountCancelListener()?.showHomeBackBtn(false)
        initListeners()
        fillData()
    }

    private fun initListeners() {
        mFeedbackView?.setOnClickListener {
            //反馈页
            JumpProxyManager.build(423)
                .jump(context)
        }

        (activity as? BaseActivity)?.let { baseActivity ->
            mConfirmBtn?.setOnClickListener {
                // Only a confirmed success jumps to target 5; failure or a missing result closes
                // the activity.
                if (mCancelResult?.isStatusSuccess == true) {
                    JumpProxyManager.build(5)
                        .jump(context)
                } else {
                    baseActivity.quitActivity()
                }
            }
            // Added here and removed in onDestroyView, so each view lifetime registers the
            // listener once.
            baseActivity.addBackPressListener(mBackPressListener)
        }
    }

    private fun fillData() {
        // With no result, texts and icon stay at their layout defaults.
        mCancelResult?.let { it ->
            if (it.isStatusSuccess) {
                //注销已预约
                mFeedbackView?.visibility = View.GONE
                getIAccountCancelListener()?.showCancelBtn(false)//隐藏放弃注销按钮
                mIndicateIcon?.setImageResource(R.drawable.account_cancel_verify_success)
                mConfirmBtn?.text = CApplication.getStringFromRes(R.string.cancel_account_i_know)
            } else {
                //注销失败
                mConfirmBtn?.text = CApplication.getStringFromRes(R.string.cancel_account_abandon)
                mIndicateIcon?.setImageResource(R.drawable.account_cancel_verify_fail)
            }

            // Title and summary come from the result's detail in both outcomes; a null detail
            // leaves them empty.
            mCancelTitleView?.text = mCancelResult?.detail?.mainTitle
            mCancelSummaryView?.text = mCancelResult?.detail?.mainContent

            fillReasons(mCancelResult?.detail?.subItems)
        }
    }

    private fun fillReasons(list: ArrayList<AccountCancelInvalidItem>?) {
        // A null or empty list hides the whole reason area.
        if (list == null || list.size <= 0) {
            mReasonScrollView?.visibility = View.GONE
        } else {
            mReasonScrollView?.visibility = View.VISIBLE
            // Each item becomes one AccountCancelReasonView appended in list order. For example,
            // with three items the first two get a divider and the last does not.
            for ((index, item) in list.withIndex()) {
                val view = AccountCancelReasonView(context).apply {
                    fillData(item, index != list.size - 1)
                }
                mReasonContainer?.addView(view)
            }
        }
    }

    /**
     * Null when the host activity does not implement IAccountCancelListener, so callers use ?. and
     * skip the call.
     */
    private fun getIAccountCancelListener(): IAccountCancelListener? {
        return activity as? IAccountCancelListener
    }

    override fun getNewPVName(): String? {
        // Only a successful result gets its own page name; failure or a missing result uses the
        // base name.
        return if (mCancelResult?.isStatusSuccess == true) {
            "page_withdraw_success"
        } else {
            super.getNewPVName()
        }
    }

    override fun onDestroyView() {
        // Pairs with addBackPressListener so a destroyed view's listener stops intercepting back
        // presses.
        super.onDestroyView()
        (activity as? BaseActivity)?.removeBackPressListener(mBackPressListener)
    }

    companion object {
        const val TAG = "AccountCancelResultFragment"
        const val DATA_KEY = "cancel_fail_key"

        /**
         * Putting the result in the arguments lets onCreate read it again after the fragment is
         * recreated.
         */
        fun newInstance(data: AccountCancelCheckResultPO): AccountCancelResultFragment {
            return AccountCancelResultFragment().apply {
                val bundle = Bundle()
                bundle.putSerializable(DATA_KEY, data)
                arguments = bundle
            }
        }
    }
}
