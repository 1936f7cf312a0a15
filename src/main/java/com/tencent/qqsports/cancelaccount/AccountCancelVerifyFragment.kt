/*
 * Shows the account-cancellation verification screen, which has two modes: an SMS code check and
 * an assisted check where the user picks a city from a grid. It has a bottom tip that switches
 * between the modes and a "next" button. In onViewCreated, the serialized verify data from the
 * arguments is handed to AccountCancelVerifyHelper, which reports bean items back through
 * onDataRefreshDone; that callback refreshes the list, the tip, the button and the loading state.
 * List wrappers read and write the typed code through onWrapperGetData and onWrapperAction, using
 * numeric codes, and the helper holds that state. Pressing next starts an AccountCancelCheckModel
 * request, whose result arrives through IDataListener and makes the host activity add a confirm or
 * a result fragment.
 */
package com.tencent.qqsports.cancelaccount

import android.graphics.Rect
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqsports.cancel_account.R
import com.tencent.qqsports.cancelaccount.adapter.AccountCancelVerifyAdapter
import com.tencent.qqsports.cancelaccount.model.AccountCancelCheckModel
import com.tencent.qqsports.cancelaccount.pojo.AccountCancelVerifyPO
import com.tencent.qqsports.common.CApplication
import com.tencent.qqsports.common.TipsToast
import com.tencent.qqsports.common.util.SystemUtil
import com.tencent.qqsports.common.util.ViewUtils
import com.tencent.qqsports.components.BaseFragment
import com.tencent.qqsports.config.URLConstants
import com.tencent.qqsports.httpengine.datamodel.BaseDataModel
import com.tencent.qqsports.httpengine.datamodel.IDataListener
import com.tencent.qqsports.httpengine.netreq.HttpReqListener
import com.tencent.qqsports.httpengine.netreq.NetRequest
import com.tencent.qqsports.httpengine.netreq.ObjectReqParser
import com.tencent.qqsports.logger.Loger
import com.tencent.qqsports.recycler.beanitem.IBeanItem
import com.tencent.qqsports.recycler.view.RecyclerViewEx
import com.tencent.qqsports.recycler.wrapper.ListViewBaseWrapper
import com.tencent.qqsports.servicepojo.CommonRespPo
import com.tencent.qqsports.widgets.loadingview.LoadingStateView

/**
 * Description: 账号注销验证相关的Fragment
 * Content:
 *      bottomTips (底部的可点击的tips-切换到另一种验证方式)
 *        \-- button  (底部的"下一步"按钮)
 */
class AccountCancelVerifyFragment : BaseFragment(), IDataListener, RecyclerViewEx.OnChildClickListener, LoadingStateView.LoadingListener {

