/*
 * Spaces the items of a horizontal LinearLayoutManager list by putting spaceInPx to the left of
 * every item except adapter position 0.
 */
package com.tencent.qqsports.lvlib.uicomponent.contribution

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class Top3ViewItemDecoration(
    private val spaceInPx: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        // The safe cast also turns a missing or non-linear layout manager into null, so those
        // cases throw too.
        if ((parent.layoutManager as? LinearLayoutManager)?.orientation != LinearLayoutManager.HORIZONTAL) {
            throw UnsupportedOperationException("only support LinearLayoutManager.HORIZONTAL")
        }
        setupItemOffset(outRect, view, parent, state)
    }

    private fun setupItemOffset(
        rect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val pos = parent.getChildAdapterPosition(view)
        // A view that is being removed reports NO_POSITION (-1), which is not 0, so it still gets
        // the gap.
        if (pos != 0) {
            rect.left = spaceInPx
        } else {
            rect.left = 0
        }
    }
}
