/*
 * Shows the cancellation agreement page. On view creation it loads the agreement text through a
 * verify model, showing a loading state, then either an error state with retry or the content. A
 * check box toggles the model's hasReadAgreement flag, which gates the next button. The next
 * button opens the verify page with the loaded response, or, when no verification info is needed,
 * sends a check request whose result picks the confirm page or the failure result page. Both
 * requests report back through the same onDataComplete and onDataError, which tell them apart by
 * comparing the models.
 */
package com.tencent.qqsports.cancelaccount

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.text.HtmlCompat
import com.tencent.qqsports.cancel_account.R
import com.tencent.qqsports.cancelaccount.model.AccountCancelCheckModel
import com.tencent.qqsports.cancelaccount.model.AccountCancelVerifyModel
import com.tencent.qqsports.common.CApplication
import com.tencent.qqsports.common.TipsToast
import com.tencent.qqsports.common.util.SystemUtil
import com.tencent.qqsports.common.util.ViewUtils
import com.tencent.qqsports.components.BaseFragment
import com.tencent.qqsports.config.URLConstants
import com.tencent.qqsports.httpengine.datamodel.BaseDataModel
import com.tencent.qqsports.httpengine.datamodel.IDataListener
import com.tencent.qqsports.widgets.loadingview.LoadingStateView

/**
 * 注销协议页
 */
class AccountCancelAgreeFragment : BaseFragment(), IDataListener, LoadingStateView.LoadingListener {

