/*
 * Adds pull-down refresh and pull-up load-more to a RecyclerViewEx by inserting a header view and
 * a footer view into it and resizing them from touch events that the host forwards to
 * onTouchEvent. During a drag the header's visible height or the footer's bottom margin follows
 * the finger, damped by OFFSET_RADIO. On release, a Scroller animation, stepped by run() reposting
 * itself on the content view, springs them back or holds the header open and then starts a
 * refresh. Refresh and load-more exclude each other: mCurrentNetRequest holds the request in
 * flight, mPendingNetRequest queues the other, and the caller must report results through
 * onDataRequestDone or onDataCompleted to release them. A scroll listener also starts load-more
 * when the list reaches its bottom and, in behavior mode 1, loads the previous page at the top.
 */
package com.tencent.qqsports.recycler.pulltorefresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qqsports.common.util.DateUtil;
import com.tencent.qqsports.common.util.MotionEventHelper;
import com.tencent.qqsports.common.util.UiThreadUtil;
import com.tencent.qqsports.common.viewcompat.INestedScrollInfoSupplier;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.recycler.R;
import com.tencent.qqsports.recycler.pulltorefresh.footer.BaseRefreshFooterView;
import com.tencent.qqsports.recycler.pulltorefresh.footer.IPullRefreshFooter;
import com.tencent.qqsports.recycler.pulltorefresh.footer.PullToRefreshFooterView;
import com.tencent.qqsports.recycler.pulltorefresh.header.BaseRefreshHeaderView;
import com.tencent.qqsports.recycler.pulltorefresh.header.DefaultRefreshHeaderView;
import com.tencent.qqsports.recycler.pulltorefresh.header.FootBallRefreshHeaderView;
import com.tencent.qqsports.recycler.pulltorefresh.header.RefreshHeaderViewV6;
import com.tencent.qqsports.recycler.pulltorefresh.header.ShootRefreshHeaderView;
import com.tencent.qqsports.recycler.view.RecyclerViewEx;

/**
 * Implements the footer click listener so a tap on the footer starts a load-more. Implements
 * Runnable so that posting this object to the content view advances the scroll-back animation by
 * one frame.
 */
public class PullToRefreshRecyclerViewContainer implements IPullRefreshFooter.OnFooterClickListener, Runnable {
    private static final String TAG = "PullToRefreshRecyclerViewContainer";
    /**
     * Kinds of request stored in mCurrentNetRequest and mPendingNetRequest; -1 in those fields
     * means no request.
     */
    private static final int NET_REQUEST_REFRESH = 1;
    private static final int NET_REQUEST_LOADING = 2;

    /**
     * Values of mScrollBack, which tell run() whether the running Scroller drives the header's
     * visible height or the footer's bottom margin. NONE also lets a new reset start without
     * waiting.
     */
    private static final int SCROLLBACK_NONE = 0;
    private static final int SCROLLBACK_HEADER = 1;
    private static final int SCROLLBACK_FOOTER = 2;

    /**
     * Bit flags read from the pull_mode attribute; a value of 3 sets both bits and enables refresh
     * and load-more together.
     */
    private static final int PULL_MODE_DOWN_TO_REFRESH = 1;
    private static final int PULL_MODE_UP_TO_LOAD = 2;

    /**
     * Divisor applied to finger travel before it resizes the header or footer, so a 22 px move
     * changes the header by 10 px.
     */
    private static final float OFFSET_RADIO = 2.2f;
    /**
     * Delay in ms before scroll-triggered auto load-more is re-enabled after it has fired once.
     */
    private static final long RESET_LOAD_MORE_DELAY_TIME = 500;

    /**
     * Default item count at or below which the footer is hidden when mHideFooterForFewItem is set.
     */
    private static final int ITEM_COUNT_FOR_HIDE_FOOTER = 6;

    /**
     * States of scroll-triggered auto load-more. DISABLE is also the only state in which
     * isFooterOkOnEventMove lets a drag pull the footer. DISABLE_TMP is set right after an auto
     * load and goes back to ENABLE after RESET_LOAD_MORE_DELAY_TIME or on reattach.
     */
    private static final int SCROLL_AUTO_LOAD_MORE_ENABLE = 1;
    private static final int SCROLL_AUTO_LOAD_MORE_DISABLE = 2;
    private static final int SCROLL_AUTO_LOAD_MORE_DISABLE_TMP = 3;

    // 刷新样式类型定义
    public static final int HEADER_STYLE_FOOTBALL = 0;
    /**
     * addHeaderView has no case for WORD, so WORD and any unmatched value build a
     * DefaultRefreshHeaderView. WORD is also the only style for which updateRefreshTime writes a
     * time text.
     */
    public static final int HEADER_STYLE_WORD = 1;
    public static final int HEADER_STYLE_SHOOT = 2;
    public static final int HEADER_STYLE_V6 = 3;

    private final Context mContext;
    private final RecyclerViewEx mContentView;

    /**
     * The active pointer's Y drives drags. The backup is the most recently added extra finger, and
     * it takes over when the active one lifts.
     */
    private int mActivePointerId = -1;
    private int mBackupPointerId = -1;
    /**
     * mTouchEventDeltaY is the signed travel of the last gesture, from down to up, and is positive
     * when the finger moved down. The -1 it holds before any gesture passes the load-more slop
     * checks and fails the auto-refresh check.
     */
    private float mLastY = -1;
    private float mTouchEventDownY = -1;
    private float mTouchEventDeltaY = -1;

    /** down pull refresh */
    private BaseRefreshHeaderView mHeaderView;
    private int mHeaderStyle = HEADER_STYLE_V6;

    private ValueAnimator mAutoRefreshAnim;
    /**
     * 0 selects refresh mode (listener onRefresh) and 1 selects previous-page mode (onLoadPrev).
     * mPendingBehaviorMode holds a switch that was requested while the header was busy, and -1
     * means none.
     */
    private int mBehaviorMode;
    private int mPendingBehaviorMode = -1;
    // 0 - 浅色，1 - 深色
    private int mThemeMode = 0;
    /**
     * Stays true until the first header-moving drag step of a gesture, so the refresh time text is
     * refreshed once per drag; it is set again on up or cancel.
     */
    private boolean isNeedToUpdateTime = true;
    /**
     * Maximum visible header height while dragging. addHeaderView recomputes it from the ratio and
     * the header height, so this initial value only lasts until a header exists.
     */
    private int headerLimit = 80;

    /** pull up load more */
    private BaseRefreshFooterView mFooterView;
    /** 移除滑动有一个offset比例 */
    private float headerLimitOffsetRatio = 3.0f;
    /**
     * Bottom margin past which drag steps stop growing the footer. addFooterView replaces it with
     * the footer's own limit.
     */
    private int footerLimit = 75;
    // 回弹动画时长 ms
    private int scrollDuration = 200;
    // 刷新设置
    private boolean mEnablePullRefresh = true;
    private boolean mEnablePullLoad;

    /**
     * Theme taken from XML and applied at the end of init. Because mThemeMode starts at 0, an
     * initial value of 0 applies nothing through applyThemeMode.
     */
    private int mInitThemeMode;
    private Drawable mHeaderBg;

    // 允许只有少量item时隐藏footer
    private boolean mHideFooterForFewItem = true;
    // footer隐藏的item临界值
    private int mHideFooterLimit = ITEM_COUNT_FOR_HIDE_FOOTER;

    private String mFooterTipsNoMoreData;
    private String mFooterTipsClickToLoad;
    private String mFooterTipsReleaseToLoad;
    private String mFooterTipsLoading;

    private Scroller mScroller;
    /**
     * One of the SCROLLBACK_* values, set when a reset animation starts and cleared by run() on
     * its last frame.
     */
    private int mScrollBack;

    /**
     * Kept as fields so removeCallbacks can cancel the same Runnable instance that an earlier
     * touch-up posted.
     */
    private final Runnable resetFooterHeightRunnable = this::resetFooterHeight;
    private final Runnable resetHeaderHeightRunnable = this::resetHeaderHeight;

    /**
     * mIsMorePageOver is passed to the footer's updateFooterState. mIsPrevPageOver stops
     * needAutoRefresh from loading more previous pages.
     */
    private boolean mIsMorePageOver = false;
    private boolean mIsPrevPageOver = false;
    // 是否加载更多
    private boolean mAutoLoadMore = true;

