/*
 * Holds a pager's saved layout state and the position it snapped to.
 */
package com.tencent.qqsports.servicepojo.feed;

import android.os.Parcelable;

/**
 * Description: Page切换过程中最终停留位置的快照
 *
 */

public class RecyclerViewPagerState {
    public Parcelable parcelable;
    public int snapPosition;
}
