/*
 * Extends the common section header with both teams' badges and names on either side of the title.
 * Binding runs the parent first, so the title text is set. Then, if the title carries a
 * MatchDetailInfo as its extra object, it loads the two badges and trims each team name to the
 * space left beside the title. The layout is swapped for a team variant through getLayoutRes.
 */
package com.tencent.qqsports.player.module.datastat.view;

import android.content.Context;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.qqsports.common.util.CommonUtil;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.common.util.VideoUtils;
import com.tencent.qqsports.imagefetcher.ImageFetcher;
import com.tencent.qqsports.imagefetcher.view.RecyclingImageView;
import com.tencent.qqsports.recycler.beandata.GroupTitleBeanData;
import com.tencent.qqsports.recycler.beandata.TwoArgBeanData;
import com.tencent.qqsports.servicepojo.match.MatchDetailInfo;
import com.tencent.qqsports.video.R;

/**
 * Description: 带队徽和队名
 */

public class MatchStatPlayerCommonHeaderWithTeam extends MatchStatPlayerCommonHeader {

    private RecyclingImageView mLeftLogo;
    private TextView mLeftName;
    private RecyclingImageView mRightLogo;
    private TextView mRightName;

    public MatchStatPlayerCommonHeaderWithTeam(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.sport_detail_match_header_with_team_item_fs;
    }

    @Override
    public View inflateConvertView(LayoutInflater inflater, int position, int viewType, boolean isParentSelected, boolean isLast, ViewGroup rootView) {
        // The parent inflates the team layout through the overridden getLayoutRes and sets mTitle;
        // the four team views are looked up again on every call, even for a reused view.
        super.inflateConvertView(inflater, position, viewType, isParentSelected, isLast, rootView);
        mLeftLogo = (RecyclingImageView) convertView.findViewById(R.id.left_logo);
        mLeftName = (TextView) convertView.findViewById(R.id.left_name);
        mRightLogo = (RecyclingImageView) convertView.findViewById(R.id.right_logo);
        mRightName = (TextView) convertView.findViewById(R.id.right_name);
        return convertView;
    }

    @Override
    public void fillDataToView(Object owner, Object item, int position, int viewType, boolean isParentSelected, boolean isLast) {
        // This must run first, because getMaxTeamNameWidth measures the title text that the parent
        // has just set.
        super.fillDataToView(owner, item, position, viewType, isParentSelected, isLast);
        if (item instanceof TwoArgBeanData) {
            TwoArgBeanData twoArgBeanData = (TwoArgBeanData) item;
            Object titleObj = twoArgBeanData.getFstObj();
            if (titleObj instanceof GroupTitleBeanData) {
                GroupTitleBeanData groupTitleBeanData = (GroupTitleBeanData) titleObj;
                Object extraObj = groupTitleBeanData.getExtraObj();
                // Without match details, the team views keep whatever they showed before.
                if (extraObj instanceof MatchDetailInfo) {
                    MatchDetailInfo detailInfo = (MatchDetailInfo) extraObj;
                    ImageFetcher.loadImage(mLeftLogo, detailInfo.getLeftBadge());
                    ImageFetcher.loadImage(mRightLogo, detailInfo.getRightBadge());
                    int maxTeamNameWidth = getMaxTeamNameWidth();
                    String leftName = detailInfo.getLeftName();
                    setTeamName(mLeftName, leftName, maxTeamNameWidth);
                    String rightName = detailInfo.getRightName();
                    setTeamName(mRightName, rightName, maxTeamNameWidth);
                }
            }
        }
    }

    /**
     * A width of zero or less skips trimming and shows the raw name; a null result becomes empty
     * text.
     */
    private void setTeamName(TextView textView, String teamName, int maxWidth) {
        if (textView != null) {
            String trimStr = teamName;
            if (maxWidth > 0) {
                trimStr = CommonUtil.getTrimDownString(teamName, textView.getPaint(), maxWidth);
            }
            textView.setText(trimStr == null ? "" : trimStr);
        }
    }

    /**
     * Each side gets half of what is left after the panel width loses 96 dp and the title width.
     * For example, a 600 px panel with 96 dp at 2x (192 px) and a 120 px title gives (600 - 192 -
     * 120) / 2 = 144 px. A wide title can push the result to zero or below, and -1 is returned
     * when the title can't be measured; both turn off trimming.
     */
    private int getMaxTeamNameWidth() {
        if (mTitle != null) {
            TextPaint titlePaint = mTitle.getPaint();
            if (titlePaint != null && mTitle.getText() != null) {
                final float textWidth = titlePaint.measureText(mTitle.getText().toString());
                return (int) ((VideoUtils.matchDetailPlayerSideFragmentWidth() - SystemUtil.dpToPx(96) - textWidth) / 2.0f);
            }
        }
        return -1;
    }
}
