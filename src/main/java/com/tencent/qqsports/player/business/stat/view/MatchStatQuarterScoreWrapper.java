/*
 * Builds one list row that compares two teams' scores per period, with a scrollable strip of
 * period columns and a fixed total column at the end. fillDataToView takes a TwoArgBeanData
 * holding the goals data first and the team info second, then fills three parts in turn: the
 * logos, the period columns and the total column. The period columns share the wrapper width left
 * over after the fixed team and total columns. With more than four periods the strip overflows,
 * the edge masks appear and the strip scrolls to its right end. inflateConvertView must run before
 * any fill, because it binds every view field and runs the line and mask hooks once.
 */
package com.tencent.qqsports.player.business.stat.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.util.CollectionUtils;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.common.util.ViewUtils;
import com.tencent.qqsports.common.widget.HorizontalScrollViewEx;
import com.tencent.qqsports.imagefetcher.ImageFetcher;
import com.tencent.qqsports.imagefetcher.view.RecyclingImageView;
import com.tencent.qqsports.modules.interfaces.webview.WebviewModuleMgr;
import com.tencent.qqsports.recycler.beandata.TwoArgBeanData;
import com.tencent.qqsports.recycler.wrapper.ListViewBaseWrapper;
import com.tencent.qqsports.servicepojo.video.MatchStatBasketballGoals;
import com.tencent.qqsports.servicepojo.video.MatchStatTeamInfo;
import com.tencent.qqsports.video.R;

/**
 * Description: 数据对比模块的得分行的wrapper, 包含了每节得分(节数由数据决定)及总得分
 */
public class MatchStatQuarterScoreWrapper extends ListViewBaseWrapper {
    /**
     * Up to this many period columns split the free width exactly; past it, widths are computed
     * for 4.5 visible columns, so a partial column shows at the edge of the strip.
     */
    private static final int NORMAL_QUARTER_SCORE_COUNT = 4; // 不滑动时完整显示的每节得分列数

    private TextView mTeamLogoHeaderTv;
    private RecyclingImageView mTeamLogoTopIv;
    private RecyclingImageView mTeamLogoBottomIv;

    private HorizontalScrollViewEx mScrollViewEx;
    private LinearLayout mScoreColumnContainer; // 包含了各节得分[可滚动]
    private MatchStatScoreColumnView mTotalScoreView; // 总比分[固定]

    /**
     * A value of zero or less means unset, and getWrapperWidth then falls back to the screen
     * width.
     */
    private int mWrapperWidth = -1;
    private View aboveLineView, leftMaskView, rightMaskView;

    /**
     * Action code sent to mWrapperListener when a clickable logo is tapped; the data is true for
     * the top logo and false for the bottom logo.
     */
    public final static int SCORE_BOARD_QUARTER_SCORE_TEAM_LOGO_CLICK = 500001;

    public MatchStatQuarterScoreWrapper(Context context) {
        super(context);
    }

    @Override
    public View inflateConvertView(LayoutInflater inflater, int position, int viewType, boolean isFirst, boolean isLast, ViewGroup parent) {
        // Every view field below is looked up once here and reused on each later fill of this
        // recycled row.
        convertView = LayoutInflater.from(mContext).inflate(getLayoutResId(), parent, false);
        mTeamLogoHeaderTv = (TextView) convertView.findViewById(R.id.team_logo_header_tv);
        mTeamLogoTopIv = (RecyclingImageView) convertView.findViewById(R.id.team_logo_top_iv);
        mTeamLogoBottomIv = (RecyclingImageView) convertView.findViewById(R.id.team_logo_bottom_iv);
        mScrollViewEx = (HorizontalScrollViewEx) convertView.findViewById(R.id.scroll_content);
        mScoreColumnContainer = (LinearLayout) convertView.findViewById(R.id.score_column_container);
        mTotalScoreView = (MatchStatScoreColumnView) convertView.findViewById(R.id.total_score_view);
        aboveLineView = convertView.findViewById(R.id.above_line);
        leftMaskView = convertView.findViewById(R.id.left_mask);
        rightMaskView = convertView.findViewById(R.id.right_mask);
        convertView.setBackgroundColor(getBackgroundColor());
        // The hooks run after the lookups because initAboveLine writes margins through the
        // aboveLineView field.
        initAboveLine(aboveLineView);
        initLeftRightMask(leftMaskView, rightMaskView);
        return convertView;
    }

    protected int getLayoutResId() {
        return R.layout.match_stat_quarter_score_layout;
    }

