/*
 * Base fragment for a page of swipeable tabs under a collapsing AppBarLayout, keeping a
 * SlideNavBar in step with a ViewPagerEX and swapping a LoadingStateView with the
 * CoordinatorLayoutEx content. Views are looked up by id on each access, so they exist only while
 * the fragment has a view. App bar offsets set mCollapsingState, which the nested-scroll queries
 * read. A header pull force-refreshes the current tab's fragment, and onRefreshDone hands
 * completion to the app bar behaviour. Subclasses supply the header and adapter and may replace
 * the layout, behaviour and page listener.
 */
package com.tencent.qqsports.basebusiness.multitab

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.viewpager.widget.ViewPager
import com.google.android.material.appbar.AppBarLayout
import com.tencent.qqsports.basebusiness.R
import com.tencent.qqsports.common.IForceRefreshListener
import com.tencent.qqsports.common.IRefreshResultReceiver
import com.tencent.qqsports.common.immersive.SystemUiManager
import com.tencent.qqsports.common.util.CommonUtil
import com.tencent.qqsports.common.viewcompat.INestedScrollInfoSupplier
import com.tencent.qqsports.components.BaseActivity
import com.tencent.qqsports.components.BaseFragment
import com.tencent.qqsports.components.IActivityDispatchTouchEventListener
import com.tencent.qqsports.components.pageadapter.CFragmentExPagerAdapter
import com.tencent.qqsports.logger.Loger
import com.tencent.qqsports.modules.interfaces.login.LoginModuleMgr
import com.tencent.qqsports.modules.interfaces.login.LoginStatusListener
import com.tencent.qqsports.widgets.loadingview.LoadingStateView
import com.tencent.qqsports.components.slidenav.SlideNavBar
import com.tencent.qqsports.widgets.escapelayout.CoordinatorLayoutEx
import com.tencent.qqsports.widgets.viewpager.ViewPagerEX

