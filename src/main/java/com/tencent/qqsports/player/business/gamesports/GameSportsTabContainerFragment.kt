/*
 * Shows e-game match statistics as a vertical recycler list, fed by a supplier of EGameStatModel
 * that the factory sets. When the view is created it reads the model's current state and shows
 * either the data rows or a status row (empty, loading or retry). Later results arrive through
 * onDataComplete and onDataError, and both rebuild the whole list through getBeanItems. Wrapper
 * actions switch the navigation tab by splicing rows in place, reload the model, or freeze list
 * scrolling while a chart point is dragged. Page views go out as "pv" events with the tab name and
 * as "pv_end" events with the stay time in seconds, and the timer restarts on each tab switch.
 */
package com.tencent.qqsports.player.business.gamesports

import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.tencent.qqsports.boss.WDKBossStat
import com.tencent.qqsports.common.CApplication
import com.tencent.qqsports.common.function.Predicate
import com.tencent.qqsports.common.function.Supplier
import com.tencent.qqsports.common.util.CollectionUtils
import com.tencent.qqsports.components.BaseRecyclerListFragment
import com.tencent.qqsports.httpengine.datamodel.BaseDataModel
import com.tencent.qqsports.httpengine.datamodel.IDataListener
import com.tencent.qqsports.logger.Loger
import com.tencent.qqsports.player.IMatchBossSupplier
import com.tencent.qqsports.player.boss.WDKPlayerEvent
import com.tencent.qqsports.player.business.gamesports.adapter.GameSportsTabContainerAdapter
import com.tencent.qqsports.player.business.gamesports.listener.IGSNavDataListener
import com.tencent.qqsports.player.business.gamesports.model.EGameStatModel
import com.tencent.qqsports.player.business.gamesports.pojo.GameSportsPlayerTab
import com.tencent.qqsports.player.business.gamesports.pojo.GameSportsTrendSection
import com.tencent.qqsports.player.business.gamesports.pojo.GsNavFillData
import com.tencent.qqsports.player.business.gamesports.pojo.GsNavFillDataItem
import com.tencent.qqsports.player.business.gamesports.view.GSLinearLayoutManager
import com.tencent.qqsports.player.module.gamesports.pojo.EGameTabItem
import com.tencent.qqsports.recycler.adapter.BeanBaseRecyclerAdapter
import com.tencent.qqsports.recycler.beanitem.IBeanItem
import com.tencent.qqsports.recycler.view.RecyclerViewEx
import com.tencent.qqsports.recycler.wrapper.ListViewBaseWrapper
import com.tencent.qqsports.servicepojo.video.MatchDetailStat
import com.tencent.qqsports.video.R

import java.util.Properties

class GameSportsTabContainerFragment : BaseRecyclerListFragment(), IDataListener {
    /**
     * Start of the current stay period. It is set in onCreate and reset on every nav switch, and
     * trackStayTime measures from it.
     */
    private var mPageCreateTime: Long = 0
    /**
     * Source of the shared stat model. It is read on view creation and on the retry action. When
     * it is null, onViewCreated falls through to the retry view.
     */
    private var mDataSupplier: Supplier<EGameStatModel>? = null
    /**
     * Last data handed to setMatchDetail. It is null while a status row (empty, loading or retry)
     * is shown.
     */
    private var mMatchStat: MatchDetailStat? = null
    private var mMainTab: EGameTabItem? = null
    private var mSubTab: EGameTabItem? = null
    /**
     * Created in configRecyclerView. Action 6203 toggles its scrolling.
     */
    private var mGSLayoutManager: GSLinearLayoutManager? = null
    private var mMatchStatStyle: String? = null

    /**
     * Index of the selected nav tab, starting at 0. It is passed to getBeanItems so that a full
     * rebuild after a data change keeps the chosen tab.
     */
    private var mSelectNavTabIndex: Int = 0

