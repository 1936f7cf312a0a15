/*
 * Binds one player's basketball stat line into a recycled list row and lets the user switch the
 * row between a short one-line summary and a grid of nine stat cells. fillDataToView sets the
 * text, avatar size and jersey badge, and picks the expanded or collapsed layout from the stat's
 * expand flag. A click on the info area or avatar then calls shrinkInfo or expandInfo, which
 * notify the PlayerToggleListener and run a ValueAnimator that resizes the info container. Whether
 * a row counts as expanded is read from the grid's visibility, and a static flag blocks clicks on
 * every row while any animation runs.
 */
package com.tencent.qqsports.player.module.datastat.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.common.util.ViewUtils;
import com.tencent.qqsports.imagefetcher.ImageFetcher;
import com.tencent.qqsports.imagefetcher.view.RecyclingImageView;
import com.tencent.qqsports.player.boss.WDKPlayerEvent;
import com.tencent.qqsports.recycler.beandata.TwoArgBeanData;
import com.tencent.qqsports.recycler.wrapper.ListViewBaseWrapper;
import com.tencent.qqsports.servicepojo.video.MatchStatPlayersDetailGroup;
import com.tencent.qqsports.video.R;

public class SinglePlayerWrapper extends ListViewBaseWrapper implements View.OnClickListener {

    /**
     * Length in milliseconds of each expand or collapse height animation.
     */
    private static final int ANIMATE_DURATION = 250;

    /**
     * Collapsed and expanded heights of the info container; the animators run between these two
     * pixel values, and fillDataToView jumps straight to one of them.
     */
    private static final int SHRINK_HEIGHT = SystemUtil.dpToPx(52);
    private static final int EXPAND_HEIGHT = SystemUtil.dpToPx(128);
    /**
     * Default avatar size, used as is when the stat has no positive ratio; the height is also kept
     * when the width is scaled.
     */
    private static final int PLAYER_PIC_WIDTH = CApplication.getDimensionPixelSize(R.dimen.sport_detail_single_player_width);
    private static final int PLAYER_PIC_HEIGHT = CApplication.getDimensionPixelSize(R.dimen.sport_detail_single_player_height);
    /**
     * Static, so every row shares it: it is set when any expand or shrink animation starts and
     * cleared on end or cancel, and onClick ignores clicks in all rows while it is true.
     */
    private static boolean sAnimating = false;      // 当前是否在动画展开/收起可视区中

    private PlayerToggleListener mPlayerToggleListener;
    /**
     * Stat and adapter position of the last bound item, passed to the toggle listener so it can
     * tell which data the toggle belongs to.
     */
    private MatchStatPlayersDetailGroup.PlayerStat mPlayerStat;
    private int mAdapterPos;
    private View mInfoContainer;
    private RecyclingImageView mImageView;
    private TextView mPlayerName;
    private TextView mPlayerNumber;
    private TextView mShortStat;
    private View mHighStatContainer;
    private GroupViewHolder mGroupViewHolder;