    /**
     * At most one request is in flight; a request made while the other kind is running is parked
     * in mPendingNetRequest and sent when onDataRequestDone reports the first.
     */
    private int mPendingNetRequest = -1;
    private int mCurrentNetRequest = -1;

    private int mScaledTouchSlop;

    /**
     * When set, an empty zero-height RelativeLayout is added ahead of the header and becomes the
     * view that isListAtTopWithFstView checks.
     */
    private boolean mIncludeMockHeaderView = false;
    private RelativeLayout mHeaderPlaceHolder = null;
    private IPullToRefreshView.IRefreshListener mRefreshListener;

    private INestedScrollInfoSupplier mNestedScrollListener = null;
    private IPullToRefreshView.IRefreshTipsListener mTipsAnimationListener = null;

    // 是否显示header刷新提示tips
    private boolean mShowRefreshTips = false;
    /**
     * Nested-scrolling flag of the content view, captured on ACTION_DOWN and restored on up or
     * cancel, because updateHeaderHeight turns nested scrolling off while the header is pulled.
     */
    private boolean isNestScrollEnable = true;

    private int mScrollLoadMoreState = SCROLL_AUTO_LOAD_MORE_ENABLE;
    /**
     * When set, adjustFooterViewForItemCnt hides the footer whatever the item count.
     */
    private boolean mForceHideFoot;

    /**
     * The host must pass in the RecyclerViewEx it owns; all views are created and attached before
     * the constructor returns.
     */
    PullToRefreshRecyclerViewContainer(Context ctx, RecyclerViewEx contentView, AttributeSet attrs) {
        this.mContentView = contentView;
        this.mContext = ctx;
        initWithContext(ctx, attrs);
    }

    private void initWithContext(Context ctx, AttributeSet attrs) {
        ViewConfiguration conf = ViewConfiguration.get(ctx);
        // The touch slop is the threshold that needAutoLoadMore, needAutoRefresh and
        // canScrollLoadMore compare mTouchEventDeltaY against.
        mScaledTouchSlop = conf.getScaledTouchSlop();
        mScroller = new Scroller(ctx, new LinearInterpolator());

        // Registered before the header and footer exist; the listener's checks test those views
        // for null.
        mContentView.addOnScrollListener(mScrollListener);

        // Must run first: the flags it sets decide which views the following branches create.
        initAttrFromXml(mContext, attrs);

        // The placeholder is added before the header, so it becomes the first child whenever the
        // list is at its top.
        if (mIncludeMockHeaderView) {
            Loger.d(TAG, "include mock header view ...");
            mHeaderPlaceHolder = new RelativeLayout(mContext);
            mHeaderPlaceHolder.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
            mContentView.addHeader(mHeaderPlaceHolder);
        }
        if (mEnablePullRefresh) {
            addHeaderView();
        }
        if (mEnablePullLoad) {
            Loger.d(TAG, "enable pull load, now add footer view ....");
            addFooterView(ctx, attrs);
        }
        // Pushes the XML behavior mode into the new header and clears any pending switch and
        // queued request.
        doSwitchBehaviorMode(mBehaviorMode);
        applyThemeMode(mInitThemeMode);
        Loger.d(TAG, "headerLimit: " + headerLimit + ", footerLimit: " + footerLimit + ", mScaledTouchSlop: " + mScaledTouchSlop);
    }

    private void initAttrFromXml(Context ctx, AttributeSet attrs) {
        // pull_mode sets both enable flags first; pull_to_refresh and pull_to_load_more are read
        // afterwards and override them. For example, pull_mode=2 gives refresh off and load on,
        // and a later pull_to_refresh=true turns refresh back on. An exception is only logged:
        // fields keep what was assigned before it, and the array is recycled in every case.
        TypedArray typedArray = ctx.obtainStyledAttributes(attrs, R.styleable.PullToRefresh);
        try {
            if (typedArray.hasValue(R.styleable.PullToRefresh_pull_mode)) {
                int pullMode = typedArray.getInteger(R.styleable.PullToRefresh_pull_mode, PULL_MODE_DOWN_TO_REFRESH);
                mEnablePullRefresh = (pullMode & PULL_MODE_DOWN_TO_REFRESH) != 0;
                mEnablePullLoad = (pullMode & PULL_MODE_UP_TO_LOAD) != 0;
            }

            if (typedArray.hasValue(R.styleable.PullToRefresh_header_style)) {
                mHeaderStyle = typedArray.getInt(R.styleable.PullToRefresh_header_style, HEADER_STYLE_V6);
            }
            if (typedArray.hasValue(R.styleable.PullToRefresh_style_mode)) {
                mInitThemeMode = typedArray.getInt(R.styleable.PullToRefresh_style_mode, 0);
            }

            if (typedArray.hasValue(R.styleable.PullToRefresh_scroll_back_duration)) {
                scrollDuration = typedArray.getInt(R.styleable.PullToRefresh_scroll_back_duration, scrollDuration);
            }

            if (typedArray.hasValue(R.styleable.PullToRefresh_header_limit_offset_ratio)) {
                headerLimitOffsetRatio = typedArray.getFloat(R.styleable.PullToRefresh_header_limit_offset_ratio, headerLimitOffsetRatio);
            }
            Loger.d(TAG, "initAttrFromXml: SCROLL_DURATION " + scrollDuration + " HEADER_LIMIT_OFFSET_RATIO " + headerLimitOffsetRatio);

            if (typedArray.hasValue(R.styleable.PullToRefresh_pull_to_refresh)) {
                mEnablePullRefresh = typedArray.getBoolean(R.styleable.PullToRefresh_pull_to_refresh, true);
            }
            if (typedArray.hasValue(R.styleable.PullToRefresh_pull_to_load_more)) {
                mEnablePullLoad = typedArray.getBoolean(R.styleable.PullToRefresh_pull_to_load_more, false);
            }
            if (typedArray.hasValue(R.styleable.PullToRefresh_adapterViewBackground)) {
                mContentView.setBackgroundResource(typedArray.getResourceId(R.styleable.PullToRefresh_adapterViewBackground, 0));
            }
            // Attributes read without hasValue fall back to the stated defaults every time this
            // runs.
            mBehaviorMode = typedArray.getInt(R.styleable.PullToRefresh_behavior_mode, 0);
            mShowRefreshTips = typedArray.getBoolean(R.styleable.PullToRefresh_show_refresh_tips, false);

            mAutoLoadMore = typedArray.getBoolean(R.styleable.PullToRefresh_auto_load_more, true);
            mHideFooterForFewItem =  typedArray.getBoolean(R.styleable.PullToRefresh_hide_footer_for_few_item, true);
            // The limit is read only when hiding is on; otherwise ITEM_COUNT_FOR_HIDE_FOOTER stays
            // in place, but adjustFooterViewForItemCnt ignores it.
            if (mHideFooterForFewItem) {
                mHideFooterLimit = typedArray.getInt(R.styleable.PullToRefresh_hide_footer_limit, ITEM_COUNT_FOR_HIDE_FOOTER);
            }
            mIncludeMockHeaderView = typedArray.getBoolean(R.styleable.PullToRefresh_include_mock_header_view, false);

            mFooterTipsNoMoreData = typedArray.getString(R.styleable.PullToRefresh_footer_tips_no_more_data);
            mFooterTipsClickToLoad = typedArray.getString(R.styleable.PullToRefresh_footer_tips_click_to_load);
            mFooterTipsReleaseToLoad = typedArray.getString(R.styleable.PullToRefresh_footer_tips_release_to_load);
            mFooterTipsLoading = typedArray.getString(R.styleable.PullToRefresh_footer_tips_loading);
            mHeaderBg = typedArray.getDrawable(R.styleable.PullToRefresh_header_bg_color);
        } catch (Exception e) {
            Loger.e(TAG, "PullToRefreshRecyclerViewContainer, exception: " + e);
        } finally {
            typedArray.recycle();
        }
    }

