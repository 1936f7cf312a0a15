/*
 * A section header row for the full-screen stats list. Each bound item is expected to be a
 * TwoArgBeanData that pairs a GroupTitleBeanData with the section's data group. The title is
 * trimmed to half the side-panel width and painted with the title's own colours, or with defaults.
 * The type of the data group chooses which full-screen tracking event is reported. Subclasses can
 * swap the layout through getLayoutRes and can read mTitle after binding.
 */
package com.tencent.qqsports.player.module.datastat.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.util.CommonUtil;
import com.tencent.qqsports.common.util.VideoUtils;
import com.tencent.qqsports.player.boss.WDKPlayerEvent;
import com.tencent.qqsports.recycler.beandata.GroupTitleBeanData;
import com.tencent.qqsports.recycler.beandata.TwoArgBeanData;
import com.tencent.qqsports.recycler.wrapper.ListViewBaseWrapper;
import com.tencent.qqsports.servicepojo.video.MatchStatBasketballDetailGoalGroup;
import com.tencent.qqsports.servicepojo.video.MatchStatBasketballMaxPlayerGroup;
import com.tencent.qqsports.servicepojo.video.MatchStatComparisonDataGroup;
import com.tencent.qqsports.servicepojo.video.MatchStatScoreTrendGroup;
import com.tencent.qqsports.video.R;

/**
 * Description: 数据统计页面的通用HEADER
 */

public class MatchStatPlayerCommonHeader extends ListViewBaseWrapper {

    /**
     * Set during inflation; subclasses read it to size their content around the title.
     */
    protected TextView mTitle;

    public MatchStatPlayerCommonHeader(Context context) {
        super(context);
    }

    @Override
    public View inflateConvertView(LayoutInflater inflater, int position, int viewType, boolean isParentSelected, boolean isLast, ViewGroup rootView) {
        if (convertView == null) {
            // getLayoutRes is overridable, so a subclass can inflate another layout as long as it
            // keeps the title_text id.
            convertView = inflater.inflate(getLayoutRes(), rootView, false);
            mTitle = (TextView) convertView.findViewById(R.id.title_text);
        }
        return convertView;
    }

    protected int getLayoutRes() {
        return R.layout.sport_detail_match_header_item_fs;
    }

    @Override
    public void fillDataToView(Object owner, Object item, int position, int viewType, boolean isParentSelected, boolean isLast) {
        if (item instanceof TwoArgBeanData) {
            TwoArgBeanData twoArgBeanData = (TwoArgBeanData) item;
            Object titleObj = twoArgBeanData.getFstObj();
            Object dataObj = twoArgBeanData.getSecObj();
            if (titleObj instanceof GroupTitleBeanData) {
                GroupTitleBeanData groupTitleBeanData = (GroupTitleBeanData) titleObj;
                // A 600 px panel leaves 300 px for the title before it is trimmed.
                final int maxWidth = VideoUtils.matchDetailPlayerSideFragmentWidth() / 2;
                String trimTxt = CommonUtil.getTrimDownString(groupTitleBeanData.getTitle(), mTitle.getPaint(), maxWidth);
                mTitle.setText(trimTxt == null ? "" : trimTxt);
                int txtColor = groupTitleBeanData.getTextColor();
                int bgColor = groupTitleBeanData.getBgColor();
                int defBgColor = CApplication.getColorFromRes(R.color.player_stat_controller_header_bg);
                // A colour value of zero counts as unset and falls back to the default colour; the
                // text colour below follows the same rule.
                convertView.setBackgroundColor(bgColor == 0 ? defBgColor : bgColor);
                int defTxtColor = CApplication.getColorFromRes(R.color.white);
                mTitle.setTextColor(txtColor == 0 ? defTxtColor : txtColor);
            } else {
                // A pair without a title resets the text and colours, so a recycled row shows
                // nothing of the previous section's header.
                reset();
            }
            // The event fires on every call of fillDataToView, so each bind reports again.
            if (dataObj instanceof MatchStatBasketballDetailGoalGroup) { // 投篮命中情况
                WDKPlayerEvent.trackFullScreenPlayerEvent("moduleBoxScore");
            } else if (dataObj instanceof MatchStatScoreTrendGroup) { // 得分趋势
                WDKPlayerEvent.trackFullScreenPlayerEvent("moduleScoreTrend");
            } else if (dataObj instanceof MatchStatComparisonDataGroup) { // 攻防数据
                WDKPlayerEvent.trackFullScreenPlayerEvent("moduleMatchup");
            } else if (dataObj instanceof MatchStatBasketballMaxPlayerGroup) { // 最佳球员
                WDKPlayerEvent.trackFullScreenPlayerEvent("moduleStatsLeader");
            }
        } else {
            // Items that are not pairs reset the header and report no event.
            reset();
        }
    }

    private void reset() {
        // Relies on inflateConvertView having run first, because mTitle and convertView are used
        // here without null checks.
        mTitle.setText("");
        convertView.setBackgroundColor(CApplication.getColorFromRes(R.color.player_stat_controller_header_bg));
        mTitle.setTextColor(CApplication.getColorFromRes(R.color.white));
    }



}