    @Override
    public void fillDataToView(Object dataSet, Object data, int position, int viewType, boolean isFirst, boolean isLast) {
        // Data of any other type leaves the row as it was. A slot of the wrong type becomes null:
        // null team info skips the logos, and null goals skips both score parts.
        if (data instanceof TwoArgBeanData) {
            TwoArgBeanData twoArgBeanData = (TwoArgBeanData) data;
            Object fstObj = twoArgBeanData.getFstObj();
            MatchStatBasketballGoals itemInfo = null;
            if (fstObj instanceof MatchStatBasketballGoals) {
                itemInfo = (MatchStatBasketballGoals) fstObj;
            }
            Object secObj = twoArgBeanData.getSecObj();
            MatchStatTeamInfo teamInfo = null;
            if (secObj instanceof MatchStatTeamInfo) {
                teamInfo = (MatchStatTeamInfo) secObj;
            }
            fillTeamLogoPart(teamInfo);
            fillScoreColumnContainer(itemInfo);
            fillTotalScorePart(itemInfo);
        }
    }

    /**
     * Margins go to the aboveLineView field while visibility and color go to v; inflateConvertView
     * passes that same field, so all of them reach one view.
     */
    protected void initAboveLine(View v){
        int marginPx = SystemUtil.dpToPx(8);
        v.setVisibility(View.VISIBLE);
        ViewUtils.setViewLeftMargin(aboveLineView, marginPx);
        ViewUtils.setViewRightMargin(aboveLineView, marginPx);
        v.setBackgroundColor(CApplication.getColorFromRes(R.color.std_white1));
    }


    protected void initLeftRightMask(View leftView, View rightView){
        ViewUtils.setBackgroundResource(leftView, R.drawable.live_image_datamask_left);
        ViewUtils.setBackgroundResource(rightView, R.drawable.live_image_datamask_right);
    }

    /**
     * Null info returns early and keeps the logos and listeners from the row's previous fill.
     */
    private void fillTeamLogoPart(MatchStatTeamInfo info) {
        if (info == null) {
            return;
        }
        mTeamLogoHeaderTv.setText("球队");
        mTeamLogoHeaderTv.setTextColor(getColumnHeadTxtColor());
        ImageFetcher.loadImage(mTeamLogoTopIv, info.leftBadge);
        // A logo is clickable only with a non-empty team URL and logoClickable() true. The else
        // branch clears the background and listener, so a recycled row drops a click handler from
        // an earlier item.
        if (!TextUtils.isEmpty(info.lTeamUrl) && logoClickable()) {
            mTeamLogoTopIv.setBackgroundResource(R.drawable.bg_btn_team_selector);
            mTeamLogoTopIv.setOnClickListener(v -> {
                // The wrapper listener gets first chance at the tap; when there is none, or it
                // returns false, the team URL opens in a web view titled with the team name.
                if (mWrapperListener == null || !onViewAction(v, SCORE_BOARD_QUARTER_SCORE_TEAM_LOGO_CLICK, true)) {
                    WebviewModuleMgr.startWebviewActivity(mContext, info.lTeamUrl, info.leftName);
                }
            });
        } else {
            mTeamLogoTopIv.setBackgroundResource(0);
            mTeamLogoTopIv.setOnClickListener(null);
        }
        ImageFetcher.loadImage(mTeamLogoBottomIv, info.rightBadge);
        if (!TextUtils.isEmpty(info.rTeamUrl) && logoClickable()) {
            mTeamLogoBottomIv.setBackgroundResource(R.drawable.bg_btn_team_selector);
            mTeamLogoBottomIv.setOnClickListener(v -> {
                if (mWrapperListener == null || !onViewAction(v, SCORE_BOARD_QUARTER_SCORE_TEAM_LOGO_CLICK, false)) {
                    WebviewModuleMgr.startWebviewActivity(mContext, info.rTeamUrl, info.rightName);
                }
            });
        } else {
            mTeamLogoBottomIv.setBackgroundResource(0);
            mTeamLogoBottomIv.setOnClickListener(null);
        }
    }

