/*
 * Full-screen variant of the versus-ratio row that swaps in its own layout and uses a translucent
 * white as the default gray.
 */
package com.tencent.qqsports.player.module.datastat.view;

import android.content.Context;

import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.player.business.stat.view.MatchStatVsRatioWrapper;
import com.tencent.qqsports.video.R;

public class MatchStatVsRatioWrapperFS extends MatchStatVsRatioWrapper {

    /**
     * Resolved from the colour resource once for each instance, when it is constructed.
     */
    private int nightGrayColor = CApplication.getColorFromRes(R.color.white20);

    public MatchStatVsRatioWrapperFS(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.match_stat_vs_ratio_layout_fs;
    }

    @Override
    protected int getDefaultGrayColor() {
        return nightGrayColor;
    }
}
