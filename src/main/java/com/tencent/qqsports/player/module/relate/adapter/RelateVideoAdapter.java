/*
 * Builds the recycler rows for related videos: view type 1 gets a RelateVideoWrapper that holds
 * the player listener passed to the constructor, so each row can call back into the player. Any
 * other view type gets a null wrapper. Selection highlighting is switched off, yet every position
 * is reported as selectable.
 */
package com.tencent.qqsports.player.module.relate.adapter;

import android.content.Context;

import com.tencent.qqsports.player.IPlayerVideoListener;
import com.tencent.qqsports.player.module.relate.RelateVideoWrapper;
import com.tencent.qqsports.recycler.adapter.BeanBaseRecyclerAdapter;
import com.tencent.qqsports.recycler.wrapper.ListViewBaseWrapper;

/**
 * Description: 相关视频Adapter
 */
public class RelateVideoAdapter extends BeanBaseRecyclerAdapter {
    public static final int VIEW_TYPE_VIDEO = 1 ;
    private IPlayerVideoListener playerVideoListener;

    public RelateVideoAdapter(Context context, IPlayerVideoListener playerVideoListener) {
        super(context);

        this.playerVideoListener = playerVideoListener;
    }

    @Override
    protected ListViewBaseWrapper createWrapper(int viewType) {
        ListViewBaseWrapper viewBaseWrapper = null ;

        // VIEW_TYPE_VIDEO is the only type mapped here; any other viewType falls through and
        // returns null.
        switch (viewType){
            case VIEW_TYPE_VIDEO :
                viewBaseWrapper = new RelateVideoWrapper(mContext, playerVideoListener) ;
                break;
        }

        return viewBaseWrapper;
    }

    @Override
    protected boolean needSelector(int adapterPos) {
        return false;
    }

    @Override
    public boolean isChildSelectable(int position) {
        return true;
    }
}