    /**
     * head holds one label per period plus a final total label, and rows holds exactly two arrays,
     * top team then bottom team, indexed like head.
     */
    private void fillScoreColumnContainer(MatchStatBasketballGoals itemInfo) {
        // Old columns are removed before the guard, so a recycled row never stacks columns, and
        // invalid data leaves the strip empty.
        mScoreColumnContainer.removeAllViews();
        int matchHeadSize = CollectionUtils.sizeOf(itemInfo == null ? null : itemInfo.head);
        if (matchHeadSize <= 1 || itemInfo == null || CollectionUtils.sizeOf(itemInfo.rows) != 2) {
            return;
        }
        int teamColumnWidth = CApplication.getDimensionPixelSize(R.dimen.match_stat_goals_team_column_width);
        int totalColumnWidth = CApplication.getDimensionPixelSize(R.dimen.match_stat_goals_total_column_width);
        // The last head entry is the total, which fillTotalScorePart shows in the fixed column, so
        // it is left out here.
        int scoreColumnSize = matchHeadSize - 1;
        float visibleNumber = scoreColumnSize <= NORMAL_QUARTER_SCORE_COUNT ? scoreColumnSize : NORMAL_QUARTER_SCORE_COUNT + 0.5F; // 列数超出时按4.5列计算列宽
        // Example: a width of 1080 px, a team column of 200 and a total column of 160 leave 720.
        // Six head entries give five columns, more than four, so 720 / 4.5 = 160 px each, and 800
        // px of content in 720 px scrolls. Four columns get 180 px each and fill the width
        // exactly. The cast drops any fraction.
        float perColumnWidth = (getWrapperWidth() - teamColumnWidth - totalColumnWidth) / visibleNumber;
        for (int i = 0; i < scoreColumnSize; i++) {
            MatchStatScoreColumnView scoreColumn = new MatchStatScoreColumnView(mContext);
            scoreColumn.setHeaderTxtColor(getColumnHeadTxtColor());
            scoreColumn.setTopTxtColor(getColumnTxtColor());
            scoreColumn.setBottomTxtColor(getColumnTxtColor());
            // Each of the three cell lookups passes "-" as its fallback value.
            scoreColumn.fillScoreColumn(CollectionUtils.get(itemInfo.head, i, "-"), CollectionUtils.get(itemInfo.rows[0], i, "-"), CollectionUtils.get(itemInfo.rows[1], i, "-"));
            mScoreColumnContainer.addView(scoreColumn, new LinearLayout.LayoutParams((int) perColumnWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (scoreColumnSize > NORMAL_QUARTER_SCORE_COUNT) {
            // 延迟滚动到最右
            mScrollViewEx.postDelayed(() -> scrollToRight(), 30);
            ViewUtils.setVisibility(leftMaskView, View.VISIBLE);
            ViewUtils.setVisibility(rightMaskView, View.VISIBLE);
        }else {
            ViewUtils.setVisibility(leftMaskView, View.GONE);
            ViewUtils.setVisibility(rightMaskView, View.GONE);
        }
    }

    /**
     * Uses the same guard as the period strip. The total is read at the last index, so head [1, 2,
     * 3, 4, T] reads index 4 from head and from both rows.
     */
    private void fillTotalScorePart(MatchStatBasketballGoals itemInfo) {
        int matchHeadSize = CollectionUtils.sizeOf(itemInfo == null ? null : itemInfo.head);
        if (matchHeadSize <= 1 || itemInfo == null || CollectionUtils.sizeOf(itemInfo.rows) != 2) {
            return;
        }
        mTotalScoreView.setHeaderTxtColor(getColumnHeadTxtColor());
        mTotalScoreView.setTopTxtColor(getColumnTxtColor());
        mTotalScoreView.setBottomTxtColor(getColumnTxtColor());
        mTotalScoreView.fillScoreColumn(CollectionUtils.get(itemInfo.head, matchHeadSize - 1, "-"), CollectionUtils.get(itemInfo.rows[0], matchHeadSize - 1, "-"), CollectionUtils.get(itemInfo.rows[1], matchHeadSize - 1, "-"));
    }

    private void scrollToRight() {
        if (mScrollViewEx != null) {
            mScrollViewEx.fullScroll(View.FOCUS_RIGHT);
        }
    }

    /**
     * setWrapperWidth must be called before fillDataToView to affect column widths; otherwise the
     * screen width is used.
     */
    protected int getWrapperWidth() {
        if (mWrapperWidth <= 0) {
            return SystemUtil.getScreenWidthIntPx();
        }
        return mWrapperWidth;
    }

    public void setWrapperWidth(int width) {
        this.mWrapperWidth = width;
    }

    /**
     * Color hooks for cell text, header text and row background. The text colors are read on every
     * fill, the background only at inflation.
     */
    protected int getColumnTxtColor() {
        return CApplication.getColorFromRes(R.color.text_color_black);
    }

    protected int getColumnHeadTxtColor() {
        return CApplication.getColorFromRes(R.color.text_color_gray_0);
    }

    protected int getBackgroundColor(){
        return CApplication.getColorFromRes(R.color.app_fg_color);
    }

    /**
     * Returns true only when a listener exists and consumes the action; false makes the logo click
     * handler open the team page itself.
     */
    private boolean onViewAction(View view, int actionType, Object data) {
        return null != mWrapperListener && mWrapperListener.onWrapperAction(this, view, actionType, 0, data);
    }

    /**
     * Subclasses return false to make both logos unclickable.
     */
    protected boolean logoClickable(){
        return true;
    }
}
