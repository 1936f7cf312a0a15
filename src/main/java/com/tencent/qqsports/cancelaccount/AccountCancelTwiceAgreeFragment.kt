/*
 * Shows the account-cancellation notice, asks for a second confirmation in a dialog, submits the
 * cancel request and, once it succeeds, logs the user out and hands a success result page to the
 * hosting activity. Data comes in through the arguments and fills the text view. A submit click
 * opens the dialog, whose positive button calls submitCancelRequest. The model's success callback
 * then leads to startLogOut, and the login listener's onLogout runs the stored runnable.
 * mLogoutRunnable is the state shared between startLogOut and the login callbacks, and the
 * listener is registered only between onViewCreated and onDestroyView.
 */
package com.tencent.qqsports.cancelaccount

import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.text.HtmlCompat

import com.tencent.qqsports.boss.WDKBossStat
import com.tencent.qqsports.cancel_account.R
import com.tencent.qqsports.cancelaccount.model.AccountCancelSubmitModel
import com.tencent.qqsports.cancelaccount.pojo.AccountCancelCheckResultPO
import com.tencent.qqsports.common.CApplication
import com.tencent.qqsports.common.TipsToast
import com.tencent.qqsports.common.util.SystemUtil
import com.tencent.qqsports.components.BaseActivity
import com.tencent.qqsports.components.BaseFragment
import com.tencent.qqsports.dialog.MDAlertDialogFragment
import com.tencent.qqsports.dialog.MDDialogFragment
import com.tencent.qqsports.dialog.MDDialogInterface
import com.tencent.qqsports.httpengine.datamodel.BaseDataModel
import com.tencent.qqsports.httpengine.datamodel.IDataListener
import com.tencent.qqsports.logger.Loger
import com.tencent.qqsports.modules.interfaces.login.LoginStatusListener
import com.tencent.qqsports.pvanno.PVName

/**
 * 第二次同意提交注销账号申请
 */
@PVName(name = "page_withdraw_submit")
class AccountCancelTwiceAgreeFragment: BaseFragment(), IDataListener, LoginStatusListener {
    private var mSubmitBtn: TextView? =  null
    private var mAbandonBtn: TextView? = null
    private var mContentTextView: TextView? = null
    /**
     * Null when the arguments lack the key or hold another type; every read then falls back to an
     * empty string.
     */
    private var mCancelData: AccountCancelCheckResultPO? = null
    /**
     * Non-null only while a logout started by startLogOut is pending. onLogout clears it after
     * running it, and onLoginSuccess or onLoginCancel drop it.
     */
    private var mLogoutRunnable: Runnable? = null
    /**
     * Created on the first network-checked submit and reused by later ones; its response also
     * supplies the success notice.
     */
    private var mSubmitModel: AccountCancelSubmitModel? = null

