/*
 * Supplies the cells for the live-switch list. It builds one of two item wrappers for each view
 * type, turns off the adapter's selector and keeps every child selectable, so binding and click
 * handling stay in the wrappers.
 */
package com.tencent.qqsports.player.module.switchlive.adapter;

import android.content.Context;

import com.tencent.qqsports.player.module.switchlive.wrapper.PlayerLiveLangItemWhiteWrapper;
import com.tencent.qqsports.player.module.switchlive.wrapper.PlayerLiveLangItemWrapper;
import com.tencent.qqsports.recycler.adapter.BeanBaseRecyclerAdapter;
import com.tencent.qqsports.recycler.wrapper.ListViewBaseWrapper;

public class PlayerLiveLongListAdapter extends BeanBaseRecyclerAdapter {

    public PlayerLiveLongListAdapter(Context context) {
        super(context);
    }

    @Override
    protected boolean needSelector(int position) {
        return false;
    }

    @Override
    public boolean isChildSelectable(int position) {
        return true;
    }

    @Override
    protected ListViewBaseWrapper createWrapper(int viewType) {
        ListViewBaseWrapper wrapper;
        // View type 1 gets the base item wrapper; any other value, including 0 or a negative one,
        // gets the white-layout subclass.
        if (viewType == 1) {
            wrapper = new PlayerLiveLangItemWrapper(mContext);
        } else {
            wrapper = new PlayerLiveLangItemWhiteWrapper(mContext);
        }
        return wrapper;
    }
}
