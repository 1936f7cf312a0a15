/*
 * Shows a paged list of the users online in a live room, loaded through roomAudienceAdapter for
 * the room id in contributionTransferPO. onViewCreated wires the list and loading view, shows
 * loading and asks for page 0. Each later page is requested by onLoadMore as the list scrolls. A
 * successful page advances currentPageIndex, is filtered and appended by OnlineUserListAdapter,
 * and switches between the empty and content views. The isRequesting flag, shared by the query and
 * its callbacks, keeps two page requests from overlapping. A tap on a row becomes a UidInfo handed
 * to clickCallback.
 */
package com.tencent.qqsports.lvlib.uicomponent.contribution.rightcontribution

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.tencent.falco.base.libapi.imageloader.ImageLoaderInterface
import com.tencent.ilive.pages.room.datamodel.UidInfo
import com.tencent.ilive.uicomponent.roomswitchui_interface.RoomAudienceAdapter
import com.tencent.ilive.uicomponent.roomswitchui_interface.UserUI
import com.tencent.qqsports.common.util.CommonUtil
import com.tencent.qqsports.components.BaseListFragment
import com.tencent.qqsports.logger.Loger
import com.tencent.qqsports.lvlib.R
import com.tencent.qqsports.lvlib.uicomponent.contribution.ContributionTransferPO
import com.tencent.qqsports.lvlib.uicomponent.contribution.IContributionClickCallback
import com.tencent.qqsports.lvlib.utils.LiveUriUtils
import com.tencent.qqsports.recycler.pulltorefresh.IPullToRefreshView
import com.tencent.qqsports.recycler.view.RecyclerViewEx
import com.tencent.qqsports.widgets.loadingview.LoadingStateView

class OnLineUserFragment(private val roomAudienceAdapter : RoomAudienceAdapter?, private val contributionTransferPO: ContributionTransferPO?, private val imageLoader: ImageLoaderInterface?, private val clickCallback: IContributionClickCallback?) : BaseListFragment(), IPullToRefreshView.IRefreshListener, LoadingStateView.LoadingListener {

    /**
     * This no-arg constructor lets the system recreate the fragment. Then all four fields are
     * null and no page is requested.
     */
    constructor() : this(null, null, null, null)

    companion object {
        private const val TAG = "OnLineUserFragment"
    }

    /**
     * Next page to request; it moves on only after a successful page, so a failed page is asked
     * for again on the next load-more (after two good pages it is 2).
     */
    private var currentPageIndex = 0
    private var recyclerAdapter: OnlineUserListAdapter? = null
    /**
     * Set when a query starts and cleared in both callbacks; onLoadMore reads it to skip requests
     * while one is in flight.
     */
    private var isRequesting = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_online_user_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Loger.i(TAG, "roomAudienceAdapter : " + roomAudienceAdapter + ", currentPageIndex: " + currentPageIndex + ", transferPO: "  + contributionTransferPO +
                ", clickCallback: " + clickCallback)

        // These base-class fields must be set before the first query, because its callbacks call
        // mRecyclerView.
        mRecyclerView = view.findViewById(R.id.recyclerView)
        mLoadingStateView = view.findViewById(R.id.loadingStateView)
        mLoadingStateView.setLoadingListener(this)

        recyclerAdapter = OnlineUserListAdapter(activity, imageLoader)
        mRecyclerView.setAdapter(recyclerAdapter)
        mRecyclerView.setOnRefreshListener(this)
        // Row taps go to onChildItemClick, which always reports the click as handled.
        mRecyclerView.setOnChildClickListener(RecyclerViewEx.OnChildClickListener { recyclerView, holder -> onChildItemClick(holder) }) // 子项的点击

        showLoadingView()
        queryOnlineUser(currentPageIndex)
    }

    /**
     * A request is sent only when both the audience adapter and the transfer object are present;
     * otherwise nothing is queried and isRequesting stays set.
     */
    private fun queryOnlineUser(pageIndex: Int) {
        isRequesting = true
        roomAudienceAdapter?.let {
            contributionTransferPO?.let {
                roomAudienceAdapter!!.queryUserList(CommonUtil.optLong(contributionTransferPO!!.roomId), pageIndex, object: RoomAudienceAdapter.ISeverUIBack{
                    override fun onSuccess(result: MutableList<out UserUI>?, finish: Boolean, totalNum: Int) {
                        Loger.i(TAG, "query user success : " + result + ", totalNum : " + totalNum)
                        isRequesting = false
                        onGetOnlineUserSuccess(result, finish, totalNum)
                    }

                    // On failure the page index is kept, and rows already loaded stay on screen;
                    // the error view appears only when the list is still empty.
                    override fun onError(errCode: Int, errMsg: String) {
                        Loger.e(TAG, "query user onError errCode: " + errCode + ", errMsg : " + errMsg)
                        isRequesting = false
                        mRecyclerView.onDataRequestDone()
                        if(isContentEmpty) showErrorView() else showContentView()
                    }

                })
            }
        }
    }

    /**
     * Retrying from the error view starts again from page 0 and clears the flag so the new query
     * is not blocked.
     */
    override fun onErrorViewClicked(v: View?) {
        showLoadingView()
        currentPageIndex = 0
        isRequesting = false
        queryOnlineUser(0)
    }

    override fun onRefresh() {
    }

    /**
     * Example: page 0 returns 20 users and one of them has the uin of contributionTransferPO.uId,
     * so 19 rows are appended and currentPageIndex becomes 1.
     */
    internal fun onGetOnlineUserSuccess(userList: List<UserUI>?, finished: Boolean, totalNum: Int) {
        Loger.i(TAG, "onGetOnlineUserSuccess:currentPageIndex:$currentPageIndex,finished:$finished,totalNum:$totalNum")
        currentPageIndex++
        if (finished) {
            mRecyclerView.onDataCompleted()
        } else {
            mRecyclerView.onDataRequestDone()
        }

        // Drops the user whose uin matches uId and anyone already shown, so repeated rows across
        // pages are not added twice.
        val filteredList = recyclerAdapter?.dropAlreadyExistedItem(userList, contributionTransferPO?.uId)
        recyclerAdapter?.appendItemAndNotifyDataSetChanged(filteredList)
        Loger.d(TAG,"onGetOnlineUserSuccess()-list#size:${userList?.size},filteredList#size:${filteredList?.size}")
        if (isContentEmpty) {
            showEmptyView()
        } else {
            showContentView()
        }
    }

    /**
     * Load-more is ignored while a request is running, so a page cannot be fetched twice at once.
     */
    override fun onLoadMore() {
        if (!isRequesting) queryOnlineUser(currentPageIndex)
    }

    /**
     * Builds a UidInfo from the tapped UserUI: uin becomes uid, businessUid is taken from the logo
     * URL, and the client type is copied; rows whose data is not a UserUI forward nothing.
     */
    private fun onChildItemClick(holder: RecyclerViewEx.ViewHolderEx?): Boolean {
        val uiData = holder?.childData as? UserUI
        val uidInfo = uiData?.run {
            UidInfo().apply {
                uid = uin
                businessUid = LiveUriUtils.getUid(logoFullUrl)
                // The this@run label reads the UserUI's value; without it the name would point at
                // UidInfo's own property inside apply.
                initialClientType = this@run.initialClientType
            }
        }
        Loger.i(TAG,"->onChildItemClick()-uid:${uidInfo?.uid},businessUid:${uidInfo?.businessUid},initialClientType:${uidInfo?.initialClientType}")
        uidInfo?.run {
            clickCallback?.onUserClicked(this)
        }
        return true
    }
}
