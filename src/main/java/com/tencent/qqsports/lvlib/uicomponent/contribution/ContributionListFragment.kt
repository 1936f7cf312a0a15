/*
 * Shows a single-load contribution list backed by ContributionListModel. onCreate reads the room,
 * user, owner and admin list from the "transfer_data" argument and builds the model with this
 * fragment as its listener. onViewCreated shows the loading view and starts the load, and
 * onDataComplete or onDataError then switch to the content, empty or error view. Row clicks and
 * row exposures are tracked through trackContributionBtn, and clicks also pass the user on to
 * clickCallback.
 */
package com.tencent.qqsports.lvlib.uicomponent.contribution

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.tencent.falco.base.libapi.imageloader.ImageLoaderInterface
import com.tencent.ilive.pages.room.datamodel.UidInfo
import com.tencent.qqsports.common.CApplication
import com.tencent.qqsports.common.util.CommonUtil
import com.tencent.qqsports.common.util.FragmentHelper
import com.tencent.qqsports.components.BaseRecyclerListFragment
import com.tencent.qqsports.httpengine.datamodel.BaseDataModel
import com.tencent.qqsports.httpengine.datamodel.IDataListener
import com.tencent.qqsports.lvlib.R
import com.tencent.qqsports.lvlib.datamodule.ContributionListModel
import com.tencent.qqsports.lvlib.datamodule.ContributionResPO
import com.tencent.qqsports.lvlib.pojo.ContributionInfo
import com.tencent.qqsports.lvlib.utils.trackContributionBtn
import com.tencent.qqsports.recycler.adapter.BeanBaseRecyclerAdapter
import com.tencent.qqsports.recycler.view.RecyclerViewEx
import com.tencent.qqsports.widgets.loadingview.LoadingStateView

open class ContributionListFragment : BaseRecyclerListFragment(), IDataListener, LoadingStateView.LoadingClickListener {

    /**
     * Built in onCreate; since it is lateinit, any use before that, such as loadData, throws.
     */
    private lateinit var mModel: ContributionListModel

    /**
     * Assigned from outside; createAdapter passes imageLoader into the adapter, so a value set
     * after the adapter exists does not reach the rows.
     */
    var imageLoader: ImageLoaderInterface? = null
    var clickCallback: IContributionClickCallback? = null

    private var mRoomId: String?= null
    private var mUid: String? = null
    private var mOwnerUid: String? = null
    private var mAdminList: HashSet<String>? = null

    override fun getLayoutId(): Int = R.layout.contribution_list_fragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val po = arguments?.getSerializable("transfer_data") as? ContributionTransferPO
        mRoomId = po?.roomId
        mUid = po?.uId
        mOwnerUid = po?.ownerUid
        mAdminList = po?.adminList
        // The model gets this fragment as its IDataListener, so its results come back through
        // onDataComplete and onDataError.
        mModel = ContributionListModel(mRoomId, mUid, mOwnerUid, mAdminList, this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadData()
    }

    /**
     * Left empty: this list has no load-more action.
     */
    override fun onLoadMore() {
    }

    private fun loadData() {
        showLoadingView()
        mModel.loadData()
    }

    override fun configRecyclerView() {
        super.configRecyclerView()
        // Pull-to-refresh is turned off for this list.
        mRecyclerView.setEnableRefresh(false)
    }

    /**
     * A subclass that overrides isUseForAnchor to return true gets anchor-styled rows.
     */
    override fun createAdapter(): BeanBaseRecyclerAdapter = ContributionListAdapter(activity, imageLoader, isUseForAnchor())

    override fun getLoadingContainerId(): Int = R.id.loading_container

    override fun getLoadingFragTag(): String {
        return TAG_LOADING
    }

    override fun getRecyclerViewBgColor(): Int {
        return CApplication.getColorFromRes(R.color.app_fg_color)
    }

    override fun getLoadingListener(): LoadingStateView.LoadingListener {
        return this
    }