    /**
     * Called by run() when a header spring-back ends in the default state, to apply a behavior
     * switch that applyBehaviorMode had to defer. It does nothing without a header or a pending
     * mode.
     */
    private void checkAndSwitchBehavior() {
        if (mHeaderView == null || mPendingBehaviorMode == -1) {
            return;
        }
        if (mPendingBehaviorMode != mHeaderView.getBehaviorMode()) {
            doSwitchBehaviorMode(mPendingBehaviorMode);
        }
    }

    /**
     * Switches at once only when the header is in its default state and no header animation is
     * running; otherwise the mode is stored and applied when the header has sprung back. Nothing
     * happens without a header or when the mode equals the current one.
     */
    void applyBehaviorMode(int pendingBehaviorMode) {
        if (mBehaviorMode != pendingBehaviorMode && mHeaderView != null) {
            boolean isHeaderDefaultState = mHeaderView.isStateDefault();
            Loger.d(TAG, "header is default state: " + isHeaderDefaultState + ", scrollBack: " + mScrollBack);
            if (isHeaderDefaultState && mScrollBack != SCROLLBACK_HEADER) {
                doSwitchBehaviorMode(pendingBehaviorMode);
            } else {
                mPendingBehaviorMode = pendingBehaviorMode;
            }
        }
    }

    /**
     * Besides switching the header, it clears the previous-page-over flag. A load-more queued
     * behind a refresh is dropped and the footer's loading state ended; a queued refresh is also
     * discarded, because the pending request is reset.
     */
    private void doSwitchBehaviorMode(int behaviorMode) {
        Loger.i(TAG, "doSwitchBehaviorMode: " + behaviorMode + ", pendingReq: " + mPendingNetRequest);
        mBehaviorMode = behaviorMode;
        mPendingBehaviorMode = -1;
        mIsPrevPageOver = false;
        if (mHeaderView != null) {
            mHeaderView.switchBehaviorMode(behaviorMode);
        }

        if (mPendingNetRequest == NET_REQUEST_LOADING) {
            stopLoadMore(false);
        }
        mPendingNetRequest = -1;
    }

    int getBehaviorMode() {
        return mBehaviorMode;
    }

    /**
     * 设置头样式
     */
    void setHeaderViewStyle(int style) {
        if (mHeaderStyle != style) {
            mHeaderStyle = style;
            addHeaderView();
        }
    }

    /**
     * 不需要handle scroll后的auto load more
     */
    void disableScrollLoadMore() {
        // Unlike DISABLE_TMP, this state is not reset by onAttachedToWindow or a timer. It is also
        // the state that lets the footer be pulled by hand.
        mScrollLoadMoreState = SCROLL_AUTO_LOAD_MORE_DISABLE;
    }

    /**
     * Only a change is applied, to both header and footer; equal values do nothing.
     */
    void applyThemeMode(int themeMode) {
        if (mThemeMode != themeMode) {
            mThemeMode = themeMode;
            applyHeaderTheme(themeMode);
            applyFooterTheme(themeMode);
        }
    }

    private void applyHeaderTheme(int themeMode) {
        if (mHeaderView != null) {
            mHeaderView.applyUiThemeMode(themeMode);
        }
    }

    private void applyFooterTheme(int themeMode) {
        if (mFooterView != null) {
            mFooterView.applyUiThemeMode(themeMode);
        }
    }

    /**
     * Touches only the header and leaves mThemeMode unchanged, so a later applyThemeMode still
     * compares against the earlier value.
     */
    void setThemeColor(int themeColor, boolean isLight) {
        if (mHeaderView != null) {
            final int themeMode = isLight ? 1 : 0;
            mHeaderView.applyUiThemeMode(themeMode);
            mHeaderView.applyThemeColor(themeColor);
        }
    }

    /**
     * The old header is removed and its auto-refresh animator discarded, because that animator's
     * listener holds the old header height; forceRefresh then builds a new one for the new header.
     */
    private void addHeaderView() {
        if (mHeaderView != null) {
            mContentView.removeHeader(mHeaderView);
            clearAutoRefreshAnim();
        }
        switch (mHeaderStyle) {
            case HEADER_STYLE_FOOTBALL:
                mHeaderView = new FootBallRefreshHeaderView(mContext);
                break;
            case HEADER_STYLE_SHOOT:
                mHeaderView = new ShootRefreshHeaderView(mContext);
                break;
            case HEADER_STYLE_V6:
                mHeaderView = new RefreshHeaderViewV6(mContext);
                break;
            default:
                mHeaderView = new DefaultRefreshHeaderView(mContext);
                break;
        }
        // headerview添加到listview的第一个
        mContentView.addHeader(mHeaderView);
        // For example, ratio 3.0 and a header height of 60 give a drag limit of 180.
        headerLimit = (int)(headerLimitOffsetRatio * mHeaderView.getHeaderViewHeight());
        if (mHeaderBg != null) {
            mHeaderView.applyThemeBg(mHeaderBg);
        }
    }

    /**
     * attrs is null when this is reached through setEnablePullLoad, so a footer created then gets
     * no XML attributes, though the tip strings stored in fields are still applied.
     */
    private void addFooterView(Context ctx, AttributeSet attrs) {
        mFooterView = new PullToRefreshFooterView(ctx, attrs);
        ViewGroup.LayoutParams lp = mFooterView.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        mFooterView.setLayoutParams(lp);
        mFooterView.setFooterListener(this);

        mContentView.addFooter(mFooterView);
        // The footer supplies its own drag limit, replacing the default of 75.
        footerLimit = mFooterView.getFooterViewHeightLimit();
        mFooterView.setCustomTipsText(mFooterTipsClickToLoad, mFooterTipsReleaseToLoad, mFooterTipsNoMoreData, mFooterTipsLoading);
    }

    @Override
    public void onFooterClick(View v) {
        Loger.d(TAG, "onFooterClick ....");
        startLoadMore();
    }

    private RecyclerView.LayoutManager getLayoutManager() {
        return mContentView != null ? mContentView.getLayoutManager() : null;
    }

    private void setRefreshTime(String refreshTime) {
        if (mHeaderView != null) {
            mHeaderView.updateHeaderTime(refreshTime);
        }
    }

    private void clearAutoRefreshAnim() {
        cancelAutoRefreshAnim();
        mAutoRefreshAnim = null;
    }

    /**
     * Runs only in refresh mode, with an idle header, no running scroller and pull-refresh
     * enabled. It jumps to the top and animates the visible height from 0 to the header height;
     * the final frame calls startRefresh. The animator is built once per header and restarted on
     * later calls.
     */
    public void forceRefresh() {
        if (mEnablePullRefresh && mHeaderView != null && isRefreshBehaviorMode()
                && mScroller.isFinished() && mContentView != null && mHeaderView.isStateDefault()) {
            mContentView.stopScroll();
            mContentView.scrollToAdapterPosWithOffset(0, 0);
            if (mAutoRefreshAnim == null) {
                final int hh = mHeaderView.getHeaderViewHeight();
                mAutoRefreshAnim = ValueAnimator.ofInt(0, hh);
                mAutoRefreshAnim.addUpdateListener(animation -> {
                    int visibleH = (int)animation.getAnimatedValue();
                    mHeaderView.setVisibleHeight(visibleH);
                    // Keeps position 0 in view while the header grows.
                    scrollToTop();
                    // The last animated value equals hh, so this fires on the final frame;
                    // startRefresh itself returns early if the header already reports refreshing.
                    if (visibleH >= hh) {
                        startRefresh();
                    }
                });
            }
            cancelAutoRefreshAnim();
            mAutoRefreshAnim.start();
        }
    }

    private void cancelAutoRefreshAnim() {
        if (mAutoRefreshAnim != null && mAutoRefreshAnim.isRunning()) {
            mAutoRefreshAnim.cancel();
        }
    }

    /**
     * Drag steps are ignored while a reset animation runs. When not refreshing, growth stops at
     * headerLimit but shrinking is always allowed. With headerLimit 180: visible 170 plus delta 15
     * clamps to 180; a further +5 is rejected because 180 is not below 180; delta -20 then gives
     * 160.
     */
    private void updateHeaderHeight(float delta) {
        if (mHeaderView == null || !mEnablePullRefresh || mScroller == null || !mScroller.isFinished()) {
            return;
        }
        int visiblityH = mHeaderView.getVisibleHeight();
        if (!mHeaderView.isRefreshing() && (visiblityH < headerLimit || delta < 0)) { // 如果不是处于刷新状态
            visiblityH = (int) Math.max(0, Math.min(headerLimit, delta + visiblityH));
            if (visiblityH > 0) {
                // Turned off once the header shows; resetNestScrollState restores the value
                // captured on ACTION_DOWN.
                mContentView.setNestedScrollingEnabled(false); // 防止上拉的时候上一级被触发滚动
            }
            mHeaderView.setVisibleHeight(visiblityH);
            scrollToTop();
        }
    }