    /**
     * Runs on each animator frame: it writes the current interpolated height into the info
     * container's layout params and sets them again so the next layout pass uses it, for example
     * stepping from 52dp up to 128dp over the 250 ms run.
     */
    private ValueAnimator.AnimatorUpdateListener animatorUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            int h = (int) animation.getAnimatedValue();
            ViewGroup.LayoutParams layoutParams = mInfoContainer.getLayoutParams();
            layoutParams.height = h;
            mInfoContainer.setLayoutParams(layoutParams);
        }
    };

    /**
     * Called just before a toggle animation starts, with the new state in expand (true when
     * expanding).
     */
    public interface PlayerToggleListener {
        void onToggle(ListViewBaseWrapper wrapper, MatchStatPlayersDetailGroup.PlayerStat playerStat, int pos, boolean expand);
    }

    public SinglePlayerWrapper(Context context) {
        super(context);
    }

    @Override
    public View inflateConvertView(LayoutInflater inflater, int pos, int type, boolean hasHeader, boolean hasFooter, ViewGroup parent) {
        // Views are looked up and click listeners attached only when the row is first inflated; a
        // recycled row keeps its cached references and is refreshed by fillDataToView.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.sport_detail_match_single_player_item_fs, parent, false);
            mInfoContainer = convertView.findViewById(R.id.info_container);
            mImageView = convertView.findViewById(R.id.avatar);
            mShortStat = convertView.findViewById(R.id.short_stat);
            mHighStatContainer = convertView.findViewById(R.id.high_container);
            mPlayerName = convertView.findViewById(R.id.player_name);
            mPlayerNumber = convertView.findViewById(R.id.player_number);
            mGroupViewHolder = new GroupViewHolder(convertView);
            // Both the info area and the avatar toggle the row.
            mInfoContainer.setOnClickListener(this);
            mImageView.setOnClickListener(this);
        }
        return convertView;
    }

    @Override
    public void fillDataToView(Object adapter, Object dataObj, int pos, int viewType, boolean first, boolean last) {
        // Expects a TwoArgBeanData whose first object is the player stat and whose optional second
        // object is an Integer colour for the jersey badge; any other input leaves the row
        // unchanged, and a missing colour falls back to the primary blue.
        if (dataObj instanceof TwoArgBeanData) {
            int bannerColor = CApplication.getColorFromRes(R.color.blue_primary);
            TwoArgBeanData data = (TwoArgBeanData) dataObj;
            if (data.getSecObj() instanceof Integer) {
                bannerColor = (Integer) data.getSecObj();
            }
            if (data.getFstObj() instanceof MatchStatPlayersDetailGroup.PlayerStat) {
                mPlayerStat = (MatchStatPlayersDetailGroup.PlayerStat) data.getFstObj();
                // Kept for onToggle, since the adapter position is only known at bind time.
                mAdapterPos = pos;
                mPlayerName.setText(mPlayerStat.getName());

                // Example: with a ratio of 0.75 and a picture height of 100 px the avatar becomes
                // 75 px wide and 100 px tall; a zero or negative ratio uses the default size.
                float headRatio = mPlayerStat.getRatio();
                if (headRatio <= 0.0f) {  // 有合适的headRatio时, 根据headRatio调整左边头像的宽度
                    ViewUtils.setViewWH(mImageView, PLAYER_PIC_WIDTH, PLAYER_PIC_HEIGHT);
                } else {
                    ViewUtils.setViewWH(mImageView, (int) (PLAYER_PIC_HEIGHT * headRatio), PLAYER_PIC_HEIGHT);
                }
                ImageFetcher.loadImage(mImageView, mPlayerStat.getPic());

                // Collapsed summary: points, rebounds and assists joined into one line.
                mShortStat.setText(mPlayerStat.getPoints() + "分·" + mPlayerStat.getRebounds() + "篮板·" + mPlayerStat.getAssists() + "助攻");
                String number = mPlayerStat.getPlayerNumber();
                if (!TextUtils.isEmpty(number)) {
                    mPlayerNumber.setVisibility(View.VISIBLE);
                    mPlayerNumber.setText(number);
                    mPlayerNumber.setBackgroundColor(bannerColor);
                } else {
                    // INVISIBLE rather than GONE, so the badge keeps its space and the layout does
                    // not shift when a player has no number.
                    mPlayerNumber.setVisibility(View.INVISIBLE);
                }
                // Fills the nine labelled cells of the expanded grid; the labels are fixed here
                // and the values come straight from the stat.
                if (mGroupViewHolder != null) {
                    mGroupViewHolder.pointsCell.setCategoryAndValue("得分", mPlayerStat.getPoints());
                    mGroupViewHolder.reboundsCell.setCategoryAndValue("篮板", mPlayerStat.getRebounds());
                    mGroupViewHolder.assistsCell.setCategoryAndValue("助攻", mPlayerStat.getAssists());
                    mGroupViewHolder.stealsCell.setCategoryAndValue("抢断", mPlayerStat.getSteals());
                    mGroupViewHolder.blocksCell.setCategoryAndValue("盖帽", mPlayerStat.getBlocked());
                    mGroupViewHolder.personalFoulsCell.setCategoryAndValue("犯规", mPlayerStat.getPersonalFouls());
                    mGroupViewHolder.fieldGoalsCell.setCategoryAndValue("投篮", mPlayerStat.getFieldGoals());
                    mGroupViewHolder.threePointsCell.setCategoryAndValue("三分", mPlayerStat.getThreePoints());
                    mGroupViewHolder.freeThrowsCell.setCategoryAndValue("罚球", mPlayerStat.getFreeThrows());
                }
                // Because rows are recycled, the height and both visibilities are reset from
                // mPlayerStat.expand on every bind; this class never writes that flag itself.
                ViewUtils.setViewHeight(mInfoContainer, mPlayerStat.expand ? EXPAND_HEIGHT : SHRINK_HEIGHT);
                mHighStatContainer.setVisibility(mPlayerStat.expand ? View.VISIBLE : View.GONE);
                mShortStat.setVisibility(mPlayerStat.expand ? View.GONE : View.VISIBLE);
            }
        }
    }

    public void setToggleListener(PlayerToggleListener l) {
        mPlayerToggleListener = l;
    }

    /**
     * Does nothing if the grid is already hidden. The listener is notified before start, so it
     * sees the new state while the row still shows the old one.
     */
    public void shrinkInfo() {
        if (isViewExpand()) {
            ValueAnimator animator = ValueAnimator.ofInt(EXPAND_HEIGHT, SHRINK_HEIGHT);
            animator.addListener(mShrinkAnimatorListener);
            animator.addUpdateListener(animatorUpdateListener);
            animator.setDuration(ANIMATE_DURATION);
            if (mPlayerToggleListener != null) {
                mPlayerToggleListener.onToggle(this, mPlayerStat, mAdapterPos, false);
            }
            animator.start();
        }
    }

    /**
     * Mirror of shrinkInfo: it runs only when the row is collapsed, reports expand as true and
     * animates from the short height to the tall one.
     */
    public void expandInfo() {
        if (!isViewExpand()) {
            ValueAnimator animator = ValueAnimator.ofInt(SHRINK_HEIGHT, EXPAND_HEIGHT);
            animator.addListener(mExpandAnimatorListener);
            animator.addUpdateListener(animatorUpdateListener);
            animator.setDuration(ANIMATE_DURATION);
            if (mPlayerToggleListener != null) {
                mPlayerToggleListener.onToggle(this, mPlayerStat, mAdapterPos, true);
            }
            animator.start();
        }
    }

    @Override
    public void onClick(View v) {
        // While any row's animation runs, clicks are dropped rather than queued, and no tracking
        // event is sent.
        if (!sAnimating) {
            WDKPlayerEvent.trackFullScreenPlayerEvent("btnPlayer");
            // The current state comes from the grid's visibility, which changes only at the start
            // of a shrink or the end of an expand.
            if (isViewExpand()) {
                shrinkInfo();
            } else {
                expandInfo();
            }
        }
    }

    /**
     * On expand the summary line disappears at once, but the grid appears only after the height
     * has finished growing, so isViewExpand stays false until the end.
     */
    private Animator.AnimatorListener mExpandAnimatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
            mShortStat.setVisibility(View.GONE);
            sAnimating = true;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            mHighStatContainer.setVisibility(View.VISIBLE);
            sAnimating = false;
        }

        // Cancel only clears the flag; the visibilities stay as they were when the animation
        // stopped.
        @Override
        public void onAnimationCancel(Animator animation) {
            sAnimating = false;
        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };

    /**
     * On shrink the grid is hidden at once, and the summary line returns only after the height
     * reaches the collapsed value.
     */
    private Animator.AnimatorListener mShrinkAnimatorListener = new Animator.AnimatorListener() {

        @Override
        public void onAnimationStart(Animator animation) {
            mHighStatContainer.setVisibility(View.GONE);
            sAnimating = true;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            mShortStat.setVisibility(View.VISIBLE);
            sAnimating = false;
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            sAnimating = false;
        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };

    /**
     * Expanded means the grid is visible; before inflation the container is null and the row
     * counts as collapsed.
     */
    private boolean isViewExpand() {
        return mHighStatContainer != null && mHighStatContainer.getVisibility() == View.VISIBLE;
    }

    /**
     * Holds the nine stat cells of the expanded grid, found inside the row by the ids text1 to
     * text9.
     */
    private static class GroupViewHolder {
        SingleCellViewHolder pointsCell;            // 得分
        SingleCellViewHolder reboundsCell;          // 篮板
        SingleCellViewHolder assistsCell;           // 助攻
        SingleCellViewHolder stealsCell;            // 抢断
        SingleCellViewHolder blocksCell;            // 盖帽
        SingleCellViewHolder personalFoulsCell;     // 犯规
        SingleCellViewHolder fieldGoalsCell;        // 投篮
        SingleCellViewHolder threePointsCell;       // 三分
        SingleCellViewHolder freeThrowsCell;        // 罚球

        GroupViewHolder(View view) {
            pointsCell = new SingleCellViewHolder(view.findViewById(R.id.text1));
            reboundsCell = new SingleCellViewHolder(view.findViewById(R.id.text2));
            assistsCell = new SingleCellViewHolder(view.findViewById(R.id.text3));
            stealsCell = new SingleCellViewHolder(view.findViewById(R.id.text4));
            blocksCell = new SingleCellViewHolder(view.findViewById(R.id.text5));
            personalFoulsCell = new SingleCellViewHolder(view.findViewById(R.id.text6));
            fieldGoalsCell = new SingleCellViewHolder(view.findViewById(R.id.text7));
            threePointsCell = new SingleCellViewHolder(view.findViewById(R.id.text8));
            freeThrowsCell = new SingleCellViewHolder(view.findViewById(R.id.text9));
        }
    }

    /**
     * One cell made of a category label and its value; a missing cell view leaves both fields
     * null, and setCategoryAndValue then skips them.
     */
    private static class SingleCellViewHolder {
        TextView categoryView;
        TextView valueView;

        SingleCellViewHolder(View cellView) {
            if (cellView != null) {
                categoryView = cellView.findViewById(R.id.category);
                valueView = cellView.findViewById(R.id.value);
            }
        }

        /**
         * A null category or value is shown as an empty string.
         */
        public void setCategoryAndValue(String cat, String value) {
            if (categoryView != null) {
                categoryView.setText(null != cat ? cat : "");
            }

            if (valueView != null) {
                valueView.setText(null != value ? value : "");
            }
        }
    }
}
