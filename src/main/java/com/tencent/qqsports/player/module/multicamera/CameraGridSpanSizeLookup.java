/*
 * Makes adapter view type 1 take one grid span and any other type take two. The adapter field must
 * be set before layout runs.
 */
package com.tencent.qqsports.player.module.multicamera;

import androidx.recyclerview.widget.GridLayoutManager;

class CameraGridSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    MultiCameraListFragment.CameraGridAdapter adapter;

    @Override
    public int getSpanSize(int position) {
        final int viewType = adapter.getViewTypeForAdapterPos(position);
        return viewType != 1 ? 2 : 1;
    }
}
