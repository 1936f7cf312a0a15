/*
 * Drives a Lottie pull-to-refresh icon with two animation assets: while the user drags, the first
 * asset's progress follows the pulled height, and once refreshing starts the second asset is
 * loaded and played on an infinite loop. The base class state hooks (default, swipe, release,
 * refreshing) each go through setAnimStep, which swaps the asset only when the step changes, so
 * mAnimStep is the shared record of which asset is loaded. Day and night themes choose between a
 * normal and a dark asset pair and force a reload by resetting the step. The two behavior modes
 * size the header and a square icon from separate dimension resources.
 */
package com.tencent.qqsports.recycler.pulltorefresh.header;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.airbnb.lottie.LottieAnimationView;
import com.tencent.qqsports.common.util.LottieHelper;
import com.tencent.qqsports.common.util.ViewUtils;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.recycler.R;

/**
 * Description: lottie动画refresh头 --新列表下拉刷新动画icon(加上拖动的步骤为ANIM_STEP_FIR，刷的步骤为ANIM_STEP_SEC)
 *
 */

public class RefreshHeaderViewV6 extends BaseRefreshHeaderView {
    private static final String TAG = "RefreshHeaderViewV6";

    /**
     * Asset names passed to LottieHelper: the FIR pair is used while pulling and releasing, the
     * SEC pair while refreshing, and the _DARK variants whenever mLightMode is non-zero.
     */
    private static final String REFRESH_ANIM_FIR = "lottie_refresh1.json";
    private static final String REFRESH_ANIM_FIR_DARK = "lottie_refresh_white1.json";
    private static final String REFRESH_ANIM_SEC = "lottie_refresh2.json";
    private static final String REFRESH_ANIM_SEC_DARK = "lottie_refresh_white2.json";

    /**
     * NONE matches no real step, so putting mAnimStep to it makes the next setAnimStep call load
     * whichever asset is asked for.
     */
    private static final int ANIM_STEP_NONE = -1;
    private static final int ANIM_STEP_FIR = 0;
    private static final int ANIM_STEP_SEC = 1;

    private LottieAnimationView lottieAnimationView;
    private int mPrevBehaviorHeight;
    private int mRefreshBehaviorHeight;

    /**
     * Step whose asset is currently loaded; starting at NONE means the first setAnimStep always
     * loads an asset.
     */
    private int mAnimStep = ANIM_STEP_NONE;
    /**
     * Set on detach only during the refreshing step, so reattaching resumes the loop; it stays
     * true until applyDefaultState clears it.
     */
    private boolean wasAnimatingWhenDetached;
    /**
     * 0 selects the normal assets and any other value the dark ones; written only by the theme
     * methods.
     */
    private int mLightMode;

    public RefreshHeaderViewV6(Context context) {
        super(context);
    }

