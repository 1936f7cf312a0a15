/*
 * Watches the chart's touches before the library handles them: ACTION_DOWN stores the start point,
 * ACTION_MOVE reports a mostly horizontal drag, and ACTION_UP or ACTION_CANCEL reports the end.
 * Every event still goes to BarLineChartTouchListener, so the chart's own behaviour continues.
 */
package com.tencent.qqsports.player.business.gamesports.view

import android.graphics.Matrix
import android.view.MotionEvent
import android.view.View
import com.github.mikephil.charting.listener.BarLineChartTouchListener
import com.tencent.qqsports.player.business.gamesports.listener.IGSLineChartTouchListener
import kotlin.math.abs

/**
 * 趋势图的触摸监听: tells gsTouchListener when a touch moves along the x axis past the drag distance (so the list
 * stops scrolling) and when it ends.
 */
class GSCustomLineChartTouchListener(chart: GSCustomLineChart?, touchMatrix: Matrix?, private val dragTriggerDistance: Float) :
        BarLineChartTouchListener(chart, touchMatrix, dragTriggerDistance) {

    var gsTouchListener: IGSLineChartTouchListener? = null

    private var mDownX = 0f
    private var mDownY = 0f

    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                mDownX = event.x
                mDownY = event.y
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = abs(event.x - mDownX)
                // With a distance of 10, moving 15 right and 12 down fires; moving 15 right and 20
                // down does not. It fires on every qualifying move, not once per gesture.
                if (dx > dragTriggerDistance && dx >= abs(event.y - mDownY)) {
                    gsTouchListener?.onActionMoveInXAxis()
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> gsTouchListener?.onActionUpOrCancel()
        }
        // The base class's return value decides whether the event is consumed.
        return super.onTouch(v, event)
    }
}