    /**
     * Created in onViewCreated before the helper, because the helper's callback onDataRefreshDone
     * uses it.
     */
    private lateinit var adapter: AccountCancelVerifyAdapter
    /**
     * Holds the mode, the typed code, the countdown and the bean list; it is lateinit, so it is
     * usable only after onViewCreated has run.
     */
    private lateinit var verifyHelper: AccountCancelVerifyHelper
    /**
     * The latest check request. It is replaced on every next-button request after the previous one
     * is cancelled, and the listener callbacks compare by identity so only this model's results
     * are handled.
     */
    private var checkModel: AccountCancelCheckModel? = null


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_account_cancel_verify, container, false)
    }

    /**
     * Order matters: adapter, then helper, then views, and only then refreshData, so that
     * everything the refresh callback touches already exists.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter = AccountCancelVerifyAdapter(activity)
        // A missing or wrongly typed argument gives null, and the helper receives null.
        val respPO = arguments?.getSerializable(KEY_INPUT_DATA) as? AccountCancelVerifyPO
        verifyHelper = AccountCancelVerifyHelper(respPO, ::onDataRefreshDone)
        initView()
        showLoadingView()
        verifyHelper.refreshData()
    }

    override fun onDataComplete(model: BaseDataModel<*>?, dataType: Int) {
        // cancelAble is false when there is no response or its status is not success;
        // onVerifyComplete still navigates in the false case as long as responseData exists.
        if (model === checkModel) {
            val cancelAble = checkModel?.responseData?.isStatusSuccess ?: false
            onVerifyComplete(cancelAble)
        }
    }

    override fun onDataError(model: BaseDataModel<*>?, retCode: Int, retMsg: String?, dataType: Int) {
        // A generic "try later" toast is shown only for failures of the current check model.
        if (model === checkModel) {
            TipsToast.getInstance().showTipsText(R.string.error_try_later)
        }
    }

    override fun onErrorViewClicked(view: View?) {
        // do nothing now
    }

    /**
     * The adapter listener is set again on every refresh. A null or empty list shows the empty
     * view and hides the list and the bottom bar.
     */
    private fun onDataRefreshDone(beanList: List<IBeanItem>?) {
        adapter.onDataSetChanged(beanList)
        adapter.setWrapperListener(this)
        updateBottomTips()
        updateBottomNextBtn()
        if (beanList.isNullOrEmpty()) {
            showEmptyView()
        } else {
            showContentView()
        }
    }

    override fun isContentEmpty(): Boolean {
        return verifyHelper.isBeanListEmpty()
    }

    /**
     * The base class gets first chance. Only action codes 6101 (code input changed) and 6102 (send
     * code tapped) are handled here, and any other action is reported as not consumed.
     */
    override fun onWrapperAction(parent: ListViewBaseWrapper?, v: View?, action: Int, wrapperId: Int, data: Any?): Boolean {
        Loger.d(TAG, "-->onWrapperAction()--action:$action,data:$data")
        var consumed = super.onWrapperAction(parent, v, action, wrapperId, data)
        if (!consumed) {
            consumed = true
            when (action) {
                // 验证码输入变化
                6101 -> {
                    // Non-string data is stored as an empty string, and the button state is
                    // re-evaluated against the new code.
                    verifyHelper.msgVerifyCode = data as? String ?: ""
                    updateBottomNextBtn()
                }
                // 点击发送验证码
                6102 -> {
                    // The old code is cleared and the countdown starts before the send request
                    // goes out, so the button is recomputed without a code.
                    verifyHelper.msgVerifyCode = ""
                    verifyHelper.startCountDown(::onSendVerifyCodeCountDown)
                    requestSendMsgVerifyCode()
                    updateBottomNextBtn()
                }
                else -> consumed = false
            }
        }
        return consumed
    }

    override fun onWrapperGetData(parent: ListViewBaseWrapper?, dataType: Int, v: View?, wrapperId: Int, data: Any?): Any? {
        // This is used only when the base class returns null. Data type 1101 yields the stored
        // code and 1102 yields the remaining countdown milliseconds.
        var beanObj = super.onWrapperGetData(parent, dataType, v, wrapperId, data)
        if (beanObj == null) {
            beanObj = when (dataType) {
                // 验证码
                1101 -> verifyHelper.msgVerifyCode
                // 验证码倒计时
                1102 -> verifyHelper.msgVerifyMsUtilFinish
                else -> null
            }
        }
        Loger.d(TAG, "-->onWrapperGetData()--dataType:$dataType,result:$beanObj")
        return beanObj
    }

    /**
     * Called on each countdown tick. It finds the first visible child with view type 2, which is
     * the SMS item, and notifies it with the remaining milliseconds as a payload; if that item is
     * scrolled off screen, nothing is updated.
     */
    fun onSendVerifyCodeCountDown(msUtilFinished: Long) {
        Loger.d(TAG, "-->onSendVerifyCodeCountDown()--msUtilFinished:$msUtilFinished")
        val recyclerView = requireView().findViewById<RecyclerViewEx>(R.id.recycler_view)
        val childCount = recyclerView.childCount
        (0 until childCount).forEach { i ->
            val childHolder = recyclerView.getChildViewHolderEx(recyclerView.getChildAt(i))
            // 短信验证项
            if (childHolder != null && childHolder.itemViewType == 2) {
                recyclerView.adapter?.notifyItemChanged(childHolder.adapterPosition, msUtilFinished)
                // Because forEach is inline, this returns from the whole method after the first
                // match.
                return
            }
        }
    }

    /**
     * Only address items (view type 12) are handled. Other clicks return false so they are not
     * consumed here.
     */
    override fun onChildClick(parent: RecyclerViewEx?, childHolder: RecyclerViewEx.ViewHolderEx?): Boolean {
        // 身份信息验证的地址项
        if (childHolder != null && childHolder.itemViewType == 12) {
            val addressItem = childHolder.childData as? AccountCancelVerifyPO.AddressItem
            if (addressItem != null) {
                // The adapter marks this address as checked, and the button state is then
                // recomputed from the new selection.
                adapter.checkAddressItemAndNotifyChanged(addressItem)
                //需要刷新一下选择后的下一步按钮状态
                updateBottomNextBtn()
                return true
            }
        }
        return false
    }

    private fun initView() {
        // With 3 spans, address items (type 12) take one span each, so three share a row; every
        // other type takes the full width.
        val layoutManager = GridLayoutManager(context, SPAN_COUNT)
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (adapter.getItemViewType(position) != 12) {
                    SPAN_COUNT
                } else {
                    1
                }
            }
        }
        requireView().findViewById<RecyclerViewEx>(R.id.recycler_view).layoutManager = layoutManager
        requireView().findViewById<RecyclerViewEx>(R.id.recycler_view).setAdapter(adapter)
        requireView().findViewById<RecyclerViewEx>(R.id.recycler_view).setOnChildClickListener(this)
        requireView().findViewById<RecyclerViewEx>(R.id.recycler_view).addItemDecoration(ItemDecoration())

        // The log marks this as switching to the other verification method; the work itself is
        // done by the helper's toggleRefreshUI.
        requireView().findViewById<TextView>(R.id.tipsTv).setOnClickListener {
            Loger.d(TAG, "-->on tips textView click--change to the other verify method")
            verifyHelper.toggleRefreshUI()
        }
    }

    /**
     * The tip offers assisted verification only in SMS mode when city data exists, and offers SMS
     * only in assisted mode when a phone number exists. Otherwise its text is cleared and it is
     * hidden. The resource strings are parsed as HTML.
     */
    private fun updateBottomTips() {
        val textView = requireView().findViewById<TextView>(R.id.tipsTv)
        when {
            verifyHelper.isMsgVerify() && !verifyHelper.isCityEmpty() -> {
                textView.text = Html.fromHtml(CApplication.getStringFromRes(R.string.cancel_account_assist_verify))
                textView.visibility = View.VISIBLE
            }
            verifyHelper.isAssistVerify() && !verifyHelper.isTelEmpty() -> {
                textView.text = Html.fromHtml(CApplication.getStringFromRes(R.string.cancel_account_msg_verify))
                textView.visibility = View.VISIBLE
            }
            else -> {
                textView.text = null
                textView.visibility = View.GONE
            }
        }
    }

    /**
     * When the helper says the user cannot move on, the click listener is removed as well as the
     * background changed, so taps do nothing. Call this after any change to the code, the
     * selection or the data.
     */
    private fun updateBottomNextBtn() {
        val nextTv = requireView().findViewById<TextView>(R.id.nextTv)
        if (verifyHelper.canMoveNext()) {
            nextTv.setBackgroundResource(R.drawable.account_cancel_next_btn_bg_selector)
            nextTv.setOnClickListener { onNextTvClick() }
        } else {
            nextTv.setBackgroundResource(R.drawable.corner_4_color_803b81f5)
            nextTv.setOnClickListener(null)
        }
    }

    private fun onNextTvClick() {
        // Fast repeated taps are ignored. The countdown is cancelled before any check request, and
        // in neither mode nothing is requested.
        if (ViewUtils.isFastDoubleClick()) return
        Loger.d(TAG, "-->onNextTvClick()")
        verifyHelper.cancelCountDownTimer()
        when {
            verifyHelper.isMsgVerify() -> {
                requestCheckMsgVerifyCode(verifyHelper.msgVerifyCode)
            }
            verifyHelper.isAssistVerify() -> {
                val addressItem = verifyHelper.checkedAddressItem()
                // The name of the checked address item is sent as the city parameter.
                requestCheckAssistVerify(addressItem?.name)
            }
        }
    }

    private fun showLoadingView() {
        requireView().findViewById<LoadingStateView>(R.id.loading_view_container).showLoadingView()
        requireView().findViewById<RecyclerViewEx>(R.id.recycler_view).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.bottomContainer).visibility = View.GONE
    }

    private fun showEmptyView() {
        requireView().findViewById<LoadingStateView>(R.id.loading_view_container).showEmptyView()
        requireView().findViewById<RecyclerViewEx>(R.id.recycler_view).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.bottomContainer).visibility = View.GONE
    }

    private fun showContentView() {
        // The content state hides the whole loading container rather than switching it to another
        // state.
        requireView().findViewById<LoadingStateView>(R.id.loading_view_container).visibility = View.GONE
        requireView().findViewById<RecyclerViewEx>(R.id.recycler_view).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.bottomContainer).visibility = View.VISIBLE
    }

    /**
     * Type 11 rows get only a top gap of margin12. Address items get spacing by grid column, and
     * all other types get no offset.
     */
    class ItemDecoration : RecyclerView.ItemDecoration() {
        private val margin12 = CApplication.getDimensionPixelSize(R.dimen.activity_horizontal_margin)
        private val margin4 = SystemUtil.dpToPx(4)

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            if (parent is RecyclerViewEx) {
                val childHolder = parent.getChildViewHolderEx(view)
                when (childHolder?.itemViewType) {
                    // 身份信息验证的地址项
                    12 -> {
                        handleAssistVerifyAddress(childHolder, outRect)
                    }
                    11 -> {
                        outRect.left = 0
                        outRect.top = margin12
                        outRect.right = 0
                        outRect.bottom = 0
                    }
                    else -> {
                        Loger.d(TAG, "-->getItemOffsets()--no need offsets")
                    }
                }
            }
        }

        private fun handleAssistVerifyAddress(childHolder: RecyclerViewEx.ViewHolderEx, outRect: Rect) {
            val addressItem = childHolder.childData as? AccountCancelVerifyPO.AddressItem
            if (addressItem != null) {
                // The column comes from the item's own index, not the adapter position. For
                // example, index 3 gives 0, the left column (12 left, 4 right); index 5 gives 2,
                // the right column (4 left, 12 right); and index 4 gives 1, the middle column (4
                // on both sides).
                when (addressItem.index % SPAN_COUNT) {
                    0 -> {
                        outRect.left = margin12
                        outRect.top = margin4
                        outRect.right = margin4
                        outRect.bottom = margin4
                    }
                    2 -> {
                        outRect.left = margin4
                        outRect.top = margin4
                        outRect.right = margin12
                        outRect.bottom = margin4
                    }
                    else -> {
                        outRect.left = margin4
                        outRect.top = margin4
                        outRect.right = margin4
                        outRect.bottom = margin4
                    }
                }
            }
        }
    }

    /**
     * Only failure is reported to the user; success is silent.
     */
    fun onSendVerifyCodeDone(success: Boolean) {
        if (!success) {
            TipsToast.getInstance().showTipsText(R.string.cancel_account_send_verify_fail)
        }
    }

    /**
     * The host activity must implement IAccountCancelListener, or the navigation in
     * onVerifyComplete is skipped without notice.
     */
    private fun getIAccountCancelListener(): IAccountCancelListener? {
        return activity as? IAccountCancelListener
    }

    /**
     * It returns early when there is no response. A passed check adds the second-agreement
     * fragment tagged CANCEL_CONFIRM, and a failed one adds the result fragment tagged
     * VERIFY_FAIL, each given the response.
     */
    private fun onVerifyComplete(cancelAble: Boolean) {
        checkModel?.responseData ?: return
        if (cancelAble) {
            getIAccountCancelListener()?.onAddFragment(AccountCancelTwiceAgreeFragment.newInstance(checkModel?.responseData!!), "CANCEL_CONFIRM")
        } else {
            getIAccountCancelListener()?.onAddFragment(AccountCancelResultFragment.newInstance(checkModel?.responseData!!), "VERIFY_FAIL")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Lets the helper release its countdown and other resources after the base teardown.
        verifyHelper.onDestroy()
    }

    /**
     * Response code 0 counts as sent. Any other code, an unparsable response or a request error
     * shows the failure toast.
     */
    private fun requestSendMsgVerifyCode() {
        Loger.d(TAG, "-->startSendVerifyCode()--")
        val url = URLConstants.getUrl() + "cancellation/sendtelcode"
        ObjectReqParser(url, CommonRespPo::class.java, object : HttpReqListener {
            override fun onReqComplete(req: NetRequest?, parsedObj: Any?, responseObj: Any?) {
                onSendVerifyCodeDone((parsedObj as? CommonRespPo)?.code == 0)
            }

            override fun onReqError(req: NetRequest?, errorCode: Int, errorMsg: String?, errTips: Any?) {
                onSendVerifyCodeDone(false)
            }
        }).start()
    }

    /**
     * Any in-flight check is cancelled first, so a late response from an older model is ignored by
     * the identity checks in the listener methods.
     */
    private fun requestCheckMsgVerifyCode(code: String?) {
        val url = URLConstants.getUrl() + "cancellation/telcodecheck?code=${code}"
        checkModel?.cancelNetReq()
        val model = AccountCancelCheckModel(url, this)
        model.refreshData()
        checkModel = model
    }

    /**
     * Same flow as the SMS check, but the selected city name is sent to the identity-check
     * endpoint.
     */
    private fun requestCheckAssistVerify(city: String?) {
        val url = URLConstants.getUrl() + "cancellation/identitycheck?city=${city}"
        checkModel?.cancelNetReq()
        val model = AccountCancelCheckModel(url, this)
        model.refreshData()
        checkModel = model
    }

    companion object {
        private const val TAG = "AccountCancelVerifyFragment"

        private const val KEY_INPUT_DATA = "KEY_INPUT_DATA"
        /**
         * Shared by the grid layout manager and ItemDecoration's column calculation.
         */
        private const val SPAN_COUNT = 3

        /**
         * Stores the verify data under KEY_INPUT_DATA, which onViewCreated reads back.
         */
        fun newInstance(respPO: AccountCancelVerifyPO) = AccountCancelVerifyFragment().apply {
            val bundle = Bundle()
            bundle.putSerializable(KEY_INPUT_DATA, respPO)
            arguments = bundle
        }
    }
}
