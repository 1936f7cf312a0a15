/*
 * Shows the link-mic list for one room and passes the entry the anchor taps back to the host
 * through onLinkMicCallback. newInstance puts the room id, live uid and biz uid into the
 * arguments, and onCreate reads them back. onViewCreated sets up the refresh icon, the recycler
 * view and its adapter, then starts the first refresh. The data model is created on the first
 * refresh with this fragment as its listener and reused after that. Its callbacks update the
 * adapter and choose between the empty, error and content views.
 */
package com.tencent.qqsports.anchor.linkmic

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.tencent.qqsports.anchor.R
import com.tencent.qqsports.components.BaseListFragment
import com.tencent.qqsports.httpengine.datamodel.BaseDataModel
import com.tencent.qqsports.httpengine.datamodel.IDataListener
import com.tencent.qqsports.logger.Loger
import com.tencent.qqsports.recycler.beandata.TwoArgBeanData
import com.tencent.qqsports.recycler.view.RecyclerViewEx
import com.tencent.qqsports.servicepojo.bbs.LiveItemInfo
import com.tencent.qqsports.widgets.loadingview.LoadingStateView

/**
 * Description: 主播连麦观众列表界面 fragment
 *
 */
class LinkMicListFragment: BaseListFragment(), IDataListener, LoadingStateView.LoadingListener {

    private var dataModel: LinkMicListDataModel? = null
    private var adapter: LinkMicListAdapter? = null
    // 房间ID
    private var roomId: Long? = null
    // 大uid
    private var liveUid: Long? = null
    // 小uid
    private var bizUid: String? = null
    /**
     * Called on every child click with the first value from LinkMicUtil.parseLinkMicData, which is
     * nullable.
     */
    var onLinkMicCallback: ((LiveItemInfo?)->Unit)? = null

    companion object {
        private const val TAG = "LinkMicListFragment"
        const val FRAGMENT_TAG = TAG

        @JvmStatic
        fun newInstance(roomId: Long, liveUid: Long, bizUid: String?): LinkMicListFragment {
            val fragment = LinkMicListFragment()
            val args = Bundle()
            // These keys must match the ones onCreate reads.
            args.putLong("roomid", roomId)
            args.putLong("uid", liveUid)
            args.putString("userId", bizUid)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If arguments is null, all three fields stay null, and refresh then sends them as they
        // are.
        roomId = arguments?.getLong("roomid")
        liveUid = arguments?.getLong("uid")
        bizUid = arguments?.getString("userId")
        Loger.d(TAG, "-->onCreate()-roomId:$roomId,liveUid:$liveUid,bizUid:$bizUid")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
            = inflater.inflate(R.layout.fragment_link_mic_list_layout, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
        startRefresh()
    }

    private fun initViews(rootView: View) {
        rootView.findViewById<ImageView>(R.id.refreshIv).setOnClickListener { startRefresh() }
        // mRecyclerView is inherited from the base fragment. It must be assigned here, before the
        // adapter and click listener are attached.
        mRecyclerView = rootView.findViewById(R.id.content_list_view)
        adapter = LinkMicListAdapter(activity).apply {
            mRecyclerView.setAdapter(this)
        }
        mRecyclerView.setOnChildClickListener { recyclerView, holder ->
            onChildItemClick(recyclerView, holder)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The data model is released after the base teardown, and only if a refresh ever created
        // it.
        dataModel?.onDestroy()
    }

    override fun onDataComplete(subject: BaseDataModel<*>?, flag: Int) {
        // Callbacks from any other model are ignored.
        if (subject == dataModel) {
            // The adapter receives the same list instance that the model refills on each response.
            adapter?.onDataSetChanged(dataModel?.beanItemList)
            if (isContentEmpty()) {
                showEmptyView()
            } else {
                showContentView()
            }
        }
    }

    override fun onDataError(subject: BaseDataModel<*>?, errorCode: Int, errorMsg: String?, flag: Int) {
        if (subject == dataModel) {
            // On a failure, content that was already loaded stays on screen. The error view
            // appears only when nothing has loaded yet.
            if (isContentEmpty()) {
                showErrorView()
            } else {
                showContentView()
            }
        }
    }

    override fun isContentEmpty(): Boolean {
        // Before the first refresh, the model is null and the list counts as empty.
        return dataModel == null || (dataModel?.isContentEmpty() ?: true)
    }

    override fun onErrorViewClicked(view: View?) {
        startRefresh()
    }

    override fun getLoadingContainerId(): Int = R.id.recyclerViewContainer

    private fun onChildItemClick(view: RecyclerViewEx, holder: RecyclerViewEx.ViewHolderEx?): Boolean {
        val clickData = holder?.childData
        // Child data that is not a TwoArgBeanData is passed on as null.
        val toLinkItem = LinkMicUtil.parseLinkMicData(clickData as? TwoArgBeanData).first
        Loger.d(TAG, "-->onChildItemClick()-toLinkItem:$toLinkItem")
        onLinkMicCallback?.invoke(toLinkItem)
        // Always returns true, whatever the parse result.
        return true
    }

    /**
     * The refresh icon and the error view both call this with the default, so they show the
     * loading view. Passing false refreshes without it.
     */
    fun startRefresh(needLoading: Boolean = true) {
        Loger.d(TAG, "-->startRefresh()-needLoading:$needLoading")
        if (needLoading) {
            showLoadingView()
        }
        // The model is created lazily and then reused, so only one listener registration exists.
        if (dataModel == null) {
            dataModel = LinkMicListDataModel(this)
        }
        // Each refresh sends the ids that onCreate read from the arguments.
        dataModel?.refresh(roomId, liveUid, bizUid)
    }

}
