/*
 * Adds horizontal offsets to items in a horizontal list. The ends get an edge margin and adjacent
 * items share itemMargin, half on each side.
 */
package com.tencent.qqsports.recycler.itemdecors;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class HorizItemDecoration extends RecyclerView.ItemDecoration {
    private final int horizMargin;
    private final int itemMargin;
    private int firstItemLeftMargin;

    public HorizItemDecoration(int horizMar, int itemMar) {
        this.horizMargin = horizMar;
        this.itemMargin = itemMar;
    }

    public void setFirstItemLeftMargin(int firstItemLeftMargin) {
        this.firstItemLeftMargin = firstItemLeftMargin;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int itemPos = parent.getChildAdapterPosition(view);
        if (itemPos == 0) {
            // A positive firstItemLeftMargin replaces horizMargin only on the first item's left
            // edge. A single item takes this branch, so its right side gets only half of
            // itemMargin.
            outRect.set(firstItemLeftMargin > 0 ? firstItemLeftMargin : horizMargin, 0, itemMargin / 2, 0);
        } else if (itemPos == state.getItemCount() - 1) {
            outRect.set(itemMargin / 2, 0, horizMargin, 0);
        } else {
            outRect.set(itemMargin / 2, 0, itemMargin / 2, 0);
        }
    }
}
