package com.tencent.qqsports.recycler.itemdecors;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Description: 网格的itemRect
 */

public class SimpleGridItemDecoration extends RecyclerView.ItemDecoration {
    private final int spanCount;
    private final int horMargin; //左右的边距
    private final int verMargin; //上下的边距
    private final int space;    // item间的间距

    /**
     * Argument order is space before horMargin, unlike the field order.
     */
    public SimpleGridItemDecoration(int spanCount, int space, int horMargin, int ver) {
        this.spanCount = spanCount;
        this.horMargin = horMargin;
        this.verMargin = ver;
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
        int top = childPosition < spanCount ? verMargin : 0;
        int lastRow = count % spanCount;
        // Only the first row has a top offset and every row but the last has space below, so the
        // gap between rows is space. The last row gets verMargin instead.
        int bottom = childPosition >= count -  (lastRow == 0 ? spanCount : lastRow) ? verMargin : space;
        int left = space / 2;
        int right = space / 2;
        int column = childPosition % spanCount;
        // Columns other than the first and last keep half of space on each side. With spanCount 1,
        // column 0 always takes this branch.
        if (column == 0) {
            left = horMargin;
            right = space / 2;
        } else if (column == spanCount - 1) {
            left = space / 2;
            right = horMargin;
        }
        outRect.set(left, top, right, bottom);
    }
}