    override fun getLayoutId(): Int {
        return R.layout.fragment_gs_container_layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The safe cast gives null when the argument is missing or of another type. A null main
        // tab makes initViews stop early.
        mMainTab = arguments?.getSerializable(EXTRA_KEY_TAB_MAIN)as? EGameTabItem
        mSubTab = arguments?.getSerializable(EXTRA_KEY_TAB_SUB)as? EGameTabItem
        mMatchStatStyle = arguments?.getString(EXTRA_KEY_MATCH_STAT_STYLE)
        mPageCreateTime = System.currentTimeMillis()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val isLoading = mDataSupplier?.get()?.isLoading ?: false
        val currentData = mDataSupplier?.get()?.responseData
        Loger.d(TAG, "onViewCreated isLoading: $isLoading, currentData:$currentData")
        // 20: data shown, 18: empty, 17: loading, 19: retry
        if (currentData != null) {
            // Present data with no entries shows the empty row. A page view is tracked in both
            // cases, but not while loading or failed.
            if (currentData.size > 0) {
                setMatchDetail(currentData, 20)
            } else {
                showMatchExceptionView(18)
            }
            trackPvEvent(getDefaultTabName())
        } else if (isLoading) {
            showMatchExceptionView(17)
        } else {
            showMatchExceptionView(19)
        }
    }

    override fun createAdapter(): BeanBaseRecyclerAdapter {
        return GameSportsTabContainerAdapter(requireContext())
    }

    override fun onWrapperAction(wrapper: ListViewBaseWrapper?, view: View?, actionType: Int, position: Int, data: Any?,
                                 subHolder: RecyclerViewEx.ViewHolderEx?, param1: Float, param2: Float): Boolean {
        return when (actionType) {
            6201 -> onNavItemClicked(data, position)

            6202 -> {
                Loger.d(TAG, "no date refresh button is clicked!!!")
                mDataSupplier?.get()?.loadData()
                true
            }

            6203 -> {
                Loger.d(TAG, "on line chart point touched!!!  isMove : $data")
                // Only a Boolean true (finger moving on the chart) disables scrolling. False, null
                // or any other value enables it again. The action returns false, so the event is
                // not consumed.
                val canScroll = !(data is Boolean && data)
                mGSLayoutManager?.setCanScroll(canScroll)
                false
            }
            else -> false
        }
    }

    private fun onNavItemClicked(data: Any?, currentPos: Int): Boolean {
        if (data is GsNavFillDataItem) {
            Loger.d(
                TAG, "switch nav refresh " + "pos : " + data.effectWrapperStartPos + ", ,effectWrapperRange : " +
                    data.effectWrapperRange + ",effectWraeffectWrapperStartPos : " +
                    data.effectWrapperStartPos + ",currentPos : " + currentPos
            )

            // Closes the previous stay with a "pv_end" event, reports a "pv" for the new tab, and
            // restarts the timer. This order makes each duration cover only one tab.
            trackStayTime()
            trackPvEvent(data.extraData?.navTabName)
            mPageCreateTime = System.currentTimeMillis()

            mSelectNavTabIndex = data.extraDataIndex
            val newItems = mutableListOf<IBeanItem>()
            val extraData = data.extraData
            if (extraData is GameSportsPlayerTab) {
                newItems.addAll(getBeanItemsWithPlayerRankTab(extraData))
            } else if (extraData is GameSportsTrendSection) {
                newItems.addAll(getBeanItemsWithTrendSection(extraData))
            }
            // Rows before effectWrapperStartPos, including the nav row, are kept, and the rest are
            // replaced. For example, 10 rows, start 3 and 5 new rows keep rows 0 to 2, remove 7
            // and insert 5, leaving 8. The start must not exceed the current row count, or subList
            // throws.
            val items = mAdapter.getmItems()
            val oldCount = items.size
            val chartItems = mutableListOf<IBeanItem>()
            chartItems.addAll(items.subList(0, data.effectWrapperStartPos))
            chartItems.addAll(newItems)
            // Range notifications follow instead of onDataSetChanged, so only the rows below the
            // nav item are rebound.
            mAdapter.setItems(chartItems)
            // The row count may differ between tabs, so the old rows past the nav item are
            // announced as removed and the new tab's rows as inserted; the nav row keeps its tab.
            mAdapter.notifyItemRangeRemoved(data.effectWrapperStartPos, oldCount - data.effectWrapperStartPos)
            mAdapter.notifyItemRangeInserted(data.effectWrapperStartPos, newItems.size)
            return true
        }
        return false
    }

