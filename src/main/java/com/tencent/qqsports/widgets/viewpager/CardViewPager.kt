/*
 * A horizontal RecyclerView that pages like a ViewPager and shows centered cards. A
 * PagerSnapHelper settles each scroll on one page. An item decoration pads the first and last
 * items so they can be centered. mCurrentItem holds the page index and changes by three paths:
 * setCurrentItem writes it directly, the scroll listener reads the snapped view when scrolling
 * goes idle, and the adapter observer marks it dirty so the next onLayout re-reads it and
 * re-aligns the page. While the fake dragger animates, snapping and setCurrentItem are suspended.
 */
package com.tencent.qqsports.widgets.viewpager

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqsports.common.util.SystemUtil
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * 基于RecyclerView实现ViewPager的基本功能，支持卡片样式的翻页
 *
 */
class CardViewPager : RecyclerView {
    /**
     * Assigned in init, which the three-argument constructor runs before any layout or scroll
     * callback can read it.
     */
    private lateinit var mPagerSnapHelper: PagerSnapHelper

    // 当前页面位置索引
    private var mCurrentItem = 0
    // 对应mCurrentItem页面当前没有对齐显示
    private var mCurrentItemDirty = false
    /**
     * Any adapter change only sets the dirty flag; the re-sync waits for onLayout, when children
     * reflect the new data.
     */
    private val mCurrentItemDataSetChangeObserver = object : DataSetChangeObserver() {
        override fun onChanged() {
            mCurrentItemDirty = true
        }
    }
    private var fakeDragger: CardViewPagerDragger? = null

    private fun init(attrs: AttributeSet?, defStyle: Int) {
        // Set up a LinearLayoutManager to render items horizontally
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        // 1 equals RecyclerView.TOUCH_SLOP_PAGING, so this selects the paging slop, not a pixel
        // count.
        setScrollingTouchSlop(1)
        mPagerSnapHelper = PagerSnapHelperImpl()
        mPagerSnapHelper.attachToRecyclerView(this)
        // Add PagerItemDecoration to manage the positioning of the Views in the ViewPager
        addItemDecoration(PagerItemDecoration(SystemUtil.dpToPx(320)))
        addOnScrollListener(OnScrollListener())
        fakeDragger = CardViewPagerDragger(this)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        // Runs after super has placed the children, so the snap view and its distance come from
        // the new layout.
        if (mCurrentItemDirty) {
            updateCurrentItem()
            mCurrentItemDirty = false
        }
    }

    constructor(context: Context) : this(context, null) {
    }

    constructor(context: Context, attrs: AttributeSet?): this(context, attrs, 0) {

    }

    /**
     * Both shorter constructors delegate here, so init runs exactly once per instance.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int): super(context, attrs, defStyle) {
        init(attrs, defStyle)
    }

    override fun setAdapter(adapter: Adapter<*>?) {
        // The observer moves from the old adapter to the new one, so only the current adapter can
        // mark the index dirty.
        unregisterCurrentItemDataSetTracker(this.adapter)
        super.setAdapter(adapter)
        mCurrentItem = 0
        registerCurrentItemDataSetTracker(adapter)
    }

    fun setCurrentItem(position: Int) {
        setCurrentItem(position, true)
    }

    /**
     * Does nothing during a fake drag or with a missing or empty adapter. Otherwise it clamps the
     * position to 0..itemCount-1; for example, 12 with 10 items becomes 9. mCurrentItem is written
     * before scrolling starts.
     */
    fun setCurrentItem(position: Int, smoothScroll: Boolean) {
        val currentAdapter = this.adapter
        if (!isFakeDragging() && currentAdapter != null) {
            if (currentAdapter.itemCount > 0) {
                val item = max(position, 0)
                val dest = min(item, currentAdapter.itemCount - 1)
                val curr = mCurrentItem
                if (dest == curr) return
                mCurrentItem = dest
                if (!smoothScroll) {
                    scrollToPosition(dest)
                    // scrollToPosition only brings the item into view, not necessarily centered;
                    // the dirty flag makes the next onLayout snap it.
                    mCurrentItemDirty = true
                } else {
                    val offset = abs(dest - curr)
                    // Long jumps first move to within 3 pages of the target and then smooth-scroll
                    // the rest; from 0 to 10, the view jumps to 7 and animates 7 to 10.
                    if (offset > 3) {
                        val tmpPos = if (dest > curr) dest - 3 else dest + 3
                        scrollToPosition(tmpPos)
                        // Posted so the smooth scroll starts after the jump has been laid out.
                        post(SmoothScrollToPosition(dest, this))
                    } else {
                        smoothScrollToPosition(dest)
                    }
                }
            }
        }
    }

    fun getCurrentItem() = mCurrentItem

