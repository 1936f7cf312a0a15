/*
 * Lets a view be handed the bottom-sheet view it scrolls inside.
 */
package com.tencent.qqsports.components.bottomsheet;

import android.view.View;

public interface IBotSheetViewPagerScrollingChild {
    void updateScrollingChild(View bottomSheetView);
}
