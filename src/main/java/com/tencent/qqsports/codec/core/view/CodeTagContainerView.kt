/*
 * Lays out child views by fractions of this container's own size rather than by pixels, so tag
 * areas keep their relative position whatever size the container has. Callers add views through
 * addView with a LocationParam, which copies the four percentages into each child's
 * CodecLayoutParams and inserts the child at the given index. onMeasure then gives each such child
 * an exact size, and onLayout places it at offsets taken from its margin percentages. Children
 * without CodecLayoutParams are neither measured nor positioned here.
 */
package com.tencent.qqsports.codec.core.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.tencent.qqsports.codec.utils.CLogger

class CodeTagContainerView : ViewGroup, ILocatableContainer {


    companion object {
        const val TAG = "CodeTagContainerView"
    }

    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr)

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // Children are placed in this view's own coordinates, so only the size of the box is used.
        // For example, a 1000x500 container with widthPercent 0.2 and leftMarginPercent 0.5 puts
        // the child at left 500 and right 700.
        val parentWidth = Math.abs(l - r)
        val parentHeight = Math.abs(b - t)
        CLogger.d(TAG, "onLayout, l = $l, t = $t, r = $r, b = $b, parentWidth = $parentWidth, parentHeight = $parentHeight")
        // While either side is zero, children are not laid out and keep whatever bounds they had
        // before.
        if (parentHeight > 0 && parentWidth > 0) {
            for (i in 0 until childCount) {
                val childView = getChildAt(i)
                // A child whose params are not CodecLayoutParams is skipped without being laid
                // out.
                val lp = childView?.layoutParams as? CodecLayoutParams ?: continue
                val childHeight = (lp.heightPercent * parentHeight).toInt()
                val childWidth = (lp.widthPercent * parentWidth).toInt()
                val marginTop = (lp.topMarginPercent * parentHeight).toInt()
                val marginLeft= (lp.leftMarginPercent * parentWidth).toInt()
                CLogger.d(TAG, "childHeight = $childHeight, childWidth = $childWidth, marginTop = $marginTop, marginLeft = $marginLeft")
                val left = marginLeft
                val top = marginTop
                // toInt truncates, so 0.333 of 1000 pixels gives 333 pixels, and rounding can
                // leave up to a pixel unused at the edge.
                getChildAt(i)?.layout(left, top, left + childWidth, top + childHeight)
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // super.onMeasure sets this view's own measured size from the specs, and the children are
        // measured only by the loop below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val parentHeight = MeasureSpec.getSize(heightMeasureSpec)
        val parentWidth = MeasureSpec.getSize(widthMeasureSpec)
        CLogger.d(TAG, "onMeasure, parentHeight = $parentHeight, parentWidth = $parentWidth")
        // With an UNSPECIFIED spec the size can be zero, and then no child is measured.
        if (parentHeight > 0 && parentWidth > 0) {
            for (i in 0 until childCount){
                val childView = getChildAt(i) ?: continue
                if (childView.layoutParams is CodecLayoutParams) {
                    val lp = childView.layoutParams as CodecLayoutParams
                    val childHeight = (lp.heightPercent * parentHeight).toInt()
                    // EXACTLY specs force the percentage size even though the params created in
                    // addView ask for wrap_content (-2).
                    childView.measure(MeasureSpec.makeMeasureSpec((lp.widthPercent * parentWidth).toInt(), MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY))
                }
            }
        }
    }

    /**
     * Each value is a fraction of the parent, so 0.5 means half. Nothing clamps the values, so a
     * margin plus a size above 1 pushes the child past the container's edge.
     */
    class CodecLayoutParams(width: Int, height: Int): ViewGroup.LayoutParams(width, height) {
        var widthPercent = 0f       // 按父类的宽度百分比
        var heightPercent = 0f      // 按父类的高度百分比
        var topMarginPercent = 0f   // marginTop, 按父类的高度百分比
        var leftMarginPercent = 0f  // marginLeft, 按父类的宽度百分比
    }

    override fun addView(view: View, param: LocationParam?) {
        // Without a LocationParam the view is silently not added.
        param ?: return
        // Existing CodecLayoutParams are changed in place; otherwise wrap_content params are
        // created, and their pixel sizes are never used.
        val lp = view.layoutParams as? CodecLayoutParams ?: CodecLayoutParams(-2, -2)
        lp.widthPercent = param.widthPercent
        lp.heightPercent = param.heightPercent
        lp.topMarginPercent = param.marginTopPercent
        lp.leftMarginPercent = param.marginLeftPercent
        addView(view, param.index, lp)
    }

}