    fun fakeDrag() {
        fakeDragger?.fakeShake(SystemUtil.dpToPx(FAKE_DRAG_DISTANCE_IN_DP))
    }

    /**
     * Does nothing when no snap view is found, including during a fake drag. It adopts the snapped
     * position only when idle, so an index set by setCurrentItem mid-scroll is kept, then scrolls
     * by the remaining offset to center the page.
     */
    private fun updateCurrentItem() {
        val lm = layoutManager ?: return
        val snapView = mPagerSnapHelper.findSnapView(lm) ?: return

        val currPos = lm.getPosition(snapView)
        // 页面位置变更且没有别的地方请求了改变mCurrentItem时才更新mCurrentItem值
        if (currPos != mCurrentItem && scrollState == SCROLL_STATE_IDLE) {
            mCurrentItem = currPos
        }
        val snapDistance = mPagerSnapHelper.calculateDistanceToFinalSnap(lm, snapView)
        if (snapDistance != null && isSnapDistanceValid(snapDistance)) {
            scrollBy(snapDistance[0], snapDistance[1])
        }
    }

    private fun isSnapDistanceValid(snapDistance: IntArray?): Boolean {
        // Requires both axes to be present and at least one to be non-zero, so an already aligned
        // page is not scrolled.
        return snapDistance != null && snapDistance.size > 1 && (snapDistance[0] != 0 || snapDistance[1] != 0)
    }

    private fun registerCurrentItemDataSetTracker(adapter: Adapter<*>?) {
        adapter?.registerAdapterDataObserver(mCurrentItemDataSetChangeObserver)
    }

    private fun unregisterCurrentItemDataSetTracker(adapter: Adapter<*>?) {
        adapter?.unregisterAdapterDataObserver(mCurrentItemDataSetChangeObserver)
    }

    private inner class PagerSnapHelperImpl : PagerSnapHelper() {
        /**
         * Returning null during a fake drag keeps the snap helper, the scroll listener and
         * updateCurrentItem from acting on the shaking content.
         */
        override fun findSnapView(layoutManager: LayoutManager): View? = if (isFakeDragging()) null else super.findSnapView(layoutManager)
    }

    /**
     * False when no dragger exists.
     */
    fun isFakeDragging() = fakeDragger?.isAnimating ?: false

    private class SmoothScrollToPosition(private val position: Int, private val recyclerView: RecyclerView) : Runnable {
        override fun run() {
            recyclerView.smoothScrollToPosition(position)
        }
    }

    private inner class PagerItemDecoration (private val pageWidth: Int) : ItemDecoration() {
        private val itemSpacing: Int = 5

        /**
         * Every item gets 5 px on each side, except the outer side of the first and last items.
         * With a single item, both sides get the half-leftover padding.
         */
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val itemPosition = parent.getChildAdapterPosition(view)
            val leftSpacing: Int
            leftSpacing = if (itemPosition == 0) {
                // 由于该分隔线类下讲的左边距其实是把item在view的左侧预留了一段空白，导致布局第0个item居中时，前边就已经放不下东西，所以卡住第0个时距离减半
                (parent.measuredWidth - pageWidth) / 2
            } else {
                itemSpacing
            }
            val rightSpacing: Int
            val adapter = parent.adapter
            rightSpacing = if (adapter != null && itemPosition == adapter.itemCount - 1) {
                // 该分隔线类下讲的左边距其实是把item在view的右侧预留了一段空白，导致布局最后一个itme居中时，前边就已经放不下东西，所以卡住最后一个时距离减半
                (parent.measuredWidth - pageWidth) / 2
            } else {
                itemSpacing
            }

            outRect.set(leftSpacing, 0 /* top */, rightSpacing, 0 /* bottom */)
        }
    }

    /**
     * Funnels every range callback into onChanged, so a subclass handles one method.
     */
    private abstract class DataSetChangeObserver : AdapterDataObserver() {
        abstract override fun onChanged()
        override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
            onChanged()
        }

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) {
            onChanged()
        }

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            onChanged()
        }

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            onChanged()
        }

        override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
            onChanged()
        }

    }

    private inner class OnScrollListener : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView,  newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            // Idle is the only point where the snapped view reliably marks the page the user ended
            // on.
            if (newState == SCROLL_STATE_IDLE) {
                val snapView = mPagerSnapHelper.findSnapView(layoutManager)
                if (snapView != null && layoutManager != null) {
                    mCurrentItem = layoutManager!!.getPosition(snapView)
                }
            }
        }
    }

    companion object {
        /**
         * In dp; fakeDrag converts it to pixels before passing it to the dragger.
         */
        const val FAKE_DRAG_DISTANCE_IN_DP = 45
    }

}