    override fun onEmptyViewClicked(view: View) {
        // An empty-view click closes the host sheet if it is found under
        // "contributionListFragmentTag", then calls onShowGifPanel on the callback. The lookup
        // gets a null manager when the context is not a FragmentActivity.
        val contributionFragment: Fragment? = FragmentHelper.getFragmentWithTag((context as? FragmentActivity)?.supportFragmentManager, "contributionListFragmentTag")
        if (contributionFragment is ContributionListContainerFragment) {
            contributionFragment.quitContributionPage()
        }
        clickCallback?.onShowGifPanel()
    }

    override fun onErrorViewClicked(view: View) {
        // Retrying after an error reruns the full load, including the loading view.
        loadData()
    }

    override fun onRefresh() {
        mModel.refreshData()
    }

     override fun getLoadingStyle(): LoadingStateView.LoadingStyle {
        return LoadingStateView.LoadingStyle().apply {
            emptyRectDrawableRes = R.drawable.living_empty_contri
        }
    }

    override fun onChildClick(recyclerView: RecyclerViewEx?, holder: RecyclerViewEx.ViewHolderEx?): Boolean {
        val data = holder?.childData
        if (data is ContributionInfo) {
            clickCallback?.let {
                val uidInfo = UidInfo()
                // liveUid is turned into a long through optLong, while uid is passed unchanged as
                // businessUid.
                uidInfo.uid = CommonUtil.optLong(data.liveUid)
                uidInfo.businessUid = data.uid
                it.onUserClicked(uidInfo)
                // The click is tracked with true as the last argument, and only when a callback is
                // set; the method returns false in every case.
                trackContributionBtn(mRoomId, data.liveUid, "contributionList", "cell_profile_user", true)
            }
        }
        return false
    }

    override fun reportExposure(position: Int, exposureId: String?) {
        val viewType = mAdapter?.getViewTypeForAdapterPos(position)
        val data = mAdapter?.getBeanItemDataFromAdapterPos(position)
        // Exposure tracking sends the same event as a click, but with false as the last argument
        // and only for contribution rows.
        if (viewType == ContributionListAdapter.CONTRIBUTION_WRAPPER && data is ContributionInfo) {
            trackContributionBtn(mRoomId, data.liveUid, "contributionList", "cell_profile_user", false)
        }
    }

    override fun onDataComplete(dataModel: BaseDataModel<*>?, refreshType: Int) {
        // A null model counts as having more data, so stopLoad receives false.
        val hasMore = dataModel?.hasMoreData() ?: true
        stopLoad(!hasMore)

        refreshRecyclerView(refreshType)
        // Exposure setup runs only when there is content: the model's reportedIdSet is handed to
        // the base fragment before a report is tried.
        if (isContentEmpty) {
            showEmptyView()
        } else {
            showContentView()
            setReportedIdSet(mModel.reportedIdSet)
            tryTriggerReport()
        }
    }

    override fun onDataError(dataModel: BaseDataModel<*>?, errorCode: Int, errorMsg: String?, retCode: Int) {
        val hasMore = dataModel?.hasMoreData() ?: true
        stopLoad(!hasMore)
        showErrorView()
    }

    // 1: refresh load, 2: load more
    private fun refreshRecyclerView(type: Int) {
        // Type 1 replaces the rows with mModel.mBeanList, type 2 appends it, and any other value
        // leaves the adapter unchanged.
        when (type) {
            1 -> mAdapter.onDataSetChanged(mModel.mBeanList)
            2 -> mAdapter.addItems(mModel.mBeanList)
        }
    }

    fun getModelResponse(): ContributionResPO? {
        return mModel.responseData
    }

    /**
     * Returns false here; subclasses override it to get the anchor row style.
     */
    open fun isUseForAnchor(): Boolean = false

    companion object {

        const val TAG_LOADING = "loading_contribution"

        @JvmStatic
        fun newInstance(po: ContributionTransferPO?): ContributionListFragment = ContributionListFragment().apply {
            arguments = Bundle().apply {
                putSerializable("transfer_data", po)
            }
        }

    }

    /**
     * Turns on the base fragment's scroll exposure reporting, which leads to reportExposure.
     */
    override fun isEnableScrollReport(): Boolean = true
}
