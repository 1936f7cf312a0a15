/*
 * Recycler adapter for the share target row, showing each Share through a ShareIconView and never
 * drawing a selection highlight.
 */
package com.tencent.qqsports.basebusiness.customshare;

import android.content.Context;

import com.tencent.qqsports.recycler.adapter.RecyclerAdapterEx;
import com.tencent.qqsports.recycler.wrapper.ListViewBaseWrapper;
import com.tencent.qqsports.servicepojo.share.Share;

public class ShareItemAdapter extends RecyclerAdapterEx<Share> {

    public ShareItemAdapter(Context context) {
        super(context);
        // The context is also stored in mContext, which createWrapper uses for each ShareIconView.
        mContext = context;
    }

    @Override
    protected ListViewBaseWrapper createWrapper(int viewType) {
        return new ShareIconView(mContext);
    }

    @Override
    protected boolean needSelector(int position) {
        return false;
    }
}