    /**
     * Assigned in onViewCreated; every helper that reads it depends on that, including
     * updateHasReadStatus called from initView.
     */
    private lateinit var dataModel: AccountCancelVerifyModel
    /**
     * Created on the first check and reused for later checks.
     */
    private var checkModel: AccountCancelCheckModel? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_account_cancel_agree, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must be assigned before initView, because updateHasReadStatus reads its flag.
        dataModel = AccountCancelVerifyModel(this)
        initView()
        showLoadingView()
        dataModel.refreshData()
    }

    private fun initView() {
        updateHasReadStatus()
        requireView().findViewById<ImageView>(R.id.checkView)?.setOnClickListener {
            onCheckClicked()
        }
        requireView().findViewById<TextView>(R.id.checkViewText)?.setOnClickListener {
            onCheckClicked()
        }
        requireView().findViewById<TextView>(R.id.nextTv)?.setOnClickListener {
            // Short-circuit order: the double-tap and network checks run only once the agreement
            // is marked read, and the no-network text is passed to the network check.
            if (dataModel.hasReadAgreement && !ViewUtils.isFastDoubleClick() && SystemUtil.checkAndTipNetwork(CApplication.getStringFromRes(R.string.string_http_data_nonet))) {
                // With no verification info the verify page is skipped and the server check runs
                // directly.
                if (dataModel.isVerifyInfoEmpty()) {
                    startCancelCheck()
                } else {
                    getIAccountCancelListener()?.onAddFragment(
                        AccountCancelVerifyFragment.newInstance(dataModel.responseData),
                        AccountCancelActivity.FRAGMENT_TAG_VERIFY
                    )
                }
            }
        }
        requireView().findViewById<LoadingStateView>(R.id.loadingStateView).setLoadingListener(this)
    }

    override fun onDataComplete(dataModel: BaseDataModel<*>?, reqCode: Int) {
        // The parameter shadows the field, hence this.dataModel; the equality tests show which
        // request finished.
        if (dataModel == this.dataModel) {
            requireView().findViewById<TextView>(R.id.headerTipsTv).text = this.dataModel.getCopyWritingTips()
            requireView().findViewById<TextView>(R.id.contentTv).text =
                HtmlCompat.fromHtml(this.dataModel.getCopyWriting() ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY)
            updateHasReadStatus()
            showContentView()
        } else if (dataModel == this.checkModel) {
            val respData = this.checkModel?.responseData
            if (respData != null) {
                // A completed check without response data gives the generic retry tip and no
                // navigation.
                onCancelCheckDone(respData.isStatusSuccess)
            } else {
                TipsToast.getInstance().showTipsText(R.string.error_try_later)
            }
        }
    }


    override fun onDataError(dataModel: BaseDataModel<*>?, reqCode: Int, errMsg: String?, errCode: Int) {
        if (dataModel == this.dataModel) {
            // Only a failed agreement load replaces the page with the error view; a failed check
            // only shows a tip and leaves the page usable.
            showErrorView()
        } else if (dataModel == this.checkModel) {
            TipsToast.getInstance().showTipsText(R.string.error_try_later)
        }
    }

    /**
     * Retry from the error view shows the loading state again and repeats the same load.
     */
    override fun onErrorViewClicked(v: View?) {
        showLoadingView()
        dataModel.refreshData()
    }

    /**
     * 切换是否已阅读协议
     */
    private fun onCheckClicked() {
        this.dataModel.hasReadAgreement = !dataModel.hasReadAgreement
        updateHasReadStatus()
    }

    /**
     * 按是否已阅读协议更新勾选框和下一步按钮
     */
    private fun updateHasReadStatus() {
        // The check box icon and the next button background both follow the same hasReadAgreement
        // flag, so they always change together.
        requireView().findViewById<ImageView>(R.id.checkView)
            .setImageResource(if (dataModel.hasReadAgreement) R.drawable.btn_checkbox_round_checked else R.drawable.btn_checkbox_round_unchecked)
        requireView().findViewById<TextView>(R.id.nextTv)
            .setBackgroundResource(if (dataModel.hasReadAgreement) R.drawable.account_cancel_next_btn_bg_selector else R.drawable.corner_4_color_803b81f5)
    }

    private fun getIAccountCancelListener(): IAccountCancelListener? {
        // Null when there is no host activity or it does not implement the interface; the
        // navigation calls then do nothing.
        return activity as? IAccountCancelListener
    }

    private fun showLoadingView() {
        requireView().findViewById<LoadingStateView>(R.id.loadingStateView).showLoadingView()
        requireView().findViewById<LinearLayout>(R.id.contentContainer).visibility = View.GONE
    }

    private fun showErrorView() {
        requireView().findViewById<LoadingStateView>(R.id.loadingStateView).showErrorView()
        requireView().findViewById<LinearLayout>(R.id.contentContainer).visibility = View.GONE
    }

    private fun showContentView() {
        // Content is shown by hiding the loading view itself, while the loading and error states
        // hide the content container.
        requireView().findViewById<LoadingStateView>(R.id.loadingStateView).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.contentContainer).visibility = View.VISIBLE
    }

    private fun startCancelCheck() {
        if (checkModel == null) {
            // The check URL is the common base URL followed by "cancellation/check".
            checkModel = AccountCancelCheckModel(URLConstants.getUrl() + "cancellation/check", this)
        }
        checkModel?.refreshData()
    }

    /**
     * 检查通过进入二次确认页，否则进入校验失败结果页
     */
    private fun onCancelCheckDone(isSuccess: Boolean) {
        // Reads the response again; if it is null, no page is added.
        val respData = checkModel?.responseData ?: return
        // true adds the confirm page under FRAGMENT_TAG_CONFIRM; false adds the result page under
        // FRAGMENT_TAG_VERIFY_FAIL; both pages get the check response.
        if (isSuccess) {
            getIAccountCancelListener()?.onAddFragment(
                AccountCancelTwiceAgreeFragment.newInstance(respData),
                AccountCancelActivity.FRAGMENT_TAG_CONFIRM
            )
        } else {
            getIAccountCancelListener()?.onAddFragment(
                AccountCancelResultFragment.newInstance(respData),
                AccountCancelActivity.FRAGMENT_TAG_VERIFY_FAIL
            )
        }
    }
}
