/*
 * Abstract pull-to-refresh header that grows and shrinks one inflated container and maps its
 * height to one of four states. A caller drives it through setVisibleHeight while the user drags,
 * onRefresh when loading starts and stopRefresh when it ends. Each state change passes once
 * through setState, which calls the matching apply hook. Subclasses supply the layout, bind views
 * in initView, implement the day and night themes, and turn partial drag heights into visuals in
 * adjustHeightInSwipeToRefresh. Theme and behavior mode are cached, so repeating the same value
 * skips their hooks.
 */
package com.tencent.qqsports.recycler.pulltorefresh.header;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.tencent.qqsports.common.util.ViewUtils;
import com.tencent.qqsports.logger.Loger;

public abstract class BaseRefreshHeaderView extends RelativeLayout implements IPullRefreshHeader {
    private static final String TAG = "BaseRefreshHeaderView";
    /**
     * The inflated child whose height is the visible height; every height and background change
     * goes to it rather than to this view.
     */
    protected View mContainer = null;
    /**
     * One of the STATE_ constants; change it only through setState so the hooks stay in step,
     * except where a caller deliberately resets it first.
     */
    protected int mState = STATE_DEFAULT;
    protected int mHeaderViewHeight;
    /**
     * Starts at -1, matching no theme, so the first applyUiThemeMode call always applies a theme.
     */
    protected int mThemeMode = -1;
    /**
     * Defaults to 0, which equals BEHAVIOR_REFRESH, so the first switch to refresh mode does not
     * call applyRefreshBehaviorMode.
     */
    private int mBehaviorMode;

    public int getmState() {
        return mState;
    }

    public BaseRefreshHeaderView(Context context) {
        this(context, null);
    }

