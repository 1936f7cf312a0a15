/*
 * Full-screen variant of the best-player row: it keeps the parent wrapper's behaviour but swaps in
 * its own layout, caps player names against the side-panel width and turns off clicks on the
 * player container.
 */
package com.tencent.qqsports.player.module.datastat.view;

import android.content.Context;

import com.tencent.qqsports.common.util.VideoUtils;
import com.tencent.qqsports.player.business.stat.view.MatchStatBestPlayerViewWrapper;
import com.tencent.qqsports.video.R;

public class MatchStatBestPlayerViewWrapperFS extends MatchStatBestPlayerViewWrapper {

    public MatchStatBestPlayerViewWrapperFS(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.sport_detail_match_best_player_item_fs;
    }

    @Override
    protected int getPlayerNameMaxWidth() {
        // Names may take 37.5% of the side-panel width; a 400 px panel gives a 150 px cap, cast
        // down to int.
        return (int) (VideoUtils.matchDetailPlayerSideFragmentWidth() * 0.375f);
    }

    @Override
    protected boolean enablePlayerContainerClick() {
        return false;
    }
}
