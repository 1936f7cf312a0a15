/*
 * Binds one basketball comparison row: a left and a right player, each with a name, head image,
 * value text and vertical bar, plus a center caption. fillDataToView takes either the item alone
 * or a TwoArgBeanData that pairs it with a MatchDetailStat. In the paired case the team colors are
 * applied to the lines, bars and score text before the players are bound. The bound item is kept
 * in mBasketballMaxPlayerItem, so the container click listeners, which are set once at inflation,
 * always read whichever item was bound last. inflateConvertView must run before fillDataToView,
 * since binding writes to the views it looks up.
 */
package com.tencent.qqsports.player.business.stat.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.qqsports.common.util.CommonUtil;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.imagefetcher.ImageFetcher;
import com.tencent.qqsports.imagefetcher.fresco.scale.CustomScalingUtils;
import com.tencent.qqsports.imagefetcher.view.RecyclingImageView;
import com.tencent.qqsports.recycler.beandata.TwoArgBeanData;
import com.tencent.qqsports.recycler.wrapper.ListViewBaseWrapper;
import com.tencent.qqsports.servicepojo.video.MatchDetailStat;
import com.tencent.qqsports.servicepojo.video.MatchStatBaskballMaxPlayerItem;
import com.tencent.qqsports.servicepojo.video.MatchStatPlayerInfoItem;
import com.tencent.qqsports.video.R;

/**
 * Description: 篮球最高得分/..
 */

public class MatchStatBestPlayerViewWrapper extends ListViewBaseWrapper {

    private RecyclingImageView mLeftHead, mRightHead;
    private TextView mLeftName, mRightName, mLeftScore, mRightScore, mCenterTxt;
    private VerticalBarView mLeftVerticalBar, mRightVerticalBar;
    private View mRightBottomLine, mLeftBottomLine;

    /**
     * Last item passed to setMaxPlayerViewHolder. The click lambdas read it lazily and null-check
     * it, because a click can arrive before any data is bound.
     */
    private MatchStatBaskballMaxPlayerItem mBasketballMaxPlayerItem;

    public MatchStatBestPlayerViewWrapper(Context context) {
        super(context);
    }

    @Override
    public View inflateConvertView(LayoutInflater inflater, int viewType, int position, boolean isSelected, boolean isLastItem, ViewGroup parent) {
        // Inflates a fresh view on every call, using mContext rather than the inflater argument,
        // with the layout from the overridable getLayoutRes. Every id looked up below is expected
        // in whatever layout that method returns.
        convertView = LayoutInflater.from(mContext).inflate(getLayoutRes(), parent, false);
        mLeftBottomLine = convertView.findViewById(R.id.left_bottom_line);
        mLeftHead = (RecyclingImageView) convertView.findViewById(R.id.left_head);
        mLeftVerticalBar = (VerticalBarView) convertView.findViewById(R.id.left_vertical_bar);
        mLeftScore = (TextView) convertView.findViewById(R.id.left_score);
        mRightBottomLine = convertView.findViewById(R.id.right_bottom_line);
        mRightHead = (RecyclingImageView) convertView.findViewById(R.id.right_head);
        mRightVerticalBar = (VerticalBarView) convertView.findViewById(R.id.right_vertical_bar);
        mRightScore = (TextView) convertView.findViewById(R.id.right_score);
        mLeftName = (TextView) convertView.findViewById(R.id.left_name);
        mRightName = (TextView) convertView.findViewById(R.id.right_name);
        mCenterTxt = (TextView) convertView.findViewById(R.id.center_txt);

        // Both name views get the same cap from getPlayerNameMaxWidth, which a subclass can
        // change.
        int playerNameMaxWidth = getPlayerNameMaxWidth();
        mLeftName.setMaxWidth(playerNameMaxWidth);
        mRightName.setMaxWidth(playerNameMaxWidth);
        mLeftHead.setActualImageScaleType(CustomScalingUtils.CustomScaleType.CENTER_CROP_FIT_HEIGHT);
        mRightHead.setActualImageScaleType(CustomScalingUtils.CustomScaleType.CENTER_CROP_FIT_HEIGHT);

        // The player containers are optional in the layout. When one is present, it gets a
        // listener only if enablePlayerContainerClick returns true; otherwise its listener is set
        // to null.
        View chilContainer = convertView.findViewById(R.id.left_player_container);
        if (chilContainer != null) {
            final boolean rebound = enablePlayerContainerClick();
            chilContainer.setOnClickListener(rebound ? (v) -> {
                // Reads the field at click time, not at inflation, so a recycled view reports the
                // player of its current item.
                MatchStatPlayerInfoItem leftPlayer = (mBasketballMaxPlayerItem == null) ? null : mBasketballMaxPlayerItem.leftPlayer;
                onPlayerContainerClick(v, leftPlayer);
            } : null);
        }
        chilContainer = convertView.findViewById(R.id.right_player_container);
        if (chilContainer != null) {
            final boolean rebound = enablePlayerContainerClick();
            chilContainer.setOnClickListener(rebound ? (v) -> {
                MatchStatPlayerInfoItem rightPlayer = (mBasketballMaxPlayerItem == null) ? null : mBasketballMaxPlayerItem.rightPlayer;
                onPlayerContainerClick(v, rightPlayer);
            } : null);
        }
        return convertView;
    }

