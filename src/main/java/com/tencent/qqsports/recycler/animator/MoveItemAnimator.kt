/*
 * Keeps DefaultItemAnimator's behaviour unchanged, except that each change-animation request first
 * logs both view holders and the from/to coordinates. It then passes everything to the default
 * implementation and returns its result.
 */
package com.tencent.qqsports.recycler.animator

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqsports.logger.Loger

class MoveItemAnimator : DefaultItemAnimator() {

    override fun animateChange(oldHolder: RecyclerView.ViewHolder?, newHolder: RecyclerView.ViewHolder?, fromX: Int, fromY: Int, toX: Int, toY: Int): Boolean {
        Loger.d(TAG, "-->animateChange()--1--oldHolder:$oldHolder")
        Loger.d(TAG, "-->animateChange()--2--newHolder:$newHolder")
        Loger.d(TAG, "-->animateChange()--3--fromX:$fromX,fromY:$fromY,toX:$toX,toY:$toY")
        return super.animateChange(oldHolder, newHolder, fromX, fromY, toX, toY)
    }

    companion object {
        private const val TAG = "MoveItemAnimator"
    }
}
