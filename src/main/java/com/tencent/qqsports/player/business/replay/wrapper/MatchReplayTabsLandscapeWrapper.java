/*
 * Landscape version of the replay tab row: it keeps all tab behaviour and only inflates the
 * landscape layout.
 */
package com.tencent.qqsports.player.business.replay.wrapper;

import android.content.Context;

import com.tencent.qqsports.video.R;

/**
 * 横屏模式下的tab
 */

public class MatchReplayTabsLandscapeWrapper extends MatchReplayTabsWrapper {

    public MatchReplayTabsLandscapeWrapper(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.match_replay_tabs_layout_landscape;
    }
}