    override fun getLastRefreshTime(): Long {
        return 0
    }

    override fun onRefresh() {}

    override fun onLoadMore() {
    }

    override fun onErrorViewClicked(view: View?) {}

    override fun configRecyclerView() {
        // Uses the custom layout manager so that chart touches can switch vertical scrolling on
        // and off.
        mGSLayoutManager = GSLinearLayoutManager(activity)
        mGSLayoutManager?.orientation = LinearLayoutManager.VERTICAL
        mRecyclerView.layoutManager = mGSLayoutManager
    }

    override fun isFindLoadingView(): Boolean {
        return false
    }

    override fun onChildClick(parent: RecyclerViewEx?, holder: RecyclerViewEx.ViewHolderEx?): Boolean {
        return false
    }

    override fun initViews(view: View?) {
        super.initViews(view)

        // Returning here skips setWrapperListener, so wrapper actions and data requests would not
        // reach this fragment.
        if (!isAdded) {
            Loger.d(TAG, "mTabTitle : ${mMainTab?.title}, host not attached")
            return
        }

        if (mMainTab == null) {
            Loger.e(TAG, "mMainTab is null!")
            return
        }

        mAdapter.setWrapperListener(this)
        mRecyclerView.setBackgroundColor(CApplication.getColorFromRes(R.color.transparent))
        // With no item animator, the remove and insert ranges from a nav switch apply at once.
        mRecyclerView.itemAnimator = null
        // The list does not hand its scroll deltas to a nested-scrolling parent.
        mRecyclerView.isNestedScrollingEnabled = false
    }

    override fun onDataComplete(dataModel: BaseDataModel<*>?, masterType: Int) {
        Loger.d(TAG, "onDataComplete model : $dataModel, dataType : $masterType")
        // A model of another type, or one with null response data, falls through to the retry row.
        // A page view is tracked only for refresh-type completions, not other load types.
        if (dataModel != null && dataModel is EGameStatModel) {
            dataModel.responseData?.let {
                setMatchDetail(it, 20)
                if (BaseDataModel.isFromRefresh(masterType)) {
                    trackPvEvent(getDefaultTabName())
                }
                return
            }
        }
        showMatchExceptionView(19)
    }

    override fun onDataError(dataModel: BaseDataModel<*>?, errCode: Int, errMsg: String?, masterType: Int) {
        Loger.d(TAG, "onDataError")
        // Every load error shows the retry row, whose button fires action 6202 to reload.
        showMatchExceptionView(19)
    }

    fun setDataSupplier(supplier: Supplier<EGameStatModel>?) {
        mDataSupplier = supplier
    }

    private fun showMatchExceptionView(viewStatus: Int) {
        setMatchDetail(null, viewStatus)
    }

    private fun setMatchDetail(matchStat: MatchDetailStat?, viewStatus: Int) {
        mMatchStat = matchStat
        Loger.d(TAG, "setMatchDetail, data = $mMatchStat, mSelectNavTabIndex: $mSelectNavTabIndex")
        // Rebuilds every row from the tabs, the selected nav index and the status code. 20 means
        // data shown, and 17 to 19 choose a status row.
        val items = getBeanItems(mMatchStat, viewStatus, mMainTab, mSubTab, mSelectNavTabIndex)
        mAdapter.onDataSetChanged(items)
    }