    companion object {
        const val TAG = "AccountCancelTwiceAgreeFragment"
        const val DATA_KEY = "cancel_twice_frag_key"
        /**
         * These four names are sent as the BtnName property by trackBtnClick, one for each page or
         * dialog button.
         */
        const val BTN_NANE_PAGE_SUBMIT_BTN = "cell_submit"
        const val BTN_NANE_PAGE_CANCEL_BTN = "cell_cancel"
        const val BTN_NANE_DIALOG_CANCEL_BTN = "cell_cancel_confirm"
        const val BTN_NANE_DIALOG_SUBMIT_BTN = "cell_submit_confirm"

        /**
         * The check result travels through the Bundle as a Serializable, so onCreate can read it
         * back after recreation.
         */
        fun newInstance(data: AccountCancelCheckResultPO): AccountCancelTwiceAgreeFragment {
            val frag = AccountCancelTwiceAgreeFragment()
            val bundle = Bundle().apply {
                putSerializable(DATA_KEY, data)
            }
            frag.arguments = bundle
            return frag
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mCancelData = arguments?.getSerializable(DATA_KEY) as? AccountCancelCheckResultPO
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_account_cancel_twice_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mSubmitBtn = view.findViewById(R.id.submit)
        mAbandonBtn = view.findViewById(R.id.cancel)
        mContentTextView = view.findViewById(R.id.content)
        // Runs after the findViewById calls, since both helpers work through the view references
        // they set.
        initListeners()
        fillData()
    }

    private fun initListeners() {
        mAbandonBtn?.setOnClickListener {
            trackBtnClick(BTN_NANE_PAGE_CANCEL_BTN)
            (activity as? BaseActivity)?.quitActivity()
        }
        mSubmitBtn?.setOnClickListener {
            trackBtnClick(BTN_NANE_PAGE_SUBMIT_BTN)
            confirmCancelDialog()
        }
        // Paired with the removal in onDestroyView, so each created view registers once and
        // unregisters when it is torn down.
        AccountCancelConfig.addLoginStatusListener(this)
    }

    private fun fillData() {
        // Renders the notice as HTML in legacy mode; a null notice leaves the view empty.
        mContentTextView?.text = HtmlCompat.fromHtml(mCancelData?.noticeAfterCheck ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY)
    }

    private fun confirmCancelDialog() {
        val mdDialogFragment = MDAlertDialogFragment.newInstance(CApplication.getStringFromRes(R.string.cancel_account_submit_cancel_request),
                mCancelData?.noticeBeforeSubmit ?: "", CApplication.getStringFromRes(R.string.cancel_account_submit_confirm),
                CApplication.getStringFromRes(R.string.cancel_account_cancel_txt))
        mdDialogFragment.setButtonColor(Color.RED, Color.BLACK)
        mdDialogFragment.setOnDialogClickListener(object : MDDialogInterface.OnDialogClickListener {
            override fun onDialogClick(dialog: MDDialogFragment?, which: Int, index: Int) {
                // Only the positive button submits. Any other value of which, including the
                // negative button, is tracked as a cancel and just closes the dialog.
                if (DialogInterface.BUTTON_POSITIVE == which) {
                    trackBtnClick(BTN_NANE_DIALOG_SUBMIT_BTN)
                    submitCancelRequest()
                } else {
                    trackBtnClick(BTN_NANE_DIALOG_CANCEL_BTN)
                    mdDialogFragment.dismissAllowingStateLoss()
                }
            }
        })
        mdDialogFragment.show(activityFragMgr)
    }

    internal fun submitCancelRequest() {
        // Continues only when the network check passes; otherwise no model is created and no
        // progress dialog appears.
        if (SystemUtil.checkAndTipNetwork(CApplication.getStringFromRes(R.string.string_http_data_nonet))) {
            if (null == mSubmitModel) {
                mSubmitModel = AccountCancelSubmitModel(this)
            }
            (activity as? BaseActivity)?.showProgressDialog(false, CApplication.getStringFromRes(R.string.waiting_hint))
            mSubmitModel?.refreshData()
        }
    }

    private fun startLogOut() {
        // Stored rather than run: the result page is shown only when the next onLogout callback
        // arrives, and the progress dialog stays up until then. It is stored before logging out,
        // because the logout notifies its listeners synchronously.
        mLogoutRunnable = Runnable {
            (activity as? BaseActivity)?.dismissProgressDialog()
            // The result page's message is the submit response's notice, or empty when there is
            // none. Nothing is added when the activity does not implement IAccountCancelListener.
            getIAccountCancelListener()?.onAddFragment(AccountCancelResultFragment.newInstance(AccountCancelCheckResultPO.newSuccessInstance(
                    CApplication.getStringFromRes(R.string.cancel_account_submit_done), mSubmitModel?.getResponseData()?.notice ?: "")), "SUBMIT_SUCCESS")
        }
        AccountCancelConfig.onLogout(activity)
    }

    private fun getIAccountCancelListener(): IAccountCancelListener? {
        return activity as? IAccountCancelListener
    }

    /**
     * Any completion of the submit model starts the logout; the code is not checked.
     */
    override fun onDataComplete(model: BaseDataModel<*>?, code: Int) {
        if (model is AccountCancelSubmitModel) {
            startLogOut()
        }
    }

    override fun onDataError(model: BaseDataModel<*>?, code: Int, message: String?, subCode: Int) {
        if (model is AccountCancelSubmitModel) {
            (activity as? BaseActivity)?.dismissProgressDialog()
            // Every submit error shows the no-network text, whatever message or subCode arrives.
            TipsToast.getInstance().showTipsText(CApplication.getStringFromRes(R.string.string_http_data_nonet))
        }
    }

    override fun onLoginSuccess() {
        Loger.i(TAG, "onLoginSuccess")
        (activity as? BaseActivity)?.dismissProgressDialog()
        // Dropping the pending runnable means a later, unrelated logout only dismisses the dialog
        // and never opens the result page.
        mLogoutRunnable = null
    }

    override fun onLoginCancel() {
        Loger.i(TAG, "onLoginCancel")
        (activity as? BaseActivity)?.dismissProgressDialog()
        mLogoutRunnable = null
    }

    /**
     * With no pending runnable, a logout only dismisses the progress dialog. Otherwise the
     * runnable runs once and is cleared, so a second onLogout cannot add the result page again.
     */
    override fun onLogout(force: Boolean) {
        Loger.i(TAG, "onLogout")
        if (null == mLogoutRunnable) {
            (activity as? BaseActivity)?.dismissProgressDialog()
        } else {
            mLogoutRunnable?.run()
            mLogoutRunnable = null
        }
    }

    internal fun trackBtnClick(btnName: String) {
        val properties = WDKBossStat.obtainProperty()
        WDKBossStat.putKeValueToProperty(properties, "BtnName", btnName)
        // PagesName comes from getNewPVName, so both page and dialog clicks report under this
        // page's name.
        WDKBossStat.putKeValueToProperty(properties, "PagesName", getNewPVName())
        WDKBossStat.trackEiEvent(context, null, "click", properties)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        AccountCancelConfig.removeLoginStatusListener(this)
    }
}
