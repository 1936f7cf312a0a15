/*
 * Base ViewPager2 screen that puts a category list to the left of the pager and splits the width
 * between them by weights. initView rebuilds a horizontal constraint chain of the two views when
 * the content view is a ConstraintLayout, sets the divider's visibility, creates the category
 * adapter and routes row clicks to onCategoryItemClick with the row's adapter position. Subclasses
 * supply the adapter and the click handling, and can move the pager with setViewPager2CurrentItem.
 * The category list is visible only in the content state and hidden in the loading, error and
 * empty states. Emptiness is judged by the category adapter's item count.
 */
package com.tencent.qqsports.components.viewpager2

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.viewpager2.widget.ViewPager2
import com.tencent.qqsports.components.R
import com.tencent.qqsports.logger.Loger
import com.tencent.qqsports.recycler.adapter.RecyclerAdapterEx
import com.tencent.qqsports.recycler.view.RecyclerViewEx
import com.tencent.qqsports.widgets.loadingview.LoadingStateView
import com.tencent.qqsports.widgets.viewpager2.BaseFragmentStateAdapter
import com.tencent.qqsports.widgets.viewpager2.IViewPager2DataSet

/**
 *
 * Description: 带类别列表的ViewPager2
 * 注意：具体项目中对应的Fragment的layout要命名为fragment_vertical_category_page2, 且ViewPager控件id设置为verticalViewPager,
 * RecyclerView控件id设置为categoryRecyclerView
 */
