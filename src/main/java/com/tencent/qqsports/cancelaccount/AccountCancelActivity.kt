/*
 * Runs the account-cancellation flow as pages of fragments in one container, starting with the
 * agreement page. Later pages are added when fragments call the IAccountCancelListener methods.
 * Back and the title-bar home action both pop the top page while more than one entry is on the
 * back stack, and otherwise leave the activity. Back first lets registered back listeners consume
 * the press. A cancel text button on the right of the title bar quits at any step.
 */
package com.tencent.qqsports.cancelaccount

import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.tencent.qqsports.cancel_account.R
import com.tencent.qqsports.common.CApplication
import com.tencent.qqsports.common.util.FragmentHelper
import com.tencent.qqsports.common.util.SystemUtil
import com.tencent.qqsports.components.TitleBarActivity
import com.tencent.qqsports.logger.Loger

class AccountCancelActivity : TitleBarActivity(), IAccountCancelListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When not logged in, quitActivity is called, but the rest of onCreate still returns
        // normally.
        if (!AccountCancelConfig.isLogined()) {
            quitActivity()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_title_bar_fragment_container_layout
    }

    override fun initViews() {
        super.initViews()
        configureTitleBar(R.string.cancel_account)
        showCancelBtn(true)
        // The first page is the agreement page; every later page arrives through onAddFragment.
        onAddFragment(AccountCancelAgreeFragment(), FRAGMENT_TAG_AGREEMENT)
    }

    override fun onAddFragment(toAddFragment: Fragment, tag: String) {
        FragmentHelper.addWithoutAnim(supportFragmentManager, R.id.fragment_container, toAddFragment, tag, true)
    }

    override fun showHomeBackBtn(show: Boolean) {
        if (show) {
            setHomeActionAsBack()
        } else {
            titleBar.hideHomeAction()
        }
    }

    override fun showCancelBtn(show: Boolean) {
        // Actions are cleared first so repeated calls never stack duplicate buttons; with show
        // false the right side stays empty.
        titleBar?.removeAllActions()
        if (show) {
            val cancelTv = TextView(this)
            cancelTv.setTextColor(CApplication.getColorFromRes(R.color.blue0))
            cancelTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
            cancelTv.text = CApplication.getStringFromRes(R.string.dialog_cancel)
            cancelTv.gravity = Gravity.CENTER
            cancelTv.setOnClickListener {
                quitActivity()
            }
            val lp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT)
            // The 10 dp margins on each side are converted to pixels for the screen density.
            lp.leftMargin = SystemUtil.dpToPx(10)
            lp.rightMargin = SystemUtil.dpToPx(10)
            cancelTv.layoutParams = lp
            titleBar.addRightCustomView(cancelTv)
        }

    }

    /**
     * Same rule as back, except back listeners are not asked and the activity quits through
     * super.quitActivity.
     */
    override fun onHomeActionClick() {
        Loger.d(TAG, "-->onHomeActionClick()--")
        if (!try2PopFragmentFromBackStack()) {
            super.quitActivity()
        }
    }


    override fun onBackPressed() {
        Loger.d(TAG, "-->onBackPressed()--")
        if (dispatchBackListeners()) {
            return
        }
        if (!try2PopFragmentFromBackStack()) {
            super.onBackPressed()
        }
    }

    /**
     * 回退栈中多于一个Fragment时弹出栈顶，返回是否弹出
     */
    private fun try2PopFragmentFromBackStack(): Boolean {
        // The threshold of 1 keeps the bottom page: with 2 entries one is popped, leaving 1; with
        // 1 entry it returns false and the caller leaves. popBackStack is asynchronous, so the pop
        // takes effect after this returns.
        return if (supportFragmentManager.backStackEntryCount > 1) {
            supportFragmentManager.popBackStack()
            Loger.d(TAG, "-->try2PopFragmentFromBackStack()--pop success")
            true
        } else {
            Loger.d(TAG, "-->try2PopFragmentFromBackStack()--pop failed")
            false
        }
    }

    companion object {
        /**
         * The FRAGMENT_TAG_ constants are the tags passed to onAddFragment for the pages of the
         * flow.
         */
        const val TAG = "AccountCancelActivity"
        const val FRAGMENT_TAG_AGREEMENT = "AGREEMENT"
        const val FRAGMENT_TAG_VERIFY = "VERIFY"
        const val FRAGMENT_TAG_CONFIRM = "CANCEL_CONFIRM"
        const val FRAGMENT_TAG_SUBMIT_SUCCESS = "SUBMIT_SUCCESS"
        const val FRAGMENT_TAG_VERIFY_FAIL = "VERIFY_FAIL"
    }
}
