/*
 * Full-screen styling of the quarter-score table. The parent builds the table, and these overrides
 * supply the side-panel width, white column text, grey column headers, a transparent background,
 * full-screen edge masks and a lighter top line, and they turn off logo clicks.
 */
package com.tencent.qqsports.player.module.datastat.view;

import android.content.Context;
import android.view.View;

import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.util.VideoUtils;
import com.tencent.qqsports.common.util.ViewUtils;
import com.tencent.qqsports.player.business.stat.view.MatchStatQuarterScoreWrapper;
import com.tencent.qqsports.video.R;

public class MatchStatQuarterScoreWrapperFS extends MatchStatQuarterScoreWrapper {

    public MatchStatQuarterScoreWrapperFS(Context context) {
        super(context);
    }

    @Override
    protected void initAboveLine(View aboveLine) {
        // The parent's setup runs first, and then its background is replaced with a translucent
        // white.
        super.initAboveLine(aboveLine);
        aboveLine.setBackgroundColor(CApplication.getColorFromRes(R.color.white10));
    }

    @Override
    protected void initLeftRightMask(View leftMask, View rightMask) {
        // The parent's version is not called; both masks take the full-screen drawables instead.
        ViewUtils.setBackgroundResource(leftMask, R.drawable.fullscreen_image_data_mask_left);
        ViewUtils.setBackgroundResource(rightMask, R.drawable.fullscreen_image_data_mask_right);
    }

    @Override
    protected int getWrapperWidth() {
        return VideoUtils.matchDetailPlayerSideFragmentWidth();
    }

    @Override
    protected int getColumnTxtColor() {
        return CApplication.getColorFromRes(R.color.white);
    }

    @Override
    protected int getColumnHeadTxtColor() {
        return CApplication.getColorFromRes(R.color.std_grey1);
    }

    @Override
    protected int getBackgroundColor() {
        return CApplication.getColorFromRes(R.color.transparent);
    }

    @Override
    protected boolean logoClickable() {
        return false;
    }
}