abstract class BaseVerticalCategoryViewPager2Fragment<ITEM, DATA_SET : IViewPager2DataSet<ITEM>, CATEGORY_ADAPTER : RecyclerAdapterEx<ITEM>, PAGER_ADAPTER : BaseFragmentStateAdapter<ITEM, DATA_SET>>
    : BaseViewPager2Fragment<ITEM, DATA_SET, PAGER_ADAPTER>() {

    /**
     * Assigned in initView. Reading it earlier, for example through isContentEmpty, throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var categoryAdapter: CATEGORY_ADAPTER
    /**
     * Order matters: index 0 is the chain head on the left and index 1 the tail on the right. The
     * weight array is matched to the views in this same order.
     */
    private val viewIdIntArray = intArrayOf(R.id.categoryRecyclerView, R.id.verticalViewPager)

    override fun getLayoutResId(): Int = R.layout.fragment_vertical_category_page2

    override fun getViewPager2(): ViewPager2 {
        return requireView().findViewById(R.id.verticalViewPager)
    }

    override fun getLoadingStateView(): LoadingStateView {
        return requireView().findViewById(R.id.loadingView)
    }

    /**
     * Does the chain setup only when the root view is a ConstraintLayout. Any other root keeps the
     * widths set in the layout file.
     */
    override fun initView(contentView: View) {
        super.initView(contentView)
        (contentView as? ConstraintLayout)?.let { constraintLayout ->
            val weightArray = getCategoryRecyclerViewAndViewPager2Weight()
            val set = ConstraintSet()
            set.clone(constraintLayout)
            // The chain runs from the category list's left edge to the pager's right edge. For
            // views with match-constraint widths, the weights split the width. With the default 1f
            // and 4f, the category list gets one fifth and the pager four fifths.
            set.createHorizontalChain(viewIdIntArray[0], ConstraintSet.LEFT, viewIdIntArray[1],
                    ConstraintSet.RIGHT, viewIdIntArray, weightArray, ConstraintSet.CHAIN_SPREAD)
            set.applyTo(constraintLayout)
        }
        // The divider view must exist in the layout, because it is looked up without a null check
        // whatever showVerticalDividerLine returns.
        requireView().findViewById<View>(R.id.verticalDividerView).visibility = if (showVerticalDividerLine()) View.VISIBLE else View.GONE
        // Created before it is set on the RecyclerView, so the lateinit field is ready for
        // isContentEmpty and for subclasses.
        categoryAdapter = createCategoryAdapter()
        requireView().findViewById<RecyclerViewEx>(R.id.categoryRecyclerView).apply {
            setOnChildClickListener(object : RecyclerViewEx.OnChildClickListener {
                override fun onChildClick(parent: RecyclerViewEx?, view: RecyclerViewEx.ViewHolderEx?): Boolean {
                    return onCategoryChildClick(parent, view)
                }
            })
            setAdapter(categoryAdapter)
        }
    }

    override fun isContentEmpty(): Boolean {
        // The pager's own data is not checked. Zero categories counts as empty even if pages
        // exist.
        return categoryAdapter.itemCount <= 0
    }

    /**
     * 创建类别列表的Adapter
     *
     * @return 类别列表的Adapter
     */
    protected abstract fun createCategoryAdapter(): CATEGORY_ADAPTER

    /**
     * 类别列表item点击回调
     *
     * @param position 点击的item的索引
     */
    protected abstract fun onCategoryItemClick(position: Int)

    private fun onCategoryChildClick(parent: RecyclerViewEx?, view: RecyclerViewEx.ViewHolderEx?): Boolean {
        view?.let {
            // The adapter position can be RecyclerView.NO_POSITION (-1) for a row that is being
            // removed. It is passed on as is.
            onCategoryItemClick(it.adapterPosition)
        }
        // Returns true for every click, including a null holder.
        return true
    }

    /**
     * 获取类别RecyclerView
     *
     * @return 类别RecyclerView
     */
    protected fun getCategoryRecyclerView(): RecyclerViewEx? {
        return requireView().findViewById(R.id.categoryRecyclerView)
    }

    /**
     * 是否显示类别列表和ViewPager之间的分割线
     *
     * @return 是否显示类别列表和ViewPager之间的分割线
     */
    protected open fun showVerticalDividerLine(): Boolean {
        return false
    }

    /**
     * 获取类别列表和ViewPager的宽度比例
     *
     */
    protected open fun getCategoryRecyclerViewAndViewPager2Weight(): FloatArray {
        // Subclasses can override this to return a different pair, in the same order as
        // viewIdIntArray.
        return floatArrayOf(CATEGORY_RECYCLER_VIEW_WEIGHT, VIEWPAGER2_WEIGHT)
    }

    /**
     * 设置ViewPager的item索引
     *
     * @param position ViewPager的item索引
     */
    protected fun setViewPager2CurrentItem(position: Int) {
        val pager2 = getViewPager2()
        // false jumps straight to the page without a scroll animation. requestTransform then
        // reapplies any page transformer to the pages at their new positions.
        pager2.setCurrentItem(position, false)
        pager2.requestTransform()
    }

    override fun showContentView() {
        // The category list is made visible before the base class switches to the content state,
        // so both appear together.
        requireView().findViewById<RecyclerViewEx>(R.id.categoryRecyclerView).visibility = View.VISIBLE
        super.showContentView()
    }

    override fun showErrorView() {
        Loger.d(TAG, "-->showErrorView()")
        // The error, loading and empty states all hide the category list, so only the base class's
        // state view shows.
        requireView().findViewById<RecyclerViewEx>(R.id.categoryRecyclerView).visibility = View.GONE
        super.showErrorView()
    }

    override fun showLoadingView() {
        Loger.d(TAG, "-->showLoadingView()")
        requireView().findViewById<RecyclerViewEx>(R.id.categoryRecyclerView).visibility = View.GONE
        super.showLoadingView()
    }

    override fun showEmptyView() {
        Loger.d(TAG, "-->showEmptyView()")
        requireView().findViewById<RecyclerViewEx>(R.id.categoryRecyclerView).visibility = View.GONE
        super.showEmptyView()
    }

    companion object {
        private const val TAG = "BaseVerticalCategoryViewPager2Fragment"
        /**
         * Default share of width for the category list, against 4f for the pager.
         */
        private const val CATEGORY_RECYCLER_VIEW_WEIGHT = 1f
        private const val VIEWPAGER2_WEIGHT = 4f
    }
}
