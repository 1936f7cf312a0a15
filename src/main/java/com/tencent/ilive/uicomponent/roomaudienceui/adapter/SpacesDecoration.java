/*
 * Converts spaceDp to pixels once, rounding to nearest: 5 dp at density 1.5 gives 7.5 + 0.5 = 8
 * px. The gap goes before each item except the first.
 */
package com.tencent.ilive.uicomponent.roomaudienceui.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/** Puts a gap of the given dp between the items of a list, along its orientation (0 vertical, 1 horizontal). */
public class SpacesDecoration extends RecyclerView.ItemDecoration {
    private final int space;
    private final int orientation;

    public SpacesDecoration(Context context, int spaceDp, int orientation) {
        this.space = (int) (spaceDp * context.getResources().getDisplayMetrics().density + 0.5f);
        this.orientation = orientation;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        // The first item gets no gap, so n items get n − 1 gaps; a view with no adapter position
        // (−1) still gets one.
        if (parent.getChildAdapterPosition(view) == 0) {
            return;
        }
        // Any orientation value other than 1 takes the vertical branch.
        if (orientation == 1) {
            outRect.left = space;
        } else {
            outRect.top = space;
        }
    }
}
