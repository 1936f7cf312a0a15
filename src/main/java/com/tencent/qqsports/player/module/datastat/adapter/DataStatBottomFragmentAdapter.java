/*
 * Supplies the adapter for the per-player list. It builds a player row for view type 1 and a
 * separator row for type 2. Each new player row gets the toggle listener that setToggleListener
 * stored. The listener is read only when a row wrapper is created, so it must be set before rows
 * are built. Wrappers made earlier keep whatever listener was stored at that time.
 */
package com.tencent.qqsports.player.module.datastat.adapter;

import android.content.Context;

import com.tencent.qqsports.player.module.datastat.view.SinglePlayerSepWrapper;
import com.tencent.qqsports.player.module.datastat.view.SinglePlayerWrapper;
import com.tencent.qqsports.recycler.adapter.BeanBaseRecyclerAdapter;
import com.tencent.qqsports.recycler.wrapper.ListViewBaseWrapper;

public class DataStatBottomFragmentAdapter extends BeanBaseRecyclerAdapter {
    public static final int VIEW_TYPE_PLAYER = 1;
    public static final int VIEW_TYPE_SEP = 2;
    private SinglePlayerWrapper.PlayerToggleListener mListener;

    public DataStatBottomFragmentAdapter(Context context) {
        super(context);
    }

    @Override
    protected boolean needSelector(int position) {
        return false;
    }

    @Override
    protected ListViewBaseWrapper createWrapper(int viewType) {
        ListViewBaseWrapper wrapper = null;
        // Any view type other than the two constants leaves the wrapper null.
        switch (viewType) {
            case VIEW_TYPE_PLAYER:
                wrapper = new SinglePlayerWrapper(mContext);
                ((SinglePlayerWrapper) wrapper).setToggleListener(mListener);
                break;
            case VIEW_TYPE_SEP:
                wrapper = new SinglePlayerSepWrapper(mContext);
                break;
        }
        return wrapper;
    }

    @Override
    public boolean isChildSelectable(int i) {
        return true;
    }
    /**
     * Affects only wrappers created after this call.
     */
    public void setToggleListener(SinglePlayerWrapper.PlayerToggleListener listener) {
        mListener = listener;
    }
}
