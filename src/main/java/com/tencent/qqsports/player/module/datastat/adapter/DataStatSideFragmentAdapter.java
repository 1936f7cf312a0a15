/*
 * Maps the six view-type constants of the statistics side list to their row wrappers, each built
 * with the adapter's context. MatchStatFSDataModel tags the items it generates with these
 * constants, and each item type needs its own wrapper here. Adding a new item type therefore means
 * adding a constant in this class and a matching case in createWrapper.
 */
package com.tencent.qqsports.player.module.datastat.adapter;

import android.content.Context;

import com.tencent.qqsports.player.module.datastat.view.MatchStatBestPlayerViewWrapperFS;
import com.tencent.qqsports.player.module.datastat.view.MatchStatLineChartWrapperFs;
import com.tencent.qqsports.player.module.datastat.view.MatchStatPlayerCommonHeader;
import com.tencent.qqsports.player.module.datastat.view.MatchStatPlayerCommonHeaderWithTeam;
import com.tencent.qqsports.player.module.datastat.view.MatchStatQuarterScoreWrapperFS;
import com.tencent.qqsports.player.module.datastat.view.MatchStatVsRatioWrapperFS;
import com.tencent.qqsports.recycler.adapter.BeanBaseRecyclerAdapter;
import com.tencent.qqsports.recycler.wrapper.ListViewBaseWrapper;

public class DataStatSideFragmentAdapter extends BeanBaseRecyclerAdapter {
    /**
     * These values only have meaning inside this adapter. The bottom adapter reuses 1 and 2 for
     * its own rows, so items built for one list cannot be passed to the other.
     */
    public static final int VIEW_TYPE_HEADER = 1;
    public static final int VIEW_TYPE_HEADER_WITH_TEAM = 2;
    public static final int VIEW_TYPE_PLAYER_VS = 3;
    public static final int VIEW_TYPE_TEAM_VS_RATIO = 4;
    public static final int VIEW_TYPE_BASKETBALL_SCORE = 5;
    public static final int VIEW_TYPE_SCORE_LINE_CHART = 6;

    public DataStatSideFragmentAdapter(final Context context) {
        super(context);
    }

    @Override
    protected ListViewBaseWrapper createWrapper(final int viewType) {
        ListViewBaseWrapper wrapper = null;
        // A view type not listed here returns a null wrapper.
        switch (viewType) {
            case VIEW_TYPE_HEADER:
                wrapper = new MatchStatPlayerCommonHeader(mContext);
                break;
            case VIEW_TYPE_HEADER_WITH_TEAM:
                wrapper = new MatchStatPlayerCommonHeaderWithTeam(mContext);
                break;
            case VIEW_TYPE_PLAYER_VS:
                wrapper = new MatchStatBestPlayerViewWrapperFS(mContext);
                break;
            case VIEW_TYPE_TEAM_VS_RATIO:
                wrapper = new MatchStatVsRatioWrapperFS(mContext);
                break;
            case VIEW_TYPE_BASKETBALL_SCORE:
                wrapper = new MatchStatQuarterScoreWrapperFS(mContext);
                break;
            case VIEW_TYPE_SCORE_LINE_CHART:
                wrapper = new MatchStatLineChartWrapperFs(mContext);
                break;
        }
        return wrapper;
    }
}