    protected int getLayoutRes() {
        return R.layout.sport_detail_match_best_player_item;
    }

    protected int getPlayerNameMaxWidth() {
        // Takes 40% of the screen width in pixels, truncated: on a 1080 px wide screen each name
        // is capped at 432 px.
        return (int) (SystemUtil.getScreenWidthIntPx() * 0.4f);
    }

    @Override
    public void fillDataToView(Object selectedData, Object data, int position, int itemCount, boolean isSelectedBkg, boolean isItemCornerNeededBy) {
        MatchStatBaskballMaxPlayerItem itemData = null;
        // A pair carries the item first and the team stats second. Colors are applied here, before
        // the item is bound; a bare item leaves whatever colors the views already had.
        if (data instanceof TwoArgBeanData) {
            TwoArgBeanData twoData = (TwoArgBeanData) data;
            Object fstObj = twoData.getFstObj();
            if (fstObj instanceof MatchStatBaskballMaxPlayerItem) {
                itemData = (MatchStatBaskballMaxPlayerItem) fstObj;
            }
            Object secObj = twoData.getSecObj();
            if (secObj instanceof MatchDetailStat) {
                applyTeamColor((MatchDetailStat) secObj);
            }
        } else if (data instanceof MatchStatBaskballMaxPlayerItem) {
            itemData = (MatchStatBaskballMaxPlayerItem) data;
        }
        // Data of any other type, or a pair without the item, leaves the views as they were.
        if (itemData != null) {
            setMaxPlayerViewHolder(itemData);
        }
    }

