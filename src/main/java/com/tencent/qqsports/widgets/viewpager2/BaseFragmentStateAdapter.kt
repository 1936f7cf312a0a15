/*
 * Turns a ViewPager2 data set into fragment pages: the item count and items come from dataSet's
 * itemList, and subclasses build each page from its position and item. Changes go straight to
 * pages that already exist. The data set is written only when the new item is a different object.
 * The fragment found in fragmentManager under that position's tag is then given the item if it
 * implements IViewPager2Child.
 */
package com.tencent.qqsports.widgets.viewpager2

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.tencent.qqsports.logger.Loger

abstract class BaseFragmentStateAdapter<ITEM: Any?, DATA_SET: IViewPager2DataSet<ITEM>>(val fragmentManager: FragmentManager,
                                                                                        lifecycle: Lifecycle)
    : FragmentStateAdapter(fragmentManager, lifecycle) {
    companion object {
        private const val TAG = "BaseFragmentStateAdapter"
    }

    /**
     * Assigning replays every current item to the pages already created; when null, itemList is
     * null and nothing is notified.
     */
    var dataSet: DATA_SET? = null
        set(value) {
            Loger.d(TAG, """-->setDataSet()--
                    |original data:$field
                    |new data:$value
                    |then notifyDataSetChanged2()""".trimMargin())
            field = value
            notifyDataSetChanged2() // 更新item
        }

    constructor(fragmentActivity: FragmentActivity) : this(fragmentActivity.supportFragmentManager, fragmentActivity.lifecycle)
    constructor(fragment: Fragment) : this(fragment.childFragmentManager, fragment.lifecycle)

    /**
     * Final, so fragment tags keep following the base-class id for each position.
     */
    final override fun getItemId(position: Int) = super.getItemId(position)

    final override fun getItemCount(): Int {
        return itemList?.size ?: 0
    }

    /**
     * Subclasses receive the item with its position; a position past the list passes null.
     */
    final override fun createFragment(position: Int): Fragment {
        return createFragment(position, getItemOrNull(position)).also {
            Loger.d(TAG, "-->createFragment()--position:$position,this:$it")
        }
    }

    abstract fun createFragment(position: Int, data: ITEM?): Fragment

    val itemList: List<ITEM>?
        get() {
            return dataSet?.itemList
        }

    fun getItemOrNull(position: Int): ITEM? {
        return itemList?.getOrNull(position)?.also {
            Loger.d(TAG, "-->getItemOrNull()--position:$position,this:$it")
        }
    }

    fun notifyItemChanged2(position: Int, payload: ITEM? = null) {
        Loger.d(TAG, "-->notifyDataSetChanged2()--position:$position,payload:$payload")
        updateDataSetItem(position, payload)
        // Fragments not yet created get no callback; they read the updated list when
        // createFragment runs.
        val fragment = findFragmentByTag(position)
        (fragment as? IViewPager2Child<ITEM>)?.onDataItemChanged2(position, payload)
    }

    fun notifyDataSetChanged2() {
        Loger.d(TAG, "-->notifyDataSetChanged2()--")
        // Each item is passed as its own payload, so updateDataSetItem sees the same reference and
        // skips setItem; only the fragment callbacks fire.
        itemList?.forEachIndexed { index, item ->
            notifyItemChanged2(index, item)
        }
    }

    /**
     * A one-argument call resolves here rather than to the defaulted overload and re-sends the
     * current item.
     */
    fun notifyItemChanged2(position: Int) {
        notifyItemChanged2(position, getItemOrNull(position))
    }

    fun updateDataSetItem(position: Int, nValue: ITEM?) {
        val oValue = getItemOrNull(position)
        Loger.d(TAG, """-->updateDataSetItem()--
            |position:$position
            |oValue:$oValue
            |nValue:$nValue
            |equals? :${oValue === nValue}
        """.trimMargin())
        // Identity comparison: an equal but distinct object is still written.
        if (oValue !== nValue) {
            dataSet?.setItem(position, nValue)
        }
    }

    fun findFragmentByTag(position: Int): Fragment? {
        return fragmentManager.findFragmentByTag(getFragmentTag(position)).also {
            Loger.d(TAG, "-->findFragmentByTag()--position:$position,result:$it")
        }
    }

    /**
     * Uses "f" plus the item id, matching the tag FragmentStateAdapter gives its fragments, e.g.
     * position 2 gives "f2".
     */
    private fun getFragmentTag(position: Int): String {
        return "f${getItemId(position)}".also {
            Loger.d(TAG, "-->getFragmentTag()--position:$position,result:$it")
        }
    }
}
