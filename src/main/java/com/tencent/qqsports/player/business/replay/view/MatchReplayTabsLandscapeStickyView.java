/*
 * Reuses the replay tab sticky header unchanged and only swaps in the landscape layout resource.
 */
package com.tencent.qqsports.player.business.replay.view;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.qqsports.video.R;

public class MatchReplayTabsLandscapeStickyView extends MatchReplayTabsStickyView {

    public MatchReplayTabsLandscapeStickyView(Context context) {
        super(context);
    }

    public MatchReplayTabsLandscapeStickyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MatchReplayTabsLandscapeStickyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Overrides the parent's override, so the portrait layout is replaced only in landscape.
     */
    @Override
    protected int getStickyViewLayoutResId() {
        return R.layout.match_replay_tabs_layout_landscape;
    }
}
