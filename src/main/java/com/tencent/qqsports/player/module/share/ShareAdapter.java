/*
 * Recycler adapter for share entries. It creates a ShareWrapper only for item type 1 and returns
 * null for any other type. The selector is turned off for every type, and a row counts as
 * selectable only when its data is a Share whose id is above 0.
 */
package com.tencent.qqsports.player.module.share;

import android.content.Context;

import com.tencent.qqsports.recycler.adapter.BeanBaseRecyclerAdapter;
import com.tencent.qqsports.recycler.wrapper.ListViewBaseWrapper;
import com.tencent.qqsports.servicepojo.share.Share;

class ShareAdapter extends BeanBaseRecyclerAdapter {
    public ShareAdapter(Context ctx) {
        super(ctx);
    }

    @Override
    protected ListViewBaseWrapper createWrapper(final int itemType) {
        ListViewBaseWrapper wrapper = null;
        if (itemType == 1) {
            wrapper =  new ShareWrapper(mContext);
        }
        return wrapper;
    }

    @Override
    protected boolean needSelector(int itemType) {
        return false;
    }

    @Override
    public boolean isChildSelectable(int position) {
        final Object data = getItem(position);
        // Null data, non-Share data or an id of 0 or below all make the row unselectable.
        return (data instanceof Share) && (((Share)data).getId() > 0);
    }

}