    //保持在listbox最顶部
    private void scrollToTop() {
        RecyclerView.LayoutManager lm = getLayoutManager();
        if (lm != null) {
            lm.scrollToPosition(0);
        }
    }

    /**
     * Plain spring-back used after touch-up, without the tips animation.
     */
    private void resetHeaderHeight() {
        resetHeaderHeight(false, scrollDuration);
    }

    /**
     * Picks the target height. Release-to-refresh without tips keeps the header fully open, and
     * run() then calls startRefresh. With tips enabled and a listener returning a positive height,
     * the target is that height with the listener's duration. Otherwise the header collapses to 0.
     * For example, visible 150 and header height 60 in release-to-refresh scroll from 150 by -90.
     */
    private void resetHeaderHeight(boolean useTipsAnim, int animDuration) {
        if (!isHeaderResetReady()) {
            return;
        }
        final int visibleH = mHeaderView.getVisibleHeight();
        Loger.d(TAG, "resetHeaderHeight getVisibleHeight: " + visibleH);
        // Nothing to animate; mScrollBack stays unchanged and no frame is posted.
        if (visibleH <= 0) {
            // return when visibleH == 0
            return;
        }
        abortScroller();
        int fHeight = 0; // default to hide header
        if (!useTipsAnim && mHeaderView.isReleaseToRefresh()) {
            // keep header showing when release to refresh
            fHeight = mHeaderView.getHeaderViewHeight();
        } else if (useTipsAnim) {
            if (mShowRefreshTips) {
                int tipsHeight = mTipsAnimationListener != null ? mTipsAnimationListener.onShowRefreshTips() : 0;
                if (tipsHeight > 0) {
                    fHeight = tipsHeight;
                    animDuration = mTipsAnimationListener.onGetTipsAnimDuration();
                }
            }
        }
        Loger.d(TAG, "fHeight: " + fHeight + ", visible height: " + visibleH);
        mScrollBack = SCROLLBACK_HEADER;
        // Removing before posting keeps one chain of run() frames even when a reset starts while
        // frames are queued.
        mContentView.removeCallbacks(this);
        mScroller.startScroll(0, visibleH, 0, fHeight - visibleH, animDuration);
        mContentView.post(this);
    }

    /**
     * A footer animation that has not finished blocks a header reset; a finished one does not.
     */
    private boolean isHeaderResetReady() {
        return mHeaderView != null && mScroller != null && (mScrollBack == SCROLLBACK_NONE || mScroller.isFinished());
    }

    /**
     * Animates the footer's bottom margin back to 0 over scrollDuration. It is skipped while
     * another animation is still running, and nothing starts when the margin is already 0 or less.
     */
    private void resetFooterHeight() {
        if (mFooterView == null || (mScrollBack != SCROLLBACK_NONE && !mScroller.isFinished())) {
            return;
        }
        int bottomMargin = getFooterBottomMargin();
        Loger.d(TAG, "resetFooterHeight, margin: " + bottomMargin);
        if (bottomMargin > 0) {
            abortScroller();
            mScrollBack = SCROLLBACK_FOOTER;
            mScroller.startScroll(0, bottomMargin, 0, -bottomMargin, scrollDuration);
            mContentView.removeCallbacks(this);
            mContentView.post(this);
        }
    }

    /**
     * Ends any earlier animation so the new startScroll begins from a stopped Scroller.
     */
    private void abortScroller() {
        if (!mScroller.isFinished()) {
            Loger.d(TAG, "abort scroller ...");
            mScroller.abortAnimation(); // finish current round scroller
        }
    }

    /**
     * Uses the same pattern as the header, but the step that crosses footerLimit is applied whole.
     * For example, limit 75, margin 70 and delta 10 give 80, after which only negative deltas are
     * applied.
     */
    private void updateFooterHeight(float delta) {
        if (mFooterView == null || !mEnablePullLoad || mScroller == null || !mScroller.isFinished()) {
            return;
        }
        int bottomMargin = mFooterView.getBottomMargin();
        if (bottomMargin < footerLimit || delta < 0) {
            bottomMargin += delta;
            mFooterView.setBottomMargin(bottomMargin);
        }
    }

    /**
     * Only the word style shows a time. Without a listener a fixed text is shown instead of a
     * relative time.
     */
    private void updateRefreshTime() {
        // 更新最后刷新时间
        if (mHeaderStyle == HEADER_STYLE_WORD) {
            String lastRefreshTimeStr = mRefreshListener != null ? DateUtil.getRelativeTimeStrFromLong(mRefreshListener.getLastRefreshTime(), false) : "刚刚";
            setRefreshTime(lastRefreshTimeStr);
        }
    }

