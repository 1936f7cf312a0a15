/*
 * Builds the row views for the landscape match-replay list. The base adapter calls createWrapper
 * for each view type, needSelector to decide on a selector drawable, and isChildSelectable to
 * decide whether a row responds to clicks. createWrapper maps each type number to a wrapper and
 * sets its colors, sizes, dividers and icons for the landscape style. Colors and sizes shared
 * across calls are resolved once into static fields when the class loads.
 */
package com.tencent.qqsports.player.business.replay.adapter;

import android.content.Context;
import android.graphics.Color;

import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.player.business.replay.MatchReplayConstants;
import com.tencent.qqsports.player.business.replay.wrapper.MatchReplayEmptySectionWrapper;
import com.tencent.qqsports.player.business.replay.wrapper.MatchReplayLandscapeVideoWrapper;
import com.tencent.qqsports.player.business.replay.wrapper.MatchReplayRecordWrapper;
import com.tencent.qqsports.player.business.replay.wrapper.MatchReplayTabsLandscapeWrapper;
import com.tencent.qqsports.player.business.replay.wrapper.MatchReplayTabsWrapper;
import com.tencent.qqsports.player.business.replay.wrapper.MatchReplySectionWrapper;
import com.tencent.qqsports.recycler.adapter.BeanBaseRecyclerAdapter;
import com.tencent.qqsports.recycler.wrapper.CommonGrpBlankWrapper;
import com.tencent.qqsports.recycler.wrapper.ListViewBaseWrapper;
import com.tencent.qqsports.video.R;

public class MatchReplayLandscapeAdapter extends BeanBaseRecyclerAdapter {
    /**
     * These four values are computed once when the class loads, so every wrapper this adapter
     * builds shares them.
     */
    private static final int SELECT_COLOR = MatchReplayConstants.SELECTED_COLOR_LANDSCAPE;
    private static final int UNSELECT_COLOR = CApplication.getColorFromRes(R.color.white50);
    private static final int EMPTY_WRAPPER_HEIGHT = SystemUtil.dpToPx(85);
    private static final int EMPTY_WRAPPER_TEXT_COLOR = Color.parseColor("#66DCDFE6");

    public MatchReplayLandscapeAdapter(Context context) {
        super(context);
    }

    @Override
    protected boolean needSelector(int type) {
        // No view type gets a selector drawable, including the clickable types 2 and 3.
        return false;
    }

    @Override
    protected ListViewBaseWrapper createWrapper(int type) {
        // A type not listed in the switch (for example 5 or 6) leaves this null and returns null,
        // so list data given to this adapter is expected to use only types 1, 2, 3, 4, 7 and 8.
        ListViewBaseWrapper wrapper = null;
        switch (type) {
            case 1:
                // Type 1 is the tab strip: its theme is set through the MatchReplayTabsWrapper
                // base type with a sticky background color, the landscape selected color and the
                // white50 unselected color.
                wrapper = new MatchReplayTabsLandscapeWrapper(mContext);
                ((MatchReplayTabsWrapper) wrapper).setColorTheme(CApplication.getColorFromRes(R.color.player_match_replay_sticky_color), SELECT_COLOR, UNSELECT_COLOR);
                break;
            case 2:
                wrapper = new MatchReplayRecordWrapper(mContext);
                break;
            case 3:
                wrapper = new MatchReplayLandscapeVideoWrapper(mContext);
                break;
            case 4:
                // Type 4 is a section header: item background, transparent, landscape selected
                // color and white50 text colors, plus the landscape divider and a 24px name text
                // size.
                wrapper = new MatchReplySectionWrapper(mContext);
                ((MatchReplySectionWrapper) wrapper).setColorTheme(CApplication.getColorFromRes(R.color.player_match_replay_common_item_bg_color),
                        Color.TRANSPARENT,
                        MatchReplayConstants.SELECTED_COLOR_LANDSCAPE,
                        CApplication.getColorFromRes(R.color.white50));
                ((MatchReplySectionWrapper) wrapper).setDividerRes(CApplication.getDrawableFromRes(R.drawable.match_replay_filter_divider_landscape));
                ((MatchReplySectionWrapper) wrapper).setNameTextSizeDimen(R.dimen.app_text_size_24px);
                break;
            case 7:
                // Type 7 is an empty-section placeholder, 85dp tall, with the landscape icon,
                // dimmed text and 24px text size.
                wrapper = new MatchReplayEmptySectionWrapper(mContext);
                ((MatchReplayEmptySectionWrapper) wrapper).setBgColor(CApplication.getColorFromRes(R.color.player_match_replay_common_item_bg_color));
                ((MatchReplayEmptySectionWrapper) wrapper).setHeight(EMPTY_WRAPPER_HEIGHT);
                ((MatchReplayEmptySectionWrapper) wrapper).setEmptyRes(R.drawable.match_replay_empty_section_landscapte_ic);
                ((MatchReplayEmptySectionWrapper) wrapper).setTextColor(EMPTY_WRAPPER_TEXT_COLOR);
                ((MatchReplayEmptySectionWrapper) wrapper).setTextDimenId(R.dimen.app_text_size_24px);
                break;
            case 8:
                // Type 8 is a transparent 20dp gap between groups.
                wrapper = new CommonGrpBlankWrapper(mContext);
                ((CommonGrpBlankWrapper) wrapper).setColor(Color.TRANSPARENT);
                ((CommonGrpBlankWrapper) wrapper).setHeight(SystemUtil.dpToPx(20));
                break;
        }
        return wrapper;
    }

    @Override
    public boolean isChildSelectable(int position) {
        // Record rows (type 2) and video rows (type 3) are always clickable; every other type
        // falls back to the base adapter's rule.
        int itemType = getViewType(position);
        if (itemType == 3 || itemType == 2) {
            return true;
        }
        return super.isChildSelectable(position);
    }
}
