/*
 * Header that draws a ball growing from a container whose height follows the drag, over a bottom
 * image, with a progress bar during loading. During swiping the top ball container grows in
 * proportion to the visible height past a start threshold; release and refreshing show it at full
 * ball size, and refreshing also shows the progress bar. The header height and ball size come from
 * dimension resources read in initView. Three themes swap the background, both images and the
 * progress drawable.
 */
package com.tencent.qqsports.recycler.pulltorefresh.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.util.ViewUtils;
import com.tencent.qqsports.recycler.R;

public class FootBallRefreshHeaderView extends BaseRefreshHeaderView {
    private ViewGroup mTopBallContainer;
    private ProgressBar mProgressBar;
    private ImageView mBotBallImgIv;
    private ImageView mTopBallImgIv;
    private int mFootBallSize;
    private int mTopBallStartHeight; //顶部足球出现时，header可视高度值

    public FootBallRefreshHeaderView(Context context) {
        this(context, null);
    }

    public FootBallRefreshHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FootBallRefreshHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initView(Context context, View container) {
        mHeaderViewHeight = context.getResources().getDimensionPixelSize(R.dimen.pull_to_refresh_football_header_height);
        mFootBallSize = context.getResources().getDimensionPixelSize(R.dimen.pull_to_refresh_football_size);
        // The top ball starts appearing once the visible height is 10% larger than the ball; for a
        // 40 px ball that is 44 px.
        mTopBallStartHeight = (int)((float)mFootBallSize * 1.1f);
        this.setGravity(Gravity.BOTTOM);
        mTopBallContainer = (ViewGroup) container.findViewById(R.id.top_ball_container);
        mProgressBar = (ProgressBar) container.findViewById(R.id.progress_bar);
        mTopBallImgIv = (ImageView) container.findViewById(R.id.top_img);
        mBotBallImgIv = (ImageView) container.findViewById(R.id.bot_bg_img);
        // Called directly because setState would skip STATE_DEFAULT, which mState already holds,
        // leaving the progress bar and ball size unset.
        applyDefaultState();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.foot_ball_refresh_header_layout;
    }

    @Override
    protected void applyDefaultState() {
        // Collapses the top ball container to zero height and hides the progress bar.
        adjustTopBallHeight(0);
        mProgressBar.setVisibility(GONE);
    }

    @Override
    protected void applySwipeToRefresh() {
        super.applySwipeToRefresh();
    }

    @Override
    protected void applyReleaseToRefresh() {
        // Release shows the full-size ball but leaves the progress bar as it was.
        adjustTopBallHeight(mFootBallSize);
    }

    @Override
    protected void applyRefreshing() {
        adjustTopBallHeight(mFootBallSize);
        mProgressBar.setVisibility(VISIBLE);
    }

    @Override
    public void stopRefresh() {
        // Always moves to swiping, unlike the base version, and then overrides the ball height
        // that state would imply by setting it to the start-threshold value.
        setState(STATE_SWIPING_TO_REFRESH);
        mProgressBar.setVisibility(GONE);
        adjustTopBallHeight(mTopBallStartHeight);
    }

    @Override
    public void onScrollBackTipsShown() {
        super.onScrollBackTipsShown();
        // Hides the bottom image; the next growing drag in the swiping range makes it visible
        // again.
        ViewUtils.setVisibility(mBotBallImgIv, GONE);
    }

    @Override
    protected void adjustHeightInSwipeToRefresh(int visibleHeight, int dy) {
        if (visibleHeight > mTopBallStartHeight) {
            // Integer scaling, multiplied before dividing: with a 40 px ball, a 44 px threshold
            // and a 120 px header, a visible height of 82 gives 40 * 38 / 76 = 20 px.
            adjustTopBallHeight(mFootBallSize * (visibleHeight - mTopBallStartHeight) / (mHeaderViewHeight - mTopBallStartHeight));
        } else {
            adjustTopBallHeight(0);
        }
        // Only a growing drag restores the bottom image, so shrinking after the scroll-back tips
        // keeps it hidden.
        if (dy > 0 && !ViewUtils.isVisible(mBotBallImgIv)) {
            ViewUtils.setVisibility(mBotBallImgIv, VISIBLE);
        }
    }

    private void adjustTopBallHeight(int height) {
        // Resizes through the layout params so the container relayouts; nothing changes if it has
        // none yet.
        ViewGroup.LayoutParams lp = mTopBallContainer.getLayoutParams();
        if (lp != null) {
            lp.height = height;
            mTopBallContainer.setLayoutParams(lp);
        }
    }

    @Override
    public void applyDayTheme () {
        if (mContainer != null) {
            mContainer.setBackgroundResource(R.color.recycler_app_bg_color);
            mBotBallImgIv.setImageResource(R.drawable.pull_refresh_bottom);
            mTopBallImgIv.setImageResource(R.drawable.pull_refresh_top);
            mProgressBar.setIndeterminateDrawable(CApplication.getDrawableFromRes(R.drawable.refresh_progress_bar_drawable));
        }
    }

    @Override
    public void applyNightTheme () {
        if (mContainer != null) {
            mContainer.setBackgroundResource(R.color.recycler_std_black1);
            mBotBallImgIv.setImageResource(R.drawable.pull_refresh_bottom_blue);
            mTopBallImgIv.setImageResource(R.drawable.pull_refresh_top_white);
            mProgressBar.setIndeterminateDrawable(CApplication.getDrawableFromRes(R.drawable.refresh_progress_bar_white_drawable));
        }
    }

    @Override
    public void applyWorldCupTheme () {
        if (mContainer != null) {
            mContainer.setBackgroundResource(R.color.world_cup_header_bg_blue);
            mBotBallImgIv.setImageResource(R.drawable.pull_refresh_bottom_blue);
            mTopBallImgIv.setImageResource(R.drawable.pull_refresh_top_white);
            mProgressBar.setIndeterminateDrawable(CApplication.getDrawableFromRes(R.drawable.refresh_progress_bar_white_drawable));
        }
    }
}
