/*
 * Adds left and right offsets to items of a horizontal list, with an edge margin at both ends and
 * a fixed space before each later item.
 */
package com.tencent.qqsports.recycler.itemdecors;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Description: 水平的itemRect, 比较通用简单
 */
public class HorizontalItemDecorationSimple extends RecyclerView.ItemDecoration {
    private final int horizontalMargin; //头尾的边距
    private final int itemSpace;    // item间的间距
    
    public HorizontalItemDecorationSimple(int horizMar, int space) {
        this.horizontalMargin = horizMar;
        this.itemSpace = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int itemPos = parent.getChildAdapterPosition(view);
        // With 3 items, horizMar 16 and space 8, the lefts are 16, 8, 8 and the rights are 0, 0,
        // 16. A single item gets 16 on both sides.
        outRect.set(itemPos == 0 ? horizontalMargin : itemSpace, 0, itemPos == state.getItemCount() - 1 ? horizontalMargin : 0, 0);
    }
}
