/*
 * Scrolls an attached RecyclerView so that the item at a given adapter position ends up centred on
 * each axis its layout manager can scroll. scrollToCenter checks the position, then either snaps
 * at once or, when the item has no view holder yet, jumps to the item and snaps on a posted
 * callback. Snapping measures the gap between the item's decorated centre and the padded container
 * centre through cached OrientationHelpers, then smooth-scrolls by that gap. Until
 * attachToRecyclerView supplies a RecyclerView with a layout manager, every request is ignored.
 */
package com.tencent.qqsports.recycler.kt

import android.view.View
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView

class SelectedSnapHelper {

    var mRecyclerView: RecyclerView? = null

    private var mVerticalHelper: OrientationHelper? = null
    private var mHorizontalHelper: OrientationHelper? = null

    @Throws(IllegalStateException::class)
    fun attachToRecyclerView(recyclerView: RecyclerView?) {
        // Attaching the same instance again does nothing; a new instance just replaces the
        // reference, and the cached helpers are rebuilt lazily once their layout manager differs.
        if (mRecyclerView === recyclerView) {
            return
        }
        mRecyclerView = recyclerView
    }

    //滚动到中间
    fun scrollToCenter(position: Int) {
        if (mRecyclerView?.layoutManager == null) {
            return
        }
        // With no adapter the count falls back to -1, so every non-negative position fails the
        // check (e.g. 0 >= -1) and the call returns.
        if (position < 0 || position >= (mRecyclerView?.adapter?.itemCount ?: -1)) {
            return
        }
        if (mRecyclerView!!.findViewHolderForAdapterPosition(position) == null) {
            //说明item不在屏幕内，需要先滚到需要的位置再计算
            mRecyclerView!!.scrollToPosition(position)
            //scrollToPosition执行后需要一段时间recyclerview才会滚动，此时findViewHolderForAdapterPosition依旧是null，需要进行处理
            //最简单的就是延迟一段时间再进行
            mRecyclerView!!.post { snapToSelectedView(position) }
        } else {
            snapToSelectedView(position)
        }

    }

    private fun snapToSelectedView(position: Int) {
        val layoutManager = mRecyclerView!!.layoutManager!!
        // If the holder is still null after the posted retry, the item was not laid out yet, so
        // nothing scrolls.
        val targetView = mRecyclerView!!.findViewHolderForAdapterPosition(position)?.itemView ?: return
        val snapDistance = calculateDistanceToFinalSnap(layoutManager, targetView)
        if (snapDistance[0] != 0 || snapDistance[1] != 0) {
            mRecyclerView!!.smoothScrollBy(snapDistance[0], snapDistance[1])
        }
    }

    //计算滚动至中心所需的距离
    private fun calculateDistanceToFinalSnap(layoutManager: RecyclerView.LayoutManager, targetView: View): IntArray {
        val out = IntArray(2)
        if (layoutManager.canScrollHorizontally()) {
            out[0] = distanceToCenter(targetView, getHorizontalHelper(layoutManager))
        } else {
            out[0] = 0
        }

        if (layoutManager.canScrollVertically()) {
            out[1] = distanceToCenter(targetView, getVerticalHelper(layoutManager))
        } else {
            out[1] = 0
        }

        return out
    }

    private fun distanceToCenter(targetView: View, helper: OrientationHelper): Int {
        // Example: a decorated start of 300 and a size of 200 give a centre of 400; padding 0 and
        // a space of 1080 give 540, so the result -140 scrolls back by 140 pixels and centres the
        // item.
        val childCenter = helper.getDecoratedStart(targetView) + helper.getDecoratedMeasurement(targetView) / 2
        val containerCenter = helper.startAfterPadding + helper.totalSpace / 2
        return childCenter - containerCenter
    }

    private fun getVerticalHelper(layoutManager: RecyclerView.LayoutManager): OrientationHelper {
        // Rebuilt whenever the layout manager passed in is not the one this helper was created
        // for.
        if (mVerticalHelper == null || mVerticalHelper!!.layoutManager != layoutManager) {
            mVerticalHelper = OrientationHelper.createVerticalHelper(layoutManager)
        }
        return mVerticalHelper!!
    }

    private fun getHorizontalHelper(layoutManager: RecyclerView.LayoutManager): OrientationHelper {
        if (mHorizontalHelper == null || mHorizontalHelper!!.layoutManager != layoutManager) {
            mHorizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager)
        }
        return mHorizontalHelper!!
    }
}
