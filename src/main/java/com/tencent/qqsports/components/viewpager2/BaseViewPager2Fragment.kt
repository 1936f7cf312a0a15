/*
 * An abstract fragment that shows either a ViewPager2 or a LoadingStateView, with subclasses
 * supplying the layout, pager, adapter and loading view. After the view is created, initView
 * builds the adapter, attaches it to the pager with the offscreen limit, page transformer and
 * page-change callback, then registers this fragment as the loading view's listener. Page
 * selections are forwarded to onViewPager2Selected, and data changes are pushed through the
 * adapter's dataSet property. The notify and show methods touch fields that are set only in
 * initView, so they must not run before it.
 */
package com.tencent.qqsports.components.viewpager2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager2.widget.ViewPager2
import com.tencent.qqsports.components.BaseFragment
import com.tencent.qqsports.logger.Loger
import com.tencent.qqsports.widgets.loadingview.LoadingStateView
import com.tencent.qqsports.widgets.viewpager2.BaseFragmentStateAdapter
import com.tencent.qqsports.widgets.viewpager2.IViewPager2DataSet
import com.tencent.qqsports.widgets.viewpager2.ZoomOutPageTransformer

abstract class BaseViewPager2Fragment<ITEM,DATA_SET : IViewPager2DataSet<ITEM>, PAGER_ADAPTER : BaseFragmentStateAdapter<ITEM, DATA_SET>> : BaseFragment(), LoadingStateView.LoadingListener {

    private lateinit var viewPager2: ViewPager2
    // ViewPager
    private lateinit var viewPager2Adapter: PAGER_ADAPTER
    private lateinit var loadingView: LoadingStateView

    /**
     * Logs each selected page, then forwards its position to onViewPager2Selected, which does
     * nothing unless a subclass overrides it.
     */
    private val onPageChangeCallback = object : ViewPager2.OnPageChangeCallback(){
        override fun onPageSelected(position: Int) {
            Loger.d(TAG, "-->onPageChangeCallback#onPageSelected()--position:${position}")
            super.onPageSelected(position)
            onViewPager2Selected(position)
        }
    }

    protected abstract fun getLayoutResId() : Int

    /**
     * Final so that subclasses choose the layout only through getLayoutResId; attachToRoot is
     * false because the fragment's container adds the returned view itself.
     */
    override final fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(getLayoutResId(), container, false)
            return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
    }

    /**
     * The adapter is created first because the pager's setup assigns it; if a subclass overrides
     * this without calling super, the lateinit fields stay unset and later calls throw
     * UninitializedPropertyAccessException.
     */
    protected open fun initView(view: View){
        viewPager2Adapter = createViewPager2Adapter()
        viewPager2 = getViewPager2().apply {
            adapter = viewPager2Adapter
            offscreenPageLimit = getViewPager2OffscreenLimit()
            setPageTransformer(getViewPager2Transformer())
            registerOnPageChangeCallback(onPageChangeCallback)
        }
        loadingView = getLoadingStateView().apply {
            setLoadingListener(this@BaseViewPager2Fragment)
        }
    }

    protected abstract fun createViewPager2Adapter() : PAGER_ADAPTER

    protected open fun onViewPager2Selected(position : Int){

    }

    protected abstract fun getViewPager2() : ViewPager2

    protected open fun getViewPager2Transformer(): ZoomOutPageTransformer = ZoomOutPageTransformer()

    /**
     * The default of 1 keeps one page on each side of the current page built.
     */
    protected open fun getViewPager2OffscreenLimit() : Int = 1

    protected abstract fun getLoadingStateView() : LoadingStateView

    protected fun notifyItemChanged2(position : Int){
        viewPager2Adapter.notifyItemChanged2(position)
    }

    protected fun notifyViewPager2DataSetChanged(dataSet : DATA_SET?){
        viewPager2Adapter.dataSet = dataSet
    }

    fun notifyViewPager2DataSetChanged(){
        // Assigns the adapter's current data set back to itself, so whatever the dataSet setter
        // does runs again without a new data set being supplied.
        viewPager2Adapter.dataSet = viewPager2Adapter.dataSet
    }

    /**
     * 显示内容区
     */
    protected open fun showContentView() {
        Loger.d(TAG, "-->showContentView()")
        // Only the content state sets the loading view to GONE; the other states leave its
        // visibility and contents to the loading view's own show methods.
        viewPager2.visibility = View.VISIBLE
        loadingView.visibility = View.GONE
    }

    /**
     * 显示加载错误区
     */
    protected open fun showErrorView() {
        Loger.d(TAG, "-->showErrorView()")
        viewPager2.visibility = View.GONE
        // The error state shows the loading view's error view.
        loadingView.showErrorView()
    }

    /**
     * 显示载loading区
     */
    protected open fun showLoadingView() {
        Loger.d(TAG, "-->showLoadingView()")
        viewPager2.visibility = View.GONE
        loadingView.showLoadingView()
    }

    /**
     * 显示空列表区
     */
    protected open fun showEmptyView() {
        Loger.d(TAG, "-->showEmptyView()")
        viewPager2.visibility = View.GONE
        loadingView.showEmptyView()
    }

    companion object {
        private const val TAG = "BaseViewPager2Fragment"
    }
}
