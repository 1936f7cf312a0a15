/*
 * Hosts one scrollable child inside a ViewPager2 so that drags along the pager's axis stay with
 * the child while it can still scroll that way. On each intercept pass it finds the nearest
 * ancestor ViewPager2 and records the down point. On each move it compares the travel on both axes
 * against the touch slop. It then calls requestDisallowInterceptTouchEvent on its parent to keep
 * the gesture or release it to the ancestors. It never intercepts events itself.
 */
package com.tencent.qqsports.widgets.viewpager2

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import androidx.viewpager2.widget.ViewPager2
import com.tencent.qqsports.logger.Loger
import kotlin.math.absoluteValue
import kotlin.math.sign

/**
 * Description: viewpager2轮播嵌套时，解决内层和外层滑动冲突问题
 */
class NestedScrollableHost : FrameLayout {
    /**
     * SCALED_FACTOR_HALF halves travel along the pager's axis, so a move counts as along the axis
     * only when that travel is more than twice the cross-axis travel; e.g. in a horizontal pager
     * dx=30, dy=20 gives 15 against 20, which is treated as perpendicular.
     */
    private companion object {
        private const val TAG = "NestedScrollableHost"

        /**
         * 手指在x轴和y轴上都可能发生移动，
         * 因此只按照一个方向移动的像素来判断外层和内存是否能滑动有问题，这里需按照x轴和y轴移动的距离综合判断
         * */
        private const val SCALED_FACTOR_HALF = 0.5f
    }

    constructor(context: Context) : super(context) {
        val vc = ViewConfiguration.get(getContext())
        touchSlop = vc.scaledTouchSlop // Returns the distance in pixels a touch can wander before we think the user is scrolling
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val vc = ViewConfiguration.get(getContext())
        touchSlop = vc.scaledTouchSlop
    }

    /**
     * Zero until a constructor reads the scaled slop from ViewConfiguration.
     */
    private var touchSlop = 0
    /**
     * Position of the last ACTION_DOWN in this view's coordinates; move deltas are measured from
     * it.
     */
    private var initialX = 0f
    private var initialY = 0f

    /**
     * Walks up the parents until a ViewPager2 is found; with none, touch handling does nothing.
     */
    private val parentViewPager: ViewPager2?
        get() {
            var v: View? = if (parent is View) parent as View else null
            while (v != null && v !is ViewPager2) {
                v = if (v.parent is View) v.parent as View else null
            }
            return v as ViewPager2?
        }

    /**
     * Only the first child is checked; with no child, it counts as unable to scroll.
     */
    private val child: View?
        get() = if (childCount > 0) getChildAt(0) else null

    private fun canChildScroll(orientation: Int, delta: Float): Boolean {
        // Negated sign of finger travel: a finger moving right (positive delta) asks whether the
        // child can scroll toward -1, i.e. left. Orientation 0 and 1 are ViewPager2's horizontal
        // and vertical values; any other value throws.
        val direction = -delta.sign.toInt()
        val result = when (orientation) {
            0 -> child?.canScrollHorizontally(direction) ?: false
            1 -> child?.canScrollVertically(direction) ?: false
            else -> throw IllegalArgumentException()
        }
        Loger.d(TAG, """-->canChildScroll()--orientation:$orientation
                delta:$delta
                direction:$direction
                result:$result""".trimIndent())
        return result
    }

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        Loger.d(TAG, "-->onInterceptTouchEvent()--e:$e")
        handleInterceptTouchEvent(e)
        // Only disallow requests to ancestors change; this view keeps FrameLayout's own
        // interception result.
        return super.onInterceptTouchEvent(e)
    }

    private fun handleInterceptTouchEvent(e: MotionEvent) {
        Loger.d(TAG, """-->handleInterceptTouchEvent()--1--e:$e
            |parentViewPager:$parentViewPager
        """.trimMargin())
        val parentViewPager = parentViewPager ?: return

        // If the child cannot scroll either way on this axis, the method returns early, so no
        // disallow request is made for the event.
        val orientation = parentViewPager.orientation // 父布局ViewPager2滑动方向

        // Early return if child can't scroll in same direction as parent
        if (!canChildScroll(orientation, -1f) && !canChildScroll(orientation, 1f)) {
            Loger.d(TAG, "-->handleInterceptTouchEvent()--2--just return for child can't scroll in same direction as parent")
            return
        }

        if (e.action == MotionEvent.ACTION_DOWN) { // 按下
            initialX = e.x
            initialY = e.y
            // Claims the gesture at once so the outer pager cannot take it before the direction is
            // known.
            parent.requestDisallowInterceptTouchEvent(true)
        } else if (e.action == MotionEvent.ACTION_MOVE) { // 滑动
            val dx = e.x - initialX
            val dy = e.y - initialY
            // Find the orientation which the user has moved.
            val isVpHorizontal = orientation == ViewPager2.ORIENTATION_HORIZONTAL
            val scaledDx = dx.absoluteValue * if (isVpHorizontal) SCALED_FACTOR_HALF else 1f
            val scaledDy = dy.absoluteValue * if (isVpHorizontal) 1f else SCALED_FACTOR_HALF
            // While both scaled distances stay within the slop, the disallow set on down stays in
            // force.
            if (scaledDx > touchSlop || scaledDy > touchSlop) { // x轴（左右）or y轴（上下）移动的距离超过touchSlop，嵌套层处理滑动冲突逻辑
                if (isVpHorizontal == (scaledDy > scaledDx)) {
                    // 水平方向，纵向（上下）移动的多，交给parent处理
                    // 垂直方向，横向（左右）移动的多，交给parent处理
                    // Gesture is perpendicular, allow all parents to intercept
                    parent.requestDisallowInterceptTouchEvent(false)
                } else {
                    // 水平方向，横向（左右）移动的多
                    // 垂直方向，纵向（上下）移动的多
                    // Gesture is accepted
                    if (canChildScroll(orientation, if (isVpHorizontal) dx else dy)) {
                        // The child can still move the way the finger travels, so parents stay
                        // out; at its edge they are released and the outer pager takes over.
                        parent.requestDisallowInterceptTouchEvent(true)
                    } else {
                        parent.requestDisallowInterceptTouchEvent(false)
                    }
                }
            }
        }
    }
}