    public RefreshHeaderViewV6(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RefreshHeaderViewV6(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView(Context context, View view) {
        lottieAnimationView = view.findViewById(R.id.lottie_view);
        // Infinite repeat serves the refreshing step, which loops until the state changes; in the
        // dragging step the frame is set through setProgress instead of playing.
        lottieAnimationView.setRepeatCount(ValueAnimator.INFINITE);
        Resources resources = context.getResources();
        mRefreshBehaviorHeight = resources.getDimensionPixelSize(R.dimen.pull_to_refresh_new_view_height);
        mPrevBehaviorHeight = resources.getDimensionPixelSize(R.dimen.pull_to_refresh_prev_header_height);
        // Starts at the refresh-behavior height; applyPrevBehaviorMode can switch it to the prev
        // height.
        mHeaderViewHeight = mRefreshBehaviorHeight;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.refresh_lottie_layout;
    }

    @Override
    protected void onAttachedToWindow() {
        Loger.d(TAG, "onAttachedToWindow");
        super.onAttachedToWindow();
        // Resumes only when the detach happened mid-refresh; because the flag is kept until
        // applyDefaultState, several detach and attach cycles within one refresh each resume
        // playback.
        if (mAnimStep == ANIM_STEP_SEC && wasAnimatingWhenDetached) {
            lottieAnimationView.playAnimation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        Loger.d(TAG, "onDetachedFromWindow");
        super.onDetachedFromWindow();
        if (mAnimStep == ANIM_STEP_SEC) {
            wasAnimatingWhenDetached = true;
        }
    }

    @Override
    protected void applyDefaultState() {
        Loger.d(TAG, "applyDefaultState");
        super.applyDefaultState();
        // Loads the drag asset, rewinds it to frame 0 and hides it, so the next pull starts from
        // an empty icon.
        setAnimStep(ANIM_STEP_FIR, null);
        lottieAnimationView.setProgress(0.0f);
        ViewUtils.setVisibility(lottieAnimationView, View.GONE);
        wasAnimatingWhenDetached = false;
        // In refresh-behavior mode the container collapses to zero height; in prev mode it keeps
        // the WRAP_CONTENT set by applyPrevBehaviorMode.
        if (isRefreshBehaviorMode()) {
            ViewUtils.setViewHeight(mContainer, 0);
        }
    }

    @Override
    protected void applySwipeToRefresh() {
        super.applySwipeToRefresh();
        Loger.d(TAG, "applySwipeToRefresh");
        ViewUtils.setVisibility(lottieAnimationView, View.VISIBLE);
        setAnimStep(ANIM_STEP_FIR, null);
    }

    @Override
    protected void adjustHeightInSwipeToRefresh(int currentHeight, int dy) {
        // A hidden icon is revealed only while the finger moves down (dy > 0), so pulling back up
        // does not bring it back.
        if (dy > 0 && lottieAnimationView.getVisibility() == View.GONE) {
            lottieAnimationView.setVisibility(View.VISIBLE);
        }
        if (ViewUtils.isVisible(lottieAnimationView)) {
            // Progress is pulled height over header height: with a 60 px header, 30 px pulled
            // gives 0.5; heights beyond the header give values above 1.0, which are passed to
            // setProgress unchanged.
            float progress = (float) currentHeight / getHeaderViewHeight();
            lottieAnimationView.setProgress(progress);
        }
    }

    @Override
    protected void applyReleaseToRefresh() {
        Loger.d(TAG, "applyReleaseToRefresh");
        super.applyReleaseToRefresh();
        setAnimStep(ANIM_STEP_FIR, null);
        // Pins the drag asset at its last frame, the fully pulled look, whatever height was
        // actually reached.
        lottieAnimationView.setProgress(1.0f);
    }

    @Override
    protected void applyRefreshing() {
        Loger.d(TAG, "applyRefreshing");
        super.applyRefreshing();
        ViewUtils.setVisibility(lottieAnimationView, View.VISIBLE);
        // Playback is passed as the callback to LottieHelper.setAnimation rather than called here;
        // if the step is already SEC, setAnimStep does nothing and play is not requested again.
        setAnimStep(ANIM_STEP_SEC, () -> lottieAnimationView.playAnimation());
    }

    @Override
    protected void applyRefreshBehaviorMode() {
        // The icon is made a square of the behavior height and hidden, and the container is
        // collapsed to zero height.
        mHeaderViewHeight = mRefreshBehaviorHeight;
        ViewUtils.setViewHeight(mContainer, 0);
        ViewUtils.setViewHeight(lottieAnimationView, mHeaderViewHeight);
        ViewUtils.setViewWidth(lottieAnimationView, mHeaderViewHeight);
        ViewUtils.setVisibility(lottieAnimationView, View.GONE);
    }

    @Override
    protected void applyPrevBehaviorMode() {
        mHeaderViewHeight = mPrevBehaviorHeight;
        ViewUtils.setViewHeight(mContainer, ViewGroup.LayoutParams.WRAP_CONTENT);
        ViewUtils.setViewHeight(lottieAnimationView, mPrevBehaviorHeight);
        ViewUtils.setViewWidth(lottieAnimationView, mPrevBehaviorHeight);
        ViewUtils.setVisibility(lottieAnimationView, View.GONE);
    }

    /**
     * Cancels any running playback before swapping assets, then records the new step; a call with
     * the current step is a no-op, callback included.
     */
    private void setAnimStep(int newStep, Runnable callBack) {
        if (newStep != mAnimStep) {
            lottieAnimationView.cancelAnimation();
            LottieHelper.setAnimation(getContext(), lottieAnimationView, getAnimAssetName(newStep), callBack);
            mAnimStep = newStep;
        }
    }

    private String getAnimAssetName(int step) {
        // Example: step SEC with mLightMode 1 gives REFRESH_ANIM_SEC_DARK; any other step, NONE
        // included, gives a FIR asset.
        return step == ANIM_STEP_SEC ? (mLightMode == 0 ? REFRESH_ANIM_SEC : REFRESH_ANIM_SEC_DARK) : (mLightMode == 0 ? REFRESH_ANIM_FIR : REFRESH_ANIM_FIR_DARK);
    }

    @Override
    public void onScrollBackTipsShown() {
        // INVISIBLE keeps the icon's layout space, and the GONE check in
        // adjustHeightInSwipeToRefresh does not reveal it again on a downward drag.
        ViewUtils.setVisibility(lottieAnimationView, View.INVISIBLE);
    }

    @Override
    public void applyDayTheme() {
        this.mLightMode = 0;
        onUpdateTheme();
    }

    @Override
    public void applyNightTheme() {
        this.mLightMode = 1;
        onUpdateTheme();
    }

    private void onUpdateTheme() {
        // Forgetting the step forces setAnimStep to load the new theme's asset even though the
        // step itself is unchanged; a refresh in progress restarts playback with the new asset.
        mAnimStep = ANIM_STEP_NONE;
        if (isRefreshing()) {
            setAnimStep(ANIM_STEP_SEC, () -> lottieAnimationView.playAnimation());
        } else {
            setAnimStep(ANIM_STEP_FIR, null);
        }
    }
}