    // Key 1 hands the match stat style to the wrappers
    override fun onWrapperGetData(wrapper: ListViewBaseWrapper?, key: Int): Any? {
        var retValue: Any? = null
        when (key) {
            1 -> retValue = mMatchStatStyle
        }
        // A null style also falls through to the base class, the same as an unknown key.
        if (retValue != null) {
            return retValue
        }
        return super.onWrapperGetData(wrapper, key)
    }

    private fun trackPvEvent(tabName: String?) {
        val p: Properties = WDKBossStat.obtainProperty()
        WDKBossStat.putKeValueToProperty(p, "tabName", tabName)
        val context = context
        val parentPage = mMainTab?.title
        val state = (context as? IMatchBossSupplier)?.getScreenState()
        val currentPageName = (context as? IMatchBossSupplier)?.getCurrentPageName()
        WDKPlayerEvent.trackLiveEvent(context, "pv", null, parentPage, state,
            currentPageName, p)
    }

    private fun getDefaultTabName(): String? {
        var defTabName = mSubTab?.title
        // isEmpty covers both null and "". The fallback takes the first nav entry's name from the
        // first row of type 2 whose data is GsNavFillData. The result is null when no such row or
        // entry exists.
        if (TextUtils.isEmpty(defTabName)) {
            (CollectionUtils.get(mAdapter?.getmItems(), NAV_TAB_FILTER)?.itemData as? GsNavFillData)
                ?.extraDataList?.let {
                    if (it.size > 0) {
                        defTabName = (it[0] as? IGSNavDataListener)?.getNavTabName()
                    }
                }
        }
        return defTabName
    }

    private fun trackStayTime() {
        val p: Properties = WDKBossStat.obtainProperty()
        // The stay time is truncated to whole seconds. For example, 2500 ms becomes 2.5 and is
        // reported as "2".
        val stayTs = ((System.currentTimeMillis() - mPageCreateTime).toFloat() / MILLIS_IN_SECOND).toInt()
        WDKBossStat.putKeValueToProperty(p, "duration", stayTs.toString())
        // The tab name comes from getDefaultTabName, the sub-tab title or first nav entry, not
        // from mSelectNavTabIndex.
        WDKBossStat.putKeValueToProperty(p, "tabName", getDefaultTabName())

        val context = context
        val parentPage = mMainTab?.title
        val state = (context as? IMatchBossSupplier)?.getScreenState()
        val currentPageName = (context as? IMatchBossSupplier)?.getCurrentPageName()
        WDKPlayerEvent.trackLiveEvent(context, "pv_end", null, parentPage, state,
            currentPageName, p)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Closes the stay of whichever tab was showing when the view is torn down.
        trackStayTime()
    }

    companion object {
        const val TAG = "GameSportsTabContainerFragment"
        const val EXTRA_KEY_TAB_MAIN = "key_tab_main"
        const val EXTRA_KEY_TAB_SUB = "key_tab_sub"
        const val EXTRA_KEY_MATCH_STAT_STYLE = "key_match_stat_style"

        const val MILLIS_IN_SECOND = 1000

        // Matches the navigation tab item (item type 2)
        private val NAV_TAB_FILTER = Predicate<IBeanItem> {
            // Type 2 is the navigation row that getDefaultTabName searches for.
            return@Predicate it.getItemType() == 2
        }

        @JvmStatic
        fun newGameSportsTabFragmentInstance(parentTab: EGameTabItem?, item: EGameTabItem?, matchStatStyle: String,
                                             dataSupply: Supplier<EGameStatModel>): GameSportsTabContainerFragment {
            val instance = GameSportsTabContainerFragment()
            val args = Bundle()
            args.putSerializable(EXTRA_KEY_TAB_MAIN, parentTab)
            args.putSerializable(EXTRA_KEY_TAB_SUB, item)
            args.putString(EXTRA_KEY_MATCH_STAT_STYLE, matchStatStyle)
            instance.arguments = args
            // The supplier is held only in the field, not in the bundle. An instance built without
            // this factory shows the retry row until setDataSupplier is called before its view is
            // created.
            instance.setDataSupplier(dataSupply)
            return instance
        }
    }
}