    /**
     * Only observes the gesture and returns false, so the host still handles the event itself.
     */
    public boolean onTouchEvent(MotionEvent ev) {
        Loger.v(TAG, "IN onTouchEvent .., ev: " + ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                // The newest extra finger becomes the backup, replacing any earlier backup.
                mBackupPointerId = ev.getPointerId(ev.getActionIndex());
                Loger.d(TAG, "ACTION_POINTER_DOWN, mBackupPointerId: " + mBackupPointerId + ", actionIdx or pointerIdx: " + ev.getActionIndex());
                break;
            case MotionEvent.ACTION_DOWN:
                onEventDown(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                onEventMove(ev);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                Loger.d(TAG, "ACTION_POINTER_UP");
                onSwitchActionPointer(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                onEventUpOrCancel(ev);
                break;
        }
        Loger.d(TAG, "OUT onTouchEvent ...");
        return false;
    }

    private void onEventDown(MotionEvent event) {
        // Both the start Y and the last Y are taken from this pointer, so move deltas and the
        // total gesture delta share one origin.
        mActivePointerId = event.getPointerId(event.getActionIndex());
        if (mActivePointerId != MotionEvent.INVALID_POINTER_ID) {
            mTouchEventDownY = mLastY = MotionEventHelper.getYFromPointerId(event, mActivePointerId);
        }
        // Captured here so resetNestScrollState can undo the switch-off made in
        // updateHeaderHeight.
        isNestScrollEnable = mContentView.isNestedScrollingEnabled();
        // 检查是否有下拉刷新提示View，并强制隐藏
        dismissRefreshTipsView();
        Loger.d(TAG, "ACTION_DOWN, isNestScrollEnable=" + isNestScrollEnable);
    }

    /**
     * Each move removes a pending re-enable task for scroll-triggered auto load-more. The offset
     * is positive when the finger moves down.
     */
    private void onEventMove(MotionEvent event) {
        cancelAutoScrollLoadMoreState();
        if (mActivePointerId == MotionEvent.INVALID_POINTER_ID) {
            return;
        }
        final float currY = MotionEventHelper.getYFromPointerId(event, mActivePointerId);
        final float offset = currY - mLastY;
        mLastY = currY;
        Loger.v(TAG, "mEnablePullLoad: " + mEnablePullLoad + ", mEnablePullRefresh: " + mEnablePullRefresh
                + ", isListViewAtTop(): " + isListViewAtTop() + ", isListViewAtBot(): " + isListViewAtBot()
                + ", mFooterView.isCanPullToLoad(): " + isFooterCanPullLoad() + ", deltaY: " + offset
                + ", mScrollBack: " + mScrollBack + ", mScrollLoadMoreState: " + mScrollLoadMoreState);

        // The header has priority; the footer is tried only when the header does not qualify for
        // this step.
        if (isPullRefreshUpdateHeader(offset)) { // 下拉消息更新view
            if (isNeedToUpdateTime) {
                updateRefreshTime();
                isNeedToUpdateTime = false;
            }
            // Both deltas are damped by OFFSET_RADIO. The footer's is negated because upward
            // movement grows its margin: a finger moving up 11 px gives offset -11 and a footer
            // step of +5.
            updateHeaderHeight(offset / OFFSET_RADIO);
        } else if (isPullLoadUpdateFooter(offset)) {
            updateFooterHeight(-offset / OFFSET_RADIO);
        }
    }

    /**
     * Requires refresh mode, the list at its top, no header animation running and no parent that
     * can still expand downward.
     */
    private boolean isPullRefreshUpdateHeader(float delta) {
        return mEnablePullRefresh && isRefreshBehaviorMode() && isHeaderOkOnEventMove(delta)
                && isListViewAtTop() && mScrollBack != SCROLLBACK_HEADER && isNestScrollOkForHeader();
    }

    /**
     * Requires the list at its bottom, no footer animation running and no parent that can still
     * collapse upward.
     */
    private boolean isPullLoadUpdateFooter(float delta) {
        return mEnablePullLoad && isFooterOkOnEventMove(delta)
                && isListViewAtBot() && mScrollBack != SCROLLBACK_FOOTER && isNestScrollOkForFooter();
    }

    /**
     * A hidden header starts only on a downward step; once visible, steps in both directions
     * resize it.
     */
    private boolean isHeaderOkOnEventMove(float delta) {
        return mHeaderView != null && !isHeaderRefreshing()
                && (mHeaderView.getVisibleHeight() > 0 || delta > 0);
    }

    private boolean isNestScrollOkForHeader() {
        // 如果此刻有上一级滚动再消息滚动
        return mNestedScrollListener == null || !mNestedScrollListener.canParentExpandDown();
    }

    /**
     * Requires the DISABLE scroll state, a footer that is not loading and can be pulled, and
     * either a margin already showing or an upward step.
     */
    private boolean isFooterOkOnEventMove(float delta) {
        return mFooterView != null && mScrollLoadMoreState == SCROLL_AUTO_LOAD_MORE_DISABLE
                && !isFooterLoading() && mFooterView.isCanPullToLoad()
                && (mFooterView.getBottomMargin() > 0 || delta < 0);
    }

    private boolean isNestScrollOkForFooter() {
        return mNestedScrollListener == null || !mNestedScrollListener.canParentCollaseUp();
    }

    /**
     * Stores the total gesture travel, then posts a header reset and, at the bottom, starts a
     * load-more if the footer is ready and springs its margin back. State is cleared afterwards
     * even when no active pointer was tracked.
     */
    private void onEventUpOrCancel(MotionEvent event) {
        if (mActivePointerId != MotionEvent.INVALID_POINTER_ID) {
            mTouchEventDeltaY = MotionEventHelper.getYFromPointerId(event, mActivePointerId) - mTouchEventDownY;
            logHeaderFooterState();
            if (isEventFinishWithHeaderAnim()) {
                Loger.d(TAG, "post runnable to reset header height ");
                // Removing first keeps a single pending reset when touch-ups arrive in quick
                // succession.
                mContentView.removeCallbacks(resetHeaderHeightRunnable);
                mContentView.post(resetHeaderHeightRunnable);
            }
            if (isEventFinishWithFooterAnim()) {
                if (isFooterReady()) {// 如果footer当前处于ready状态
                    startLoadMore();
                }
                int bottomMargin = getFooterBottomMargin();
                Loger.d(TAG, "footer margin: " + bottomMargin);
                if (bottomMargin > 0) {
                    mContentView.removeCallbacks(resetFooterHeightRunnable);
                    mContentView.post(resetFooterHeightRunnable);
                }
            }
        }
        // 还原Nest Scroll状态
        resetNestScrollState();
        // Clears per-gesture state so the next ACTION_DOWN starts fresh and the first header step
        // updates the time again.
        mLastY = -1;
        mActivePointerId = MotionEvent.INVALID_POINTER_ID;
        mBackupPointerId = MotionEvent.INVALID_POINTER_ID;
        isNeedToUpdateTime = true;
    }

    /**
     * Header resets only in refresh mode, when the header is visible, not already refreshing, and
     * the list is at its top.
     */
    private boolean isEventFinishWithHeaderAnim() {
        return mHeaderView != null && mEnablePullRefresh && isRefreshBehaviorMode() && !isHeaderRefreshing()
                && mHeaderView.getVisibleHeight() > 0 && isListViewAtTop();
    }

    /**
     * The footer is handled only when it is not already loading and the list is at its bottom.
     */
    private boolean isEventFinishWithFooterAnim() {
        return mFooterView != null && mEnablePullLoad && !isFooterLoading() && isListViewAtBot();
    }

    /**
     * Logs state only; a missing header is printed as placeholder text.
     */
    private void logHeaderFooterState() {
        Loger.v(TAG, "mEnablePullLoad: " + mEnablePullLoad + ", mEnablePullRefresh: " + mEnablePullRefresh
                + ", isListViewAtTop(): " + isListViewAtTop() + ", isListViewAtBot(): " + isListViewAtBot()
                + ", headerisReleaseToRefresh(): " + (mHeaderView != null ? mHeaderView.isReleaseToRefresh() : "emptyHeader")
                + ", headerIsRefreshing(): " + isHeaderRefreshing() + ", mFooterView.isCanPullToLoad(): " + isFooterCanPullLoad()
                + ", margin: " + getFooterBottomMargin() + ", footer is ready: " + isFooterReady() + ", footer is loading: " + isFooterLoading()
                + ", header visilible height: " + (mHeaderView != null ? mHeaderView.getVisibleHeight() : "emptyHeader"));
    }

    /**
     * When the active finger lifts, the backup's index is used, or without a backup the other of
     * the first two indices (0 becomes 1, else 0). An index past the pointer count, which here
     * still includes the lifting finger, is clamped to the last one. A negative index keeps the
     * old id. The start Y is reset too, so mTouchEventDeltaY then measures from the switch, and
     * exceptions are only logged.
     */
    private void onSwitchActionPointer(MotionEvent event) {
        try {
            final int actionIdx = event.getActionIndex();
            final int pointerId = event.getPointerId(actionIdx);
            Loger.d(TAG, "inActivePointerIdx: " + actionIdx + ", inActivePointerId: " + pointerId);
            if (mActivePointerId == pointerId) {
                int newActivePointerIndex = mBackupPointerId >= 0 ? event.findPointerIndex(mBackupPointerId) : (actionIdx == 0 ? 1 : 0);
                if(newActivePointerIndex >= event.getPointerCount()){
                    Loger.w(TAG, "-->onSwitchActionPointer(), newActiveIdx=" + newActivePointerIndex + ", mBackupPointerId=" + mBackupPointerId + ", mActivePointerId=" + mActivePointerId + ", cnt=" + event.getPointerCount());
                    newActivePointerIndex = event.getPointerCount() - 1;
                }
                mBackupPointerId = MotionEvent.INVALID_POINTER_ID;
                mActivePointerId = newActivePointerIndex >= 0 ? event.getPointerId(newActivePointerIndex) : mActivePointerId;
                if (mActivePointerId != MotionEvent.INVALID_POINTER_ID) {
                    // Restarting from the new pointer's Y keeps the next move offset from jumping
                    // by the distance between the two fingers.
                    mTouchEventDownY = mLastY = MotionEventHelper.getYFromPointerId(event, mActivePointerId);
                }
            } else if (mBackupPointerId == pointerId) { // 辅助的touch内容
                mBackupPointerId = MotionEvent.INVALID_POINTER_ID;
            }
        } catch (Exception e) {
            Loger.e(TAG, "onSwitchActionPointer exception, e = " + e);
        }
        Loger.d(TAG, "onSwitchActionPointer, , activePointerId: " + mActivePointerId + ", mBackupPointerId: " + mBackupPointerId
                        + ", mLastY: " + mLastY + ", actionIdx: " + event.getActionIndex() + ", ev: " + event);
    }

    private void dismissRefreshTipsView() {
        dismissRefreshTipsView(-1);
    }

    /**
     * A negative time means the duration is taken from the tips listener; nothing happens unless
     * tips are enabled and a listener is set.
     */
    private void dismissRefreshTipsView(int animTimeMS) {
        if (mShowRefreshTips && mTipsAnimationListener != null) {
            if (animTimeMS < 0) {
                animTimeMS = mTipsAnimationListener.onGetTipsAnimDuration();
            }
            mTipsAnimationListener.dismissRefreshTipsView(animTimeMS);
        }
    }

    /** resume nestedscroll state */
    private void resetNestScrollState() {
        // Writes only on a difference from the flag captured on ACTION_DOWN.
        boolean currNestScroll = mContentView.isNestedScrollingEnabled();
        Loger.d(TAG, "resetNestScrollState(), currentNestScroll=" + currNestScroll + ", targetNestScroll=" + isNestScrollEnable);
        if (currNestScroll != isNestScrollEnable) {
            mContentView.setNestedScrollingEnabled(isNestScrollEnable);
        }
    }

    /**
     * Both return -1 when there is no content view; they are used only in logging.
     */
    private int findFirstVisiblePosition() {
        return mContentView != null ? mContentView.getFirstVisiblePosition() : -1;
    }

    private int findLastVisibilePosition() {
        return mContentView != null ? mContentView.getLastVisiblePosition() : -1;
    }

    // 判断是否当前ListView是否滚动到了顶部
    boolean isListViewAtTop() {
        boolean isCntViewTop = mContentView != null
                && !mContentView.canScrollVertically(-1);
        // 如果当前没有设置contentViewAtTop标识位，进行二次判断
        if (!isCntViewTop && mEnablePullRefresh && mHeaderView != null && mContentView != null) {
            View fstView = mContentView.getChildAt(0);
            isCntViewTop = isListAtTopWithFstView(fstView);
        }
        return isCntViewTop;
    }

    // 判断第一个view是否处于listview顶部
    private boolean isListAtTopWithFstView(View fstView) {
        // The first child must be the placeholder, or the header when there is no placeholder; any
        // other first child means the list is not at its top.
        if (mHeaderPlaceHolder != fstView && !(mHeaderPlaceHolder == null && mHeaderView == fstView)) {
            return false;
        }
        // A header with visible height counts as top even if it has moved, so drags that shrink it
        // keep being routed to the header.
        return (fstView != null && fstView.getTop() == 0) || (mHeaderView != null && mHeaderView.getVisibleHeight() > 0);
    }

    // 判断listview是否处于底部
    private boolean isListViewAtBot() {
        return mEnablePullLoad && mFooterView != null && !mContentView.canScrollVertically(1);
    }

    /**
     * Needs a listener, and puts the header into its refreshing state at once. If a load-more is
     * running, the refresh is queued; otherwise it becomes current and notifyRefresh runs after
     * REFRESH_DELAY_TIME.
     */
    private void startRefresh() {
        Loger.d(TAG, "startRefresh(), mPullRefreshing=" + isHeaderRefreshing() + ", footerState=" + getFooterState());
        if (mHeaderView != null && mRefreshListener != null && !isHeaderRefreshing()) {
            mHeaderView.onRefresh(); // 正在加载中
            if (isFooterLoading()) {
                // top向刷新和底向加载更多有一个互斥
                mPendingNetRequest = NET_REQUEST_REFRESH;
            } else {
                mCurrentNetRequest = NET_REQUEST_REFRESH;
                delayRefreshAct(REFRESH_DELAY_TIME);
            }
        }
    }

    private static final long REFRESH_DELAY_TIME = 100;

    private Runnable mRefreshAct;

    /**
     * One lazily created Runnable, so cancelRefreshAct can remove exactly what delayRefreshAct
     * posted.
     */
    private Runnable getRefreshRunAct() {
        if (mRefreshAct == null) {
            mRefreshAct = this::notifyRefresh;
        }
        return mRefreshAct;
    }

    /**
     * Cancelling first keeps one delayed notification when refreshes start in quick succession.
     */
    private void delayRefreshAct(long delayMills) {
        cancelRefreshAct();
        UiThreadUtil.postDelay(getRefreshRunAct(), delayMills);
    }

    private void cancelRefreshAct() {
        if (mRefreshAct != null) {
            UiThreadUtil.removeRunnable(mRefreshAct);
        }
    }

    /**
     * The behavior mode is read when this runs, not when the refresh was started; a mode other
     * than 0 or 1 sends nothing.
     */
    private void notifyRefresh() {
        if (mRefreshListener != null) {
            if (isRefreshBehaviorMode()) {
                mRefreshListener.onRefresh();
            } else if (isPrevBehaviorMode()) {
                mRefreshListener.onLoadPrev();
            }
        }
    }

    /**
     * The footer enters its loading state even without a listener, but then no request is
     * recorded. While the header is refreshing the load-more is queued; otherwise the listener is
     * called at once.
     */
    void startLoadMore() {
        Loger.d(TAG, "-->startLoadMore()");
        if (mFooterView != null && !mFooterView.isLoading()) {
            mFooterView.onLoading();
            if (mRefreshListener != null) {
                if (isHeaderRefreshing()) {
                    mPendingNetRequest = NET_REQUEST_LOADING;
                } else {
                    mCurrentNetRequest = NET_REQUEST_LOADING;
                    notifyLoadMore();
                }
                Loger.d(TAG, "startLoadMore(), mFooterCurrentState=" + getFooterState() + ", mPullRefreshing=" + (mHeaderView != null ? mHeaderView.isRefreshing() : "headerEmpty")
                                + ", mCurrentNetRequest=" + mCurrentNetRequest);
            }
        }
    }

    private void notifyLoadMore() {
        if (mRefreshListener != null) {
            mRefreshListener.onLoadMore();
        }
    }

    /**
     * The header always leaves its refreshing state, but it springs back, with tips allowed, only
     * in refresh mode.
     */
    private void stopRefresh() {
        Loger.d(TAG, "-->stopRefresh(), mFooterCurrentState=" + getFooterState()
                        + ", mPullRefreshing=" + (mHeaderView != null ? mHeaderView.isRefreshing() : "EmtpyHeader")
                        + ", mCurrentNetRequest=" + mCurrentNetRequest + ", mPendingNetRequest=" + mPendingNetRequest);

        if (mHeaderView != null) {
            mHeaderView.stopRefresh();
            if (isRefreshBehaviorMode()) {
                resetHeaderHeight(true, scrollDuration);
            }
        }
    }

    /**
     * hideFoot is passed through to the footer's onLoadFinished.
     */
    private void stopLoadMore(boolean hideFoot) {
        if (mFooterView != null) {
            Loger.d(TAG, "-->stopLoadMore(), mFooterCurrentState=" + getFooterState()
                    + ", mPullRefreshing=" + (mHeaderView != null ? mHeaderView.isRefreshing() : "EmptyHeader")
                    + ", mCurrentNetRequest=" + mCurrentNetRequest + ", mPendingNetRequest=" + mPendingNetRequest);
            mFooterView.onLoadFinished(hideFoot);
        }
    }
    
    /**
     * Clears the no-more-pages flag before completing with position 0 and no page end.
     */
    public void onDataRequestDone() {
        mIsMorePageOver = false;
        onDataRequestDone(0, false);
    }

    public void onDataRequestDone(int scrollToValidIdx, boolean isPageOver) {
        onDataRequestDone(scrollToValidIdx, isPageOver, 0);
    }

    /**
     * @param scrollToValidIdx 加载上一页完成后滚动到的位置
     * @param isPageOver - 当达到末尾的时候，应该隐藏底部footer
     * @param fixOffset 定位到指定位置的偏移值调整
     */
    public void onDataRequestDone(int scrollToValidIdx, boolean isPageOver, int fixOffset) {
        Loger.i(TAG, "-->onDataRequestDone(), mCurrentNetRequest=" + mCurrentNetRequest + ", mEnablePullLoad=" + mEnablePullLoad + ", isPageOver: " + isPageOver);
        if (mCurrentNetRequest == NET_REQUEST_REFRESH) { // refresh
            mIsMorePageOver = !isRefreshBehaviorMode() && mIsMorePageOver;
            mCurrentNetRequest = -1;
            stopRefresh(); // 完成刷新
            if (isPrevBehaviorMode()) {
                scrollToFixedPos(scrollToValidIdx, fixOffset);
            }
            Loger.d(TAG, "onDataRequestDone, pendingRequest: " + mPendingNetRequest);
            if (mPendingNetRequest == NET_REQUEST_LOADING) { // 刷新完成，执行为完成的加载更多操作
                mPendingNetRequest = -1;
                if (mRefreshListener != null) {
                    // The footer already shows loading, because startLoadMore set it before
                    // queueing, so only the listener is called.
                    mCurrentNetRequest = NET_REQUEST_LOADING;
                    notifyLoadMore();
                }
            }
        } else if (mCurrentNetRequest == NET_REQUEST_LOADING) { // 加载更多
            mCurrentNetRequest = -1;
            mIsMorePageOver = isPageOver;
            stopLoadMore(isPageOver); // 完成加载更多操作
            if (mPendingNetRequest == NET_REQUEST_REFRESH) { // 当加载更多请求完成后需要执行为完成的刷新操作
                mPendingNetRequest = -1;
                if (mRefreshListener != null) {
                    mCurrentNetRequest = NET_REQUEST_REFRESH;
                    notifyRefresh();
                }
            }
        } else {
            Loger.w(TAG, "wrong net request type: " + mCurrentNetRequest + ", or forget to set refresh listener: " + mRefreshListener);
        }
        Loger.i(TAG, "onDataRequestDone(), mCurrentNetRequest=" + mCurrentNetRequest + ", mEnablePullLoad=" + mEnablePullLoad);
    }

    /**
     * Only positive positions move the list. The offset is the header's height plus the extra
     * offset argument; for example, position 20, header height 60 and extra 10 scroll item 20 to
     * an offset of 70.
     */
    private void scrollToFixedPos(int pos, int fixOffset) {
        if (pos > 0 && mContentView != null) {
            int offset = 0;
            if (mHeaderView != null) {
                offset = mHeaderView.getHeight();
            }
            Loger.d(TAG, "pos: " + pos + ", offset: " + offset + ", extraOffset = " + fixOffset);
            mContentView.scrollToItemPosWithOffset(pos, offset + fixOffset);
        }
    }

    public void onDataCompleted() {
        Loger.i(TAG, "-->onDataCompleted(), mEnablePullLoad=" + mEnablePullLoad);
        onDataCompleted(0, false);
    }

    /**
     * Same as the no-argument form, but lets the caller hide the footer instead of showing its
     * finished state.
     */
    public void onDataCompleted(boolean hideFoot) {
        onDataCompleted(0, hideFoot);
    }

    /**
     * Completes the current request as page over, then marks no more pages in refresh mode or no
     * previous pages in previous-page mode, which stops needAutoRefresh. The footer is then hidden
     * or set to finished with hiding.
     */
    public void onDataCompleted(int scrollToValidIdx, boolean hideFoot) {
        Loger.i(TAG, "-->onDataCompleted(), mEnablePullLoad=" + mEnablePullLoad + ", isHideFoot=" + hideFoot);
        onDataRequestDone(scrollToValidIdx, true);
        mIsMorePageOver = isRefreshBehaviorMode() || mIsMorePageOver;
        mIsPrevPageOver = isPrevBehaviorMode() || mIsPrevPageOver;

        if (mFooterView != null) {
            if (hideFoot) {
                mFooterView.onHideFoot();
            } else {
                mFooterView.onLoadFinished(true);
            }
        }
    }

    // 取消自动上拉加载更多状态
    private void cancelAutoScrollLoadMoreState() {
        if (mRunAct != null) {
            UiThreadUtil.removeRunnable(mRunAct);
        }
    }

    private Runnable mRunAct;

    // scroller loadmore之后，延迟更新自动滚动到底部触发机制
    private void delayAutoScrollLoadMoreState() {
        if (mScrollLoadMoreState != SCROLL_AUTO_LOAD_MORE_DISABLE_TMP) {
            return;
        }
        cancelAutoScrollLoadMoreState();
        if (mRunAct == null) {
            mRunAct = () -> {
                mScrollLoadMoreState = SCROLL_AUTO_LOAD_MORE_ENABLE;
            };
        }
        UiThreadUtil.postDelay(mRunAct, RESET_LOAD_MORE_DELAY_TIME);
    }

    /**
     * Starts a load-more and springs back any footer margin left from a drag.
     */
    public void autoLoadMore() {
        startLoadMore();
        resetFooterMargin();
    }

    /**
     * Posts the spring-back only when a margin is showing.
     */
    public void resetFooterMargin() {
        int bottomMargin = getFooterBottomMargin();
        Loger.d(TAG, "footer margin: " + bottomMargin);
        if (bottomMargin > 0) {
            mContentView.post(resetFooterHeightRunnable);
        }
    }

    /**
     * Checked when scrolling stops. The last gesture's travel must be at most the slop, and upward
     * drags are negative, so they pass. With slop 16, a drag up of 200 gives -200 and passes,
     * while a drag down of 30 fails.
     */
    private boolean needAutoLoadMore() {
        return mAutoLoadMore && mFooterView != null && isListViewAtBot()
            && mFooterView.getVisibility() == View.VISIBLE && mFooterView.isCanPullToLoad()
                && mTouchEventDeltaY <= mScaledTouchSlop;
    }

    /**
     * The counterpart at the top: previous-page mode, more previous pages available, and a
     * downward drag of at least the slop. Without an earlier touch the stored -1 always fails
     * this.
     */
    private boolean needAutoRefresh() {
        return mEnablePullRefresh && isPrevBehaviorMode() && !mIsPrevPageOver
            && mHeaderView != null && !isHeaderRefreshing() && isListViewAtTop()
                && mTouchEventDeltaY >= mScaledTouchSlop && mScrollBack != SCROLLBACK_HEADER;
    }

    // 滑动判断是否能够加载更多
    private boolean canScrollLoadMore() {
        // Uses isShown, so the footer and all its ancestors must be visible.
        return mAutoLoadMore && mTouchEventDeltaY <= mScaledTouchSlop
            && mFooterView != null && mFooterView.isShown() && mFooterView.isCanPullToLoad();
    }

    public void setOnRefreshListener(IPullToRefreshView.IRefreshListener refreshListener) {
        this.mRefreshListener = refreshListener;
    }

    /**
     * Negative limits are ignored, so the previous limit stays.
     */
    void setAutoHideFooterLimit(int limit) {
        if (limit >= 0) {
            mHideFooterLimit = limit;
        }
    }

    /**
     * Adjusts the footer only when hiding for few items is on and the footer is not force-hidden.
     */
    protected void onAdapterDataChanged(int itemCnt) {
        if (!mForceHideFoot && mHideFooterForFewItem) {
            adjustFooterViewForItemCnt(itemCnt);
        }
    }

    /**
     * Applies at once using the data item count, so clearing the flag shows the footer again when
     * the count allows it.
     */
    void setForceHideFoot(boolean hideFootFlag) {
        mForceHideFoot = hideFootFlag;
        int totalItemCount = mContentView.getDataItemCount();
        adjustFooterViewForItemCnt(totalItemCount);
    }

    /**
     * With the default limit 6, six items hide the footer and seven show it. The footer's state is
     * then refreshed from mIsMorePageOver.
     */
    private void adjustFooterViewForItemCnt(int totalItemCount) {
        Loger.d(TAG, "-->setItemCount(), totalItemCount=" + totalItemCount + ", mHideFooterForFewItem=" + mHideFooterForFewItem + ", mHidFooterLimit: " + mHideFooterLimit);
        if (mFooterView != null) {
            if (!mForceHideFoot && (!mHideFooterForFewItem || totalItemCount > mHideFooterLimit)) {
                mFooterView.updateFooterState(mIsMorePageOver);
            } else {
                mFooterView.onHideFoot();
            }
        }
    }
    
    /**
     * Returns null when no placeholder was requested or after resetHeaderPlaceHolderView.
     */
    RelativeLayout getHeaderPlaceHolderView() {
        return mHeaderPlaceHolder;
    }

    /**
     * Only drops the reference; isListAtTopWithFstView then compares against the header itself.
     */
    void resetHeaderPlaceHolderView() {
        mHeaderPlaceHolder = null;
    }

    int getHeaderViewStyle() {
        return mHeaderStyle;
    }

    /**
     * Returns 0 without a header.
     */
    public int getHeaderViewMaxHeight() {
        return mHeaderView == null ? 0 : mHeaderView.getHeaderViewHeight();
    }

    /**
     * headerLimit is not recomputed here and keeps the value from addHeaderView.
     */
    public void setHeaderViewMaxHeight(int maxHeight) {
        if (mHeaderView != null) {
            mHeaderView.setHeaderViewHeight(maxHeight);
        }
    }

    public void computeScroll() {
    }

    @Override
    public void run() {
        if (mScroller == null || mContentView == null) {
            return ;
        }
        mContentView.removeCallbacks(this);

        boolean inited = mScroller.computeScrollOffset();
        // The last frame is the one where computeScrollOffset reports no more work or the Scroller
        // has finished; that Y is still applied before mScrollBack is cleared.
        boolean anomaly = !inited || mScroller.isFinished();
        int geY = mScroller.getCurrY();
        if (mScrollBack == SCROLLBACK_HEADER && mHeaderView != null) {
            Loger.d(TAG, "header visibleH " + mHeaderView.getVisibleHeight() + ", scroller Y : " + geY + ", state " + mHeaderView.getmState());
            mHeaderView.setVisibleHeight(geY);
        } else if (mScrollBack == SCROLLBACK_FOOTER && mFooterView != null) {
            setFooterBottomMargin(geY);
        }
        if (anomaly) {
            if (mScrollBack == SCROLLBACK_HEADER && mHeaderView != null) {
                if (!mHeaderView.isRefreshing() && !mHeaderView.isSwipingToRefresh()) {
                    // 完成header的刷新动画
                    if (mHeaderView.isReleaseToRefresh()) {
                        startRefresh();
                    } else if (mHeaderView.isStateDefault()) {
                        checkAndSwitchBehavior();
                    }
                } else {
                    mHeaderView.onScrollBackTipsShown();
                }
                Loger.d(TAG, "scrollerY: " + geY);
            }
            mScrollBack = SCROLLBACK_NONE;
        } else {
            // 继续完成动画
            mContentView.postInvalidate();
            mContentView.post(this);
        }
    }

    void setNestedScrollListener(INestedScrollInfoSupplier info) {
        mNestedScrollListener = info;
    }

    /**
     * Turning refresh off removes the placeholder and the header and drops the header; turning it
     * on again re-adds only the header, through addHeaderView.
     */
    void setEnableRefresh(boolean enableRefresh) {
        mEnablePullRefresh = enableRefresh;
        if (mContentView == null) {
            return;
        }
        if (!mEnablePullRefresh && mHeaderView != null) { // 如果关闭刷新，则将之前的headerview移除掉
            if (mHeaderPlaceHolder != null) {
                mContentView.removeHeader(mHeaderPlaceHolder);
            }
            mContentView.removeHeader(mHeaderView);
            clearAutoRefreshAnim();
            mHeaderView = null;
        } else if (mEnablePullRefresh && mHeaderView == null) {
            addHeaderView();
        }
    }

    /**
     * Turning load-more off removes and drops the footer; turning it on again builds a footer
     * without XML attributes.
     */
    void setEnablePullLoad(boolean enablePullLoad) {
        mEnablePullLoad = enablePullLoad;
        if (mContentView == null) {
            return;
        }

        if (!mEnablePullLoad && mFooterView != null) {
            mContentView.removeFooter(mFooterView);
            mFooterView = null;
        } else if (mEnablePullLoad && mFooterView == null) {
            addFooterView(mContext, null);
        }
    }

    void setTipsAnimationListener(IPullToRefreshView.IRefreshTipsListener listener) {
        mTipsAnimationListener = listener;
    }

    /**
     * Collapses the header over the given duration when tips are enabled; a header still in
     * release-to-refresh is kept open by resetHeaderHeight.
     */
    void refreshTipsViewStartDismiss(int duration) {
        Loger.i(TAG, "refreshTipsViewStartDismiss, animDuration: " + duration + ", mShowRefreshTips: " + mShowRefreshTips);
        if (mShowRefreshTips) {
            resetHeaderHeight(false, duration);
        }
    }

    void setFooterEnableState(boolean enableLoadMore) {
        if (mFooterView != null) {
            mFooterView.setFooterEnableState(enableLoadMore);
        }
    }

    void setFooterViewHeight(int newHeight) {
        if (mFooterView != null) {
            mFooterView.setFooterViewHeight(newHeight);
        }
    }

    /**
     * Re-enables scroll-triggered load-more if a pending timer had been cancelled by detaching;
     * the DISABLE state is left as it is.
     */
    void onAttachedToWindow() {
        if (mScrollLoadMoreState == SCROLL_AUTO_LOAD_MORE_DISABLE_TMP) {
            mScrollLoadMoreState = SCROLL_AUTO_LOAD_MORE_ENABLE;
        }
    }

    /**
     * Stops every posted or running task: scroll-back frames, the delayed refresh, the
     * auto-refresh animation and the load-more re-enable timer.
     */
    void onDetachedFromWindow() {
        if (mContentView != null) {
            mContentView.removeCallbacks(this);
        }
        if (mScroller != null && !mScroller.isFinished()) {
            mScroller.abortAnimation();
        }
        cancelRefreshAct();
        cancelAutoRefreshAnim();
        cancelAutoScrollLoadMoreState();
    }

    // 判断头刷新是否处于默认状态
    public boolean isRefreshIdle() {
        // Without a header, refresh counts as idle.
        return mHeaderView == null || mHeaderView.isStateDefault();
    }

    public boolean isFooterIdle() {
        return mFooterView == null || !mFooterView.isLoading();
    }

    // 头刷新控件的下拉高度限制
    public int getHeaderLimit() {
        return headerLimit;
    }

    private boolean isRefreshBehaviorMode() {
        // Only the values 0 and 1 are recognized; any other mode matches neither check.
        return mBehaviorMode == 0;
    }

    private boolean isPrevBehaviorMode() {
        return mBehaviorMode == 1;
    }

    private boolean isHeaderRefreshing() {
        return mHeaderView != null && mHeaderView.isRefreshing();
    }

    private boolean isFooterCanPullLoad() {
        return mFooterView != null && mFooterView.isCanPullToLoad();
    }

    private boolean isFooterLoading() {
        return mFooterView != null && mFooterView.isLoading();
    }

    private boolean isFooterReady() {
        return mFooterView != null && mFooterView.isReady();
    }

    private int getFooterBottomMargin() {
        return mFooterView != null ? mFooterView.getBottomMargin() : 0;
    }

    private void setFooterBottomMargin(int margin) {
        if (mFooterView != null) {
            mFooterView.setBottomMargin(margin);
        }
    }

    /**
     * Used only in log output; -1 stands for no footer.
     */
    private int getFooterState() {
        return mFooterView != null ? mFooterView.getState() : -1;
    }

    // 复写监听scrollview的事件
    private final RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {

        // Fires only for a downward scroll that reaches the bottom while in the ENABLE state.
        // Switching to DISABLE_TMP stops the repeated onScrolled calls of the same fling from
        // loading again until the delayed task restores ENABLE.
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (mScrollLoadMoreState == SCROLL_AUTO_LOAD_MORE_ENABLE
                    && !recyclerView.canScrollVertically(1) && dy > 0
                    && canScrollLoadMore()) { // 滑动到了底部
                autoLoadMore();
                mScrollLoadMoreState = SCROLL_AUTO_LOAD_MORE_DISABLE_TMP;
                delayAutoScrollLoadMoreState(); // 晚点恢复mScrollLoadMoreState的状态
            }
        }

        // When scrolling stops, load-more at the bottom takes precedence; the previous-page load
        // at the top is tried only when load-more does not qualify.
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            Loger.d(TAG, "lastVisiblePos: " + findLastVisibilePosition() + ", fstVisiblePos: " + findFirstVisiblePosition() + ", mAutoLoadMore: "
                    + mAutoLoadMore + ", scrollState: " + newState + ", isCanPullToLoad: " + isFooterCanPullLoad() + ", isAtListBot: " + isListViewAtBot()
                    + ", mTouchEventDeltaY: " + mTouchEventDeltaY + ", scaledTouchSlop: " + mScaledTouchSlop);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                if (needAutoLoadMore()) { // 底部自动加载更多
                    autoLoadMore();
                } else if (needAutoRefresh()) {
                    startRefresh();
                }
            }
        }
    };
}
