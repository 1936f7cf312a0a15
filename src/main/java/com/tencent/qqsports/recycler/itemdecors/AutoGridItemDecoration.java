/*
 * Sets grid item offsets for a RecyclerView whose items have a fixed width. The space array holds
 * four distances. When either the outer margin or the column gap is 0, that value is worked out
 * from the parent's measured width. The first and last rows take their own top and bottom margins.
 */
package com.tencent.qqsports.recycler.itemdecors;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class AutoGridItemDecoration extends RecyclerView.ItemDecoration {
    private final int spanCount;
    private final int itemWidth;
    /**
     * Index 0 is the outer left and right margin. Index 1 is the top of the first row and the
     * bottom of the last row. Index 2 is the gap between columns. Index 3 is the top of every
     * other row.
     */
    private final int[] space;

    public AutoGridItemDecoration(int spanCount, int itemWidth, int[] space) {
        this.spanCount = spanCount;
        this.itemWidth = itemWidth;
        this.space = space;
    }

    /**
     * @param outRect rect to receive the output.
     * @param view    The child view to decorate
     * @param parent  RecyclerView this ItemDecoration is decorating
     * @param state   The current state of RV
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int count = parent.getAdapter()
                .getItemCount();
        int childPosition = parent.getChildAdapterPosition(view);
        int top = childPosition < spanCount ? space[1] : space[3];
        int lastRow = count % spanCount;
        // With count 7 and spanCount 3, lastRow is 1, so only position 6 gets a bottom margin.
        // With count 6, the whole last row (positions 3 to 5) qualifies.
        int bottom = childPosition >= count -  (lastRow == 0 ? spanCount : lastRow) ? space[1] : 0;
        int left = 0;
        int right = 0;
        int spacingH = space[2];
        int spacingW = space[0];
        if (spacingW == 0) {
            // Splits the leftover width evenly between the two outer edges. For width 1080,
            // itemWidth 300, spanCount 3 and gap 30: (1080 - 900 - 60) / 2 = 60.
            spacingW = (parent.getMeasuredWidth() - itemWidth * spanCount - (spanCount - 1) * spacingH) / 2;
            if (spacingW < 0) spacingW = 0;
        } else if (spacingH == 0 && spanCount > 1) {
            // For width 1080, itemWidth 300, spanCount 3 and edge 60, the gap is (1080 - 900 -
            // 120) / 2 = 30.
            spacingH = (parent.getMeasuredWidth() - itemWidth * spanCount - spacingW * 2) / (spanCount - 1);
            if (spacingH < 0) spacingH = 0;
        }
        int column = childPosition % spanCount;
        if (column == 0) {
            left = spacingW;
            right = spacingH / 2;
        } else if (column == spanCount - 1) {
            left = spacingH / 2;
            right = spacingW;
        } else {
            left = spacingH / 2;
            right = spacingH / 2;
        }
        outRect.set(left, top, right, bottom);
    }
}
