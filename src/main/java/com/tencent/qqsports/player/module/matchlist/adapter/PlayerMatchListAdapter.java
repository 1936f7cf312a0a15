/*
 * Backs the recycler list of related matches by turning each row's view type into a wrapper. Title
 * rows are built directly, and match rows come from HostAppModuleMgr, which receives the stored
 * match-id query listener and a dark-background flag. The type numbers match those that
 * PlayerRelatedMatchesModel assigns when it builds its item list, with the dark variants used in
 * landscape. Only match rows report as selectable, and no row gets a selector. The listener must
 * be set before wrappers are created, because createWrapper passes it into each match wrapper when
 * that wrapper is built.
 */
package com.tencent.qqsports.player.module.matchlist.adapter;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.modules.interfaces.hostapp.HostAppModuleMgr;
import com.tencent.qqsports.player.module.datastat.view.MatchStatPlayerCommonHeader;
import com.tencent.qqsports.recycler.adapter.BeanBaseRecyclerAdapter;
import com.tencent.qqsports.recycler.wrapper.ListViewBaseWrapper;
import com.tencent.qqsports.servicepojo.match.IMatchIdQueryListener;

/**
 * 相关赛况的adapter
 *
 */

public class PlayerMatchListAdapter extends BeanBaseRecyclerAdapter {
    private static final String TAG = "PlayerMatchListAdapter";

    /**
     * Types 4 and 5 are the dark-background forms of types 2 and 3; they share the same factories
     * and differ only in the boolean flag passed to them.
     */
    public static final int VIEW_TYPE_TITLE = 1;
    public static final int MATCH_TYPE_VS = 2;
    public static final int MATCH_TYPE_NONE_VS = 3;
    public static final int DARK_BG_MATCH_TYPE_VS = 4;
    public static final int DARK_BG_MATCH_TYPE_NONE_VS = 5;

    /**
     * Handed to each match wrapper at construction, so replacing it later does not reach wrappers
     * that already exist.
     */
    private IMatchIdQueryListener matchIdQueryListener;

    public void setMatchIdQueryListener(IMatchIdQueryListener listener) {
        this.matchIdQueryListener = listener;
    }

    public PlayerMatchListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getViewType(int itemPos) {
        // Adds only a log line; the type itself comes from the base adapter's item data.
        Loger.i(TAG, "getViewType, itemPos: " + itemPos);
        return super.getViewType(itemPos);
    }

    @Override
    protected boolean needSelector(int bigPosition) {
        // Returning false for every position means no row is given a selector.
        return false;
    }

    @Override
    public boolean isChildSelectable(int bigPosition) {
        // Title rows and any type outside the four match types report as not selectable.
        int viewType = getViewType(bigPosition);
        return viewType == MATCH_TYPE_VS || viewType == MATCH_TYPE_NONE_VS || viewType == DARK_BG_MATCH_TYPE_VS ||
                viewType == DARK_BG_MATCH_TYPE_NONE_VS;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        Loger.i(TAG, "onAttach to recyclerView : " + recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        Loger.i(TAG, "onDetachFromRecyclerView: " + recyclerView);
    }

    @Override
    protected ListViewBaseWrapper createWrapper(int viewType) {
        ListViewBaseWrapper wrapper = null;
        // A view type with no case here leaves wrapper null, and null is what gets returned.
        switch (viewType) {
            case VIEW_TYPE_TITLE:
                wrapper = new MatchStatPlayerCommonHeader(mContext);
                break;
            case MATCH_TYPE_VS:
                wrapper = (ListViewBaseWrapper) HostAppModuleMgr.createPlayerLRVsMatchWrapper(mContext, matchIdQueryListener, false);
                break;
            case MATCH_TYPE_NONE_VS:
                wrapper = (ListViewBaseWrapper) HostAppModuleMgr.createPlayerLRNonVsMatchWrapper(mContext, matchIdQueryListener, false);
                break;
            case DARK_BG_MATCH_TYPE_VS:
                wrapper = (ListViewBaseWrapper) HostAppModuleMgr.createPlayerLRVsMatchWrapper(mContext, matchIdQueryListener, true);
                break;
            case DARK_BG_MATCH_TYPE_NONE_VS:
                wrapper = (ListViewBaseWrapper) HostAppModuleMgr.createPlayerLRNonVsMatchWrapper(mContext, matchIdQueryListener, true);
                break;
        }
        Loger.d(TAG, "--->createWrapper(int viewType=" + viewType + ")--" + wrapper);
        return wrapper;
    }
}