    private void setMaxPlayerViewHolder(MatchStatBaskballMaxPlayerItem statBaskballMaxPlayerItem) {
        if (statBaskballMaxPlayerItem != null) {
            mBasketballMaxPlayerItem = statBaskballMaxPlayerItem;

            // A null caption becomes empty text, so a recycled row does not keep the previous
            // caption.
            mCenterTxt.setText((statBaskballMaxPlayerItem.text == null ? "" : statBaskballMaxPlayerItem.text));

            // A score stays 0 for a missing player, and the bar scaling below treats that as an
            // empty side.
            int leftScoreVal = 0, rightScoreVal = 0;
            if (statBaskballMaxPlayerItem.leftPlayer != null) {
                leftScoreVal = CommonUtil.optInt(statBaskballMaxPlayerItem.leftVal);
                setTextViewSafely(mLeftName, statBaskballMaxPlayerItem.leftPlayer.name);
                // Shows the raw value string unless CommonUtil.optInt converts it to 0, in which
                // case a dash is shown instead.
                setTextViewSafely(mLeftScore, (leftScoreVal == 0 ? "-" : statBaskballMaxPlayerItem.leftVal));
                ImageFetcher.loadImage(mLeftHead, statBaskballMaxPlayerItem.leftPlayer.icon);
            } else {
                setTextViewSafely(mLeftName, "");
                setTextViewSafely(mLeftScore, "-");
                ImageFetcher.loadImage(mLeftHead, "");
            }
            if (statBaskballMaxPlayerItem.rightPlayer != null) {
                rightScoreVal = CommonUtil.optInt(statBaskballMaxPlayerItem.rightVal);
                setTextViewSafely(mRightName, statBaskballMaxPlayerItem.rightPlayer.name);
                setTextViewSafely(mRightScore, (rightScoreVal == 0 ? "-" : statBaskballMaxPlayerItem.rightVal));
                ImageFetcher.loadImage(mRightHead, statBaskballMaxPlayerItem.rightPlayer.icon);
            } else {
                setTextViewSafely(mRightName, "");
                setTextViewSafely(mRightScore, "-");
                ImageFetcher.loadImage(mRightHead, "");
            }
            boolean needAnim = statBaskballMaxPlayerItem.needAnimation;
            // Bars are scaled against the larger value. For example, left 30 and right 20 give a
            // max of 30, so the left bar is 1.0 and the right bar is 20/30 ≈ 0.67. Two zeros give
            // two empty bars.
            if (leftScoreVal == 0 && rightScoreVal == 0) {
                mLeftVerticalBar.setProgress(0, needAnim);
                mRightVerticalBar.setProgress(0, needAnim);
            } else {
                int maxScore = Math.max(leftScoreVal, rightScoreVal);
                if (maxScore > 0) {
                    mLeftVerticalBar.setProgress((float) leftScoreVal / maxScore, needAnim);
                    mRightVerticalBar.setProgress((float) rightScoreVal / maxScore, needAnim);
                } else {
                    mLeftVerticalBar.setProgress(1, needAnim);
                    mRightVerticalBar.setProgress(1, needAnim);
                }
            }
            // Cleared after the first bind, so later rebinds of the same item set the bars without
            // animating.
            statBaskballMaxPlayerItem.needAnimation = false;
        }
    }

    private static final int DEFAULT_LEFT_COLOR_RES = R.color.match_detail_support_bar_default_left;
    private static final int DEFAULT_RIGHT_COLOR_RES = R.color.match_detail_support_bar_default_right;

    /**
     * Reads each side's color from the stats object, with a default color resource as fallback.
     * That color paints the side's bottom line, bar and score text; the name text is left
     * untouched.
     */
    private void applyTeamColor(MatchDetailStat statObj) {
        if (statObj != null) {
            int color = statObj.getLeftColor(DEFAULT_LEFT_COLOR_RES);
            mLeftBottomLine.setBackgroundColor(color);
            mLeftVerticalBar.setColor(color);
            mLeftScore.setTextColor(color);
            color = statObj.getRightColor(DEFAULT_RIGHT_COLOR_RES);
            mRightBottomLine.setBackgroundColor(color);
            mRightVerticalBar.setColor(color);
            mRightScore.setTextColor(color);
        }
    }

    /**
     * Null values become empty text, so stale text from a recycled row is overwritten.
     */
    private void setTextViewSafely(TextView tv, CharSequence value) {
        if (tv != null) {
            if (value != null) {
                tv.setText(value);
            } else {
                tv.setText("");
            }
        }
    }

    private void onPlayerContainerClick(View v, final MatchStatPlayerInfoItem player) {
        // Fires only when a listener is attached and the player has a non-empty id. It passes the
        // action code 3001, the row position from getChildPos and the player id to the listener.
        if (mWrapperListener != null && player != null && !TextUtils.isEmpty(player.playerId)) {
            mWrapperListener.onWrapperAction(this, v, 3001, getChildPos(), player.playerId);
        }
    }

    /**
     * Subclasses return false to leave the player containers without click listeners.
     */
    protected boolean enablePlayerContainerClick() {
        return true;
    }
}