    public BaseRefreshHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseRefreshHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // initView runs inside this constructor, before any subclass constructor body or field
        // initializer, so subclasses must not rely on their own initialized fields there.
        inflatedViews(context);
    }

    private void inflatedViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with attachToRoot false and then added by hand; the addView(child, -1, 0) call
        // resolves to the width/height overload, giving MATCH_PARENT width and zero height, so the
        // header starts collapsed.
        mContainer = inflater.inflate(getLayoutResId(), this, false);

        // 这里添加到最上面, 入参设置-1
        addView(mContainer, -1, 0);
        initView(context, mContainer);
    }

    @Override
    public void applyUiThemeMode(int themMode) {
        Loger.d(TAG, "old theme mode: " + mThemeMode + ", new theme: " + themMode);
        // The theme is stored as given even when it falls to the default branch, so an unknown
        // mode such as 5 shows the day theme and later calls with 5 are skipped.
        if (mThemeMode != themMode) {
            switch (themMode) {
                case LIGHT_THEME_MODE:
                    applyDayTheme();
                    break;
                case DARK_THEME_MODE:
                    applyNightTheme();
                    break;
                case 2: // 世界杯主题
                    applyWorldCupTheme();
                    break;
                default:
                    applyDayTheme();
                    break;
            }
            mThemeMode = themMode;
        }
    }

    @Override
    public void applyThemeColor(int bgColor) {
        if (mContainer != null) {
            mContainer.setBackgroundColor(bgColor);
        }
    }

    @Override
    public void applyThemeBg(Drawable drawable) {
        if (mContainer != null) {
            mContainer.setBackground(drawable);
        }
    }

    @Override
    public void switchBehaviorMode(int behavior) {
        // Any value other than BEHAVIOR_PREV, including BEHAVIOR_NONE, takes the refresh hook.
        if (mBehaviorMode != behavior) {
            if (behavior != BEHAVIOR_PREV) {
                applyRefreshBehaviorMode();
            } else {
                applyPrevBehaviorMode();
            }
        }
        mBehaviorMode = behavior;
    }

    @Override
    public int getBehaviorMode() {
        return mBehaviorMode;
    }

    @Override
    public final boolean isRefreshBehaviorMode() {
        return mBehaviorMode == BEHAVIOR_REFRESH;
    }

    @Override
    public final boolean isPrevBehaviorMode() {
        return mBehaviorMode == BEHAVIOR_PREV;
    }

    @Override
    public void onRefresh() {
        setState(STATE_REFRESHING);
    }

    @Override
    public void onScrollBackTipsShown() {}

    @Override
    public void updateHeaderTime(String updateTimeStr) {}

    public void restoreToOrigin() {
        setState(STATE_DEFAULT);
    }

    @Override
    public void stopRefresh() {
        // A finished refresh in refresh mode drops to swiping rather than default, keeping the
        // header open until a caller shrinks it to zero through setVisibleHeight.
        if (isRefreshing() && isRefreshBehaviorMode()) {
            setState(STATE_SWIPING_TO_REFRESH);
        } else {
            setState(STATE_DEFAULT);
        }
    }

    @Override
    public boolean isStateDefault() {
        return mState == STATE_DEFAULT;
    }

    @Override
    public boolean isReleaseToRefresh() {
        return mState == STATE_RELEASE_TO_REFRESH;
    }

    @Override
    public boolean isSwipingToRefresh() {
        return mState == STATE_SWIPING_TO_REFRESH;
    }

    @Override
    public boolean isRefreshing() {
        return mState == STATE_REFRESHING;
    }

    @Override
    public int getVisibleHeight() {
        int realHeight = mContainer != null ? mContainer.getHeight() : 0;
        // Before layout getHeight() is 0, so the height set through the layout params is used
        // instead; with neither available the result is 0.
        if (realHeight <= 0 && mContainer != null) {
            ViewGroup.LayoutParams lp = mContainer.getLayoutParams();
            if (lp != null && lp.height > 0) {
                realHeight = lp.height;
            }
        }
        return realHeight;
    }

    @Override
    public void setVisibleHeight(int height) { //here height should be >= 0
        if (mContainer != null) {
            Loger.v(TAG, "setVisibleHeight: " + height);
            // Negative heights are clamped to 0, and dy is read before the resize so it holds the
            // change from the previous height, positive when the header grows.
            height = Math.max(height, 0);
            int dy = height - getVisibleHeight();
            ViewUtils.setViewHeight(mContainer, height);
            // While refreshing, resizing changes only the height. Otherwise a height at or above
            // getHeaderViewHeight means release-to-refresh, zero means default, and anything
            // between means swiping.
            if (!isRefreshing()) {
                //adjust state here
                if (height >= getHeaderViewHeight()) {
                    setState(STATE_RELEASE_TO_REFRESH);
                }
                else if (height <= 0) {
                    setState(STATE_DEFAULT);
                } else {
                    setState(STATE_SWIPING_TO_REFRESH);
                    // Called on every resize in the swiping range, not only on the state change,
                    // so subclasses can track the drag continuously.
                    adjustHeightInSwipeToRefresh(height, dy);
                }
            }
        }
    }

    @Override
    public int getHeaderViewHeight() {
        return mHeaderViewHeight;
    }

    @Override
    public void setHeaderViewHeight(int height) {
        mHeaderViewHeight = height;
    }

    protected final void setState(int state) {
        // Identical states are ignored, so each hook runs once per transition; forcing a re-apply
        // needs mState changed to another value first.
        if (state != mState) {
            mState = state;
            switch (state) {
                case STATE_DEFAULT:
                    Loger.d(TAG, "onStateChanged: default");
                    applyDefaultState();
                    break;
                case STATE_REFRESHING:
                    Loger.d(TAG, "onStateChanged: refreshing");
                    applyRefreshing();
                    break;
                case STATE_RELEASE_TO_REFRESH:
                    Loger.d(TAG, "onStateChanged: release to refresh");
                    applyReleaseToRefresh();
                    break;
                case STATE_SWIPING_TO_REFRESH:
                    Loger.d(TAG, "onStateChanged: swiping to refresh");
                    applySwipeToRefresh();
                default:
                    break;
            }
        }
    }

    protected void applySwipeToRefresh() {}

    protected void applyRefreshing() {}

    protected void applyReleaseToRefresh() {}

    protected void applyDefaultState() {}

    protected void applyRefreshBehaviorMode() {}

    protected void applyPrevBehaviorMode() {}

    public abstract void applyDayTheme();


    public abstract void applyNightTheme();

    public void applyWorldCupTheme() {}

    /**
     * 获取container存放的布局文件
     */
    protected abstract int getLayoutResId();

    /**
     * 初始化UI组件
     * @param container
     */
    protected abstract void initView(Context context, View container);

    /**
     * Receives the clamped visible height, strictly between 0 and the header height, and the
     * signed change since the last resize.
     */
    protected abstract void adjustHeightInSwipeToRefresh(int visibleHeight, int dy);
}