abstract class CommonMultiTabFragment : BaseFragment(), IHeaderRefreshListener, IRefreshResultReceiver,
        INestedScrollInfoSupplier, IActivityDispatchTouchEventListener, LoginStatusListener,
        LoadingStateView.LoadingListener {
    companion object {
        const val TAG = "CommonMultiTabFragment"
    }

    /**
     * Subclasses set this; until they do, onHeaderRefreshStart finds no fragment and does nothing.
     */
    protected var mPagerAdapter: CFragmentExPagerAdapter<*>? = null
    // the views of common_multi_tab_layout, found by id
    private val appBarLayout: AppBarLayout? get() = view?.findViewById(R.id.appBarLayout)
    /**
     * Unlike the other view getters, this one throws instead of returning null when the fragment
     * has no view, because of requireView() and !!.
     */
    private val viewPager: ViewPagerEX get() = requireView().findViewById<ViewPagerEX>(R.id.viewPager)!!
    private val slideNavBar: SlideNavBar? get() = view?.findViewById(R.id.slideNavBar)
    private val coordinatorLayout: CoordinatorLayoutEx? get() = view?.findViewById(R.id.coordinatorLayout)
    private val loadingStateView: LoadingStateView? get() = view?.findViewById(R.id.loadingStateView)
    private val place_holder_tool_bar: Toolbar? get() = view?.findViewById(R.id.place_holder_tool_bar)
    // 0: 展开, 1: 收起, 2: 中间状态
    protected var mCollapsingState = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and removed in onDestroy, so both listeners span the whole fragment
        // lifetime; if the activity is not a BaseActivity, the touch listener is skipped.
        LoginModuleMgr.addLoginStatusListener(this)
        (activity as? BaseActivity)?.addDispatchTouchEventListener(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutRes(), container, false)
    }

    open fun getLayoutRes(): Int {
        return R.layout.common_multi_tab_layout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    open fun initViews() {
        // Runs first so the behaviour from getBehaviour is installed before the offset listener is
        // added and expansion is requested.
        configBehaviour()
        appBarLayout?.addOnOffsetChangedListener(mOffsetChangeListener)
        appBarLayout?.setExpanded(true)
        // ViewPager keeps three pages on each side of the current one alive, so nearby tabs are
        // not rebuilt on swipe.
        viewPager?.offscreenPageLimit = 3
        SystemUiManager.adjustViewHeight(activity, place_holder_tool_bar, 0)
        loadingStateView?.setLoadingListener(this)
        viewPager?.addOnPageChangeListener(mOnPageChangeListener)
        getHeaderView()?.setHeaderRefreshListener(this)
    }

    private fun configBehaviour() {
        if (appBarLayout?.layoutParams is CoordinatorLayout.LayoutParams) {
            (appBarLayout?.layoutParams as CoordinatorLayout.LayoutParams).behavior = getBehaviour()
        }
    }

    /**
     * onRefreshDone forwards only when this returns a RefreshableHeaderBehaviour, so subclasses
     * that want header refresh must return one.
     */
    open fun getBehaviour(): CoordinatorLayout.Behavior<AppBarLayout> {
        return AppBarLayout.Behavior()
    }

    protected open var mOnPageChangeListener: ViewPager.OnPageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixel: Int) {
            Loger.v(TAG, "onPageScrolled, pos: $position, offset: $positionOffset, offsetPixel: $positionOffsetPixel")
            // Passing the page index and fractional offset lets the nav indicator follow the
            // finger during a drag.
            slideNavBar?.scrollBySlide(position, positionOffset)
        }

        override fun onPageSelected(position: Int) {
            slideNavBar?.onScrollSelectPage(position)
        }

        override fun onPageScrollStateChanged(state: Int) {
            Loger.v(TAG, "onPageScrollStateChanged, scrollState: $state, IDLE: 0")
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                slideNavBar?.onScrollIdle()
            }
        }

    }

    override fun canParentExpandDown(): Boolean {
        // This is false only when fully expanded.
        return mCollapsingState != 0
    }

    override fun canParentCollaseUp(): Boolean {
        // This is false only when fully collapsed, so the intermediate state allows both
        // directions.
        return mCollapsingState != 1
    }

    /**
     *  LoginStatusListener
     */

    override fun onLoginSuccess() {

    }

    override fun onLoginCancel() {

    }

    override fun onLogout(isPassive: Boolean) {

    }

    /**
     * LoadingStateView
     */

    override fun onErrorViewClicked(view: View?) {

    }

    protected fun showLoadingView() {
        loadingStateView?.showLoadingView()
        coordinatorLayout?.visibility = View.GONE
    }

    protected fun showContentView() {
        // Unlike the other three state methods, this hides the loading view by setting its
        // visibility rather than through a LoadingStateView call.
        loadingStateView?.visibility = View.GONE
        coordinatorLayout?.visibility = View.VISIBLE
    }

    protected fun showErrorView() {
        loadingStateView?.showErrorView()
        coordinatorLayout?.visibility = View.GONE
    }

    protected fun showEmptyView() {
        loadingStateView?.showEmptyView()
        coordinatorLayout?.visibility = View.GONE
    }

    // 非首个tab或触摸点落在导航栏上时返回2，否则返回0
    override fun onActivityDispatchTouchEvent(ev: MotionEvent): Int {
        // When there is no view, currentItem counts as 0, so only the nav bar hit test can still
        // return 2.
        return when {
            (view?.findViewById<ViewPagerEX>(R.id.viewPager)?.currentItem ?: 0) > 0 -> 2
            CommonUtil.isRawPointInGlobalView(ev.rawX, ev.rawY, slideNavBar) -> 2
            else -> 0
        }
    }

    open fun onAppbarOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
        if (appBarLayout != null) {
            val scrollRange = appBarLayout.totalScrollRange
            // The raw offset and range reach the coordinator before the state is updated. With
            // totalScrollRange 300, an offset of 0 gives 0, -300 gives 1, and -120 gives 2.
            coordinatorLayout?.notifyScrolled(verticalOffset, scrollRange)

            // An offset of 0 means expanded (0) and an offset equal to -totalScrollRange means
            // collapsed (1). Any other offset is the intermediate state (2).
            mCollapsingState = when (verticalOffset) {
                0 -> 0
                -scrollRange -> 1
                else -> 2
            }
        }
    }

    /**
     * Null app bars are dropped here, so overrides of onAppbarOffsetChanged called through this
     * listener get a non-null view.
     */
    private val mOffsetChangeListener: AppBarLayout.OnOffsetChangedListener? = AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
        if (appBarLayout != null) {
            onAppbarOffsetChanged(appBarLayout, verticalOffset)
        }
    }

    override fun onHeaderRefreshStart() {
        // Only the page shown now is refreshed; a page that does not implement
        // IForceRefreshListener is skipped.
        val fragment = mPagerAdapter?.getFragmentWithPos(viewPager.currentItem)
        if (fragment is IForceRefreshListener) {
            fragment.forceRefresh(false, 1)
        }
    }

    override fun onRefreshDone() {
        Loger.d(TAG, "onHeaderRefreshDone")
        val params = appBarLayout?.layoutParams
        if (params is CoordinatorLayout.LayoutParams) {
            // The behaviour is read back from the layout params, so it is whatever configBehaviour
            // installed.
            val behavior: CoordinatorLayout.Behavior<*>? = params.behavior
            if (behavior is RefreshableHeaderBehaviour) {
                behavior.onRefreshDone()
            }
        }
    }

    /**
     * If this returns null, initViews attaches no header refresh listener and onHeaderRefreshStart
     * is never triggered by a header.
     */
    abstract fun getHeaderView(): RefreshableHeaderBehaviour.IRefreshableHeader?

    override fun onDestroy() {
        super.onDestroy()
        (activity as? BaseActivity)?.removeDispatchTouchEventListener(this)
        LoginModuleMgr.removeLoginStatusListener(this)
    }
}
