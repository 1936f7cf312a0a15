/*
 * Receives taps on a sticky overlay, together with the first visible adapter position it last
 * recorded.
 */
package com.tencent.qqsports.recycler.stickyviews;

public interface IStickClickListener {
    void onStickClick(BaseRecyclerStickyViewEx stickyView, int adapterPos);
}
