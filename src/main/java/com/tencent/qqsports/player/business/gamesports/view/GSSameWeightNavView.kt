/*
 * Fills a horizontal bar with equally weighted TextView tabs built from GsNavFillData. Each tab's
 * text colour and background come from state lists keyed on pressed and selected. Selection is
 * therefore just the isSelected flag on the children. A click clears that flag on all tabs, sets
 * it on the clicked one, and then notifies the listener. The listener is read at click time, so
 * setListener may be called before or after setData.
 */
package com.tencent.qqsports.player.business.gamesports.view

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.children
import com.tencent.qqsports.common.CApplication
import com.tencent.qqsports.common.util.CollectionUtils
import com.tencent.qqsports.logger.Loger
import com.tencent.qqsports.player.business.gamesports.listener.IGSNavClickListener
import com.tencent.qqsports.player.business.gamesports.listener.IGSNavDataListener
import com.tencent.qqsports.player.business.gamesports.pojo.GsNavFillData
import com.tencent.qqsports.player.business.gamesports.pojo.GsNavFillDataItem
import com.tencent.qqsports.video.R

/**
 * 这个view可以自适应平均分，可用于tab或者高亮块导航
 */
class GSSameWeightNavView : LinearLayout {
    companion object {
        const val TAG = "GSSameWeightNavView"
        const val DEFAULT_TEXT_SIZE = 12
        const val COLOR_STATE_LIST_SIZE = 3 // state_pressed, state_selected, state_normal
    }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(attrs)
    }

    /**
     * Property initializers run before the constructor body, so initView overwrites these
     * defaults. mTextColor and mTextSelectedColor hold color resource ids, not colors.
     */
    private var mTextColor: Int? = R.color.player_game_sports_nav_text_color
    private var mTextSelectedColor: Int? = R.color.white_ee
    /**
     * Holds a pixel size once initView has run. The default of 12 is converted from sp only when
     * the attribute is missing.
     */
    private var mTextSize: Int? = DEFAULT_TEXT_SIZE
    private var mGoneWhenSingle: Boolean? = true
    private var mListener: IGSNavClickListener? = null

    private fun initView(attrs: AttributeSet?) {
        orientation = HORIZONTAL
        val typeArray = context?.obtainStyledAttributes(attrs, R.styleable.GSSameWeightNavView)
        mTextColor = typeArray?.getResourceId(R.styleable.GSSameWeightNavView_textColor, R.color.player_game_sports_nav_text_color)
        mTextSelectedColor = typeArray?.getResourceId(R.styleable.GSSameWeightNavView_textSelectedColor, R.color.white_ee)
        mTextSize = typeArray?.getDimensionPixelOffset(R.styleable.GSSameWeightNavView_textSize,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE.toFloat(), resources.displayMetrics).toInt())
        mGoneWhenSingle = typeArray?.getBoolean(R.styleable.GSSameWeightNavView_goneWhenSingleItem, true)
        typeArray?.recycle()

        background = CApplication.getDrawableFromRes(R.drawable.gs_nav_view_normal_bg)
    }

    /**
     * A null or empty list hides the whole view. A single item also hides it when
     * goneWhenSingleItem is true, which is the default.
     */
    fun setData(data: GsNavFillData?) {
        if (data == null || CollectionUtils.isEmpty(data.extraDataList)) {
            Loger.d(TAG, "fill data is null!")
            visibility = View.GONE
            return
        }
        val navDataList = data.extraDataList

        if (mGoneWhenSingle!! && navDataList?.size == 1) {
            Loger.d(TAG, "navDataList size is 1, so can not shown!")
            visibility = View.GONE
            return
        }

        /* 设置权重数 */
        weightSum = navDataList?.size?.toFloat() ?: 0f

        val size = navDataList?.size ?: 0
        val index = data.selectNavIndex
        // An out-of-range index falls back to the first tab. With 3 items, an index of 5 or -1
        // both select 0.
        val selectIndex: Int = when {
            index < 0 || size <= index -> 0
            else -> data.selectNavIndex
        }

        visibility = View.VISIBLE
        addViewWithNavData(navDataList!!, selectIndex, data.effectWrapperStartPos)
    }

    /**
     * Removing existing children first means repeated setData calls replace the tabs instead of
     * appending to them. Only entries implementing IGSNavDataListener become tabs.
     */
    private fun addViewWithNavData(navDataList: MutableList<Any>, selectIndex: Int, effectStartPos: Int) {
        removeAllViews()
        for (data in navDataList) {
            if (data is IGSNavDataListener) {
                Loger.d(TAG, "nav tabName : " + data.navTabName + " ,type: " + data.navTabType)
                TextView(context).apply {
                    text = data.navTabName
                    setTextColor(createColorStateList(CApplication.getColorFromRes(mTextColor!!),
                            CApplication.getColorFromRes(mTextSelectedColor!!)))
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize?.toFloat() ?: 0f)
                    layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT).apply { weight = 1f }
                    gravity = Gravity.CENTER
                    setOnClickListener {
                        Loger.d(TAG, "data.currentTabSubItemSize: ${data.currentTabSubItemSize}")
                        unSelectedAllChild()
                        isSelected = true
                        mListener?.let {
                            // A tab reporting 0 or fewer sub-items is passed on as 1. The position
                            // is looked up with indexOf, so a duplicate entry reports the index of
                            // its first match.
                            val subItemSize = if (data.currentTabSubItemSize > 0) data.currentTabSubItemSize else 1
                            it.onViewClicked(this,
                                    GsNavFillDataItem(effectStartPos, subItemSize, data, navDataList.indexOf(data)))
                        }
                    }
                    background = getStateListDrawable(R.drawable.transparent, R.drawable.gs_nav_view_selected_bg)
                    // selectIndex is compared against the full list, including entries that were
                    // skipped.
                    if (navDataList.indexOf(data) == selectIndex) {
                        isSelected = true
                    }
                    addView(this)
                }
            }
        }
    }

    fun setListener(listener: IGSNavClickListener) {
        mListener = listener
    }

    /**
     * ColorStateList uses the first matching state set, so EMPTY_STATE_SET must come last as the
     * catch-all. Pressed and selected both map to the selected color.
     */
    private fun createColorStateList(normal: Int?, selected: Int?): ColorStateList {
        val colorStateList = arrayOfNulls<IntArray>(COLOR_STATE_LIST_SIZE)
        val colors = IntArray(COLOR_STATE_LIST_SIZE)
        if (normal != null && selected != null) {
            colorStateList[0] = PRESSED_STATE_SET
            colors[0] = selected
            colorStateList[1] = SELECTED_STATE_SET
            colors[1] = selected
            colorStateList[2] = EMPTY_STATE_SET
            colors[2] = normal
        }
        return ColorStateList(colorStateList, colors)
    }

    /**
     * States are added in the same order as the color list. The empty state set, added last,
     * matches any state not caught earlier.
     */
    private fun getStateListDrawable(normalRes: Int, selectedRes: Int): StateListDrawable {
        return StateListDrawable().apply {
            addState(intArrayOf(android.R.attr.state_pressed), CApplication.getDrawableFromRes(selectedRes))
            addState(intArrayOf(android.R.attr.state_selected), CApplication.getDrawableFromRes(selectedRes))
            addState(intArrayOf(), CApplication.getDrawableFromRes(normalRes))
        }
    }

    /**
     * Only TextView children are cleared, which covers every child that addViewWithNavData adds.
     */
    private fun unSelectedAllChild() {
        children.forEach {
            if (it is TextView) it.isSelected = false
        }
    }
}
