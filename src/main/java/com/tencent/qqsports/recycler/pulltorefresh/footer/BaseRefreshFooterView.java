/*
 * Base footer for a pull-to-load list. It keeps one footer state, and every change goes through
 * setFooterState, which calls a per-state hook that subclasses override to redraw. The constructor
 * that takes attributes inflates the subclass layout into a single child and then loads the tip
 * strings; subclasses supply the layout, the view lookup and the pull threshold. Callers feed the
 * pull distance to setBottomMargin, which flips between pull-to-load and ready, and then call
 * onLoading and onLoadFinished around a load. Theme changes go through a similar switch into
 * overridable hooks.
 */
package com.tencent.qqsports.recycler.pulltorefresh.footer;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tencent.qqsports.common.util.ViewUtils;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.recycler.R;

public abstract class BaseRefreshFooterView extends LinearLayout implements View.OnClickListener, IPullRefreshFooter {
    private static final String TAG = "BaseRefreshFooterView";
    private IPullRefreshFooter.OnFooterClickListener mFooterListener;
    protected View mContentView;
    protected String mFooterTipsNoMoreData = null;
    protected String mFooterTipsClickToLoad = null;
    protected String mFooterTipsReleaseToLoad = null;
    /**
     * Starts as pull-to-load without running applyPullToLoadState, and setFooterState ignores a
     * repeat of the current value, so this state's hook first runs only after the state has moved
     * away and come back.
     */
    private int mState = FOOTER_STATE_PULL_TO_LOAD; //default is footer load button state.
    /**
     * Defaults to 0, so applyUiThemeMode(0) before any other mode changes nothing and runs no
     * theme hook.
     */
    private int mThemeMode;

    public BaseRefreshFooterView(Context context) {
        super(context);
    }

    public BaseRefreshFooterView(Context context, AttributeSet attrs) {
        super(context, null);
        // Views must be inflated and looked up before initAttrs, because a subclass's initAttrs
        // may write to those views.
        inflatedViews(context);
        initAttrs(context, attrs);
    }

    protected void initAttrs(Context context, AttributeSet attrs){
        Resources res = getResources();
        mFooterTipsNoMoreData = res.getString(R.string.pull_to_refresh_no_more_data_warning);
        mFooterTipsClickToLoad = res.getString(R.string.pull_to_refresh_list_footer_hint_normal);
        mFooterTipsReleaseToLoad = res.getString(R.string.pull_to_refresh_list_footer_hint_ready);
    }
    
    protected abstract int getLayoutResId();
    
    protected abstract void initView(Context context, View contentView);
    
    private void inflatedViews(Context context) {
        // Inflated with attachToRoot false and then added with explicit sizes, so addView gives
        // the child fresh LinearLayout params; these are margin params, so the cast in
        // getBottomMargin holds. Every margin and height call later targets this child, not the
        // footer itself.
        mContentView = LayoutInflater.from(context).inflate(getLayoutResId(), this, false);
        mContentView.setOnClickListener(this);
        addView(mContentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // initView runs inside the superclass constructor, before the subclass constructor body.
        initView(context, mContentView);
    }

    /**
     * Stores three of the four strings. New text shows the next time a state hook that uses it
     * runs.
     */
    @Override
    public void setCustomTipsText(String clickToLoad, String releaseToLoad, String noMoreData, String loading) {
        mFooterTipsNoMoreData = noMoreData;
        mFooterTipsClickToLoad = clickToLoad;
        mFooterTipsReleaseToLoad = releaseToLoad;
    }

    @Override
    public void onClick(View v) {
        // Only clicks on the inflated content view are forwarded, and whether that view has this
        // listener depends on the state hooks.
        if (v == mContentView) {
            if (mFooterListener != null) {
                mFooterListener.onFooterClick(v);
            }
        }
    }

    @Override
    public void setFooterListener(IPullRefreshFooter.OnFooterClickListener footerListener){
        this.mFooterListener = footerListener;
    }

    @Override
    public void setFooterViewHeight(int height) {
        ViewUtils.setViewHeight(mContentView, height);
    }

    @Override
    public void setBottomMargin(int bottomMargin) {
        Loger.d(TAG, "setBottomMargin: " + bottomMargin);
        // Negative margins are ignored entirely, which leaves both the margin and the state
        // unchanged.
        if (bottomMargin >= 0) {
            ViewUtils.setViewBottomMargin(mContentView, bottomMargin);
            int botMarginThreshold = getBotMarginThreshold();
            // Only the pull-to-load and ready states toggle here, so loading, hidden and tips
            // states stay put while the margin changes. With a threshold of 50, a margin of 60
            // moves pull-to-load to ready, and dropping to 40 moves it back.
            if (mState == FOOTER_STATE_PULL_TO_LOAD && bottomMargin >= botMarginThreshold) {
                setFooterState(FOOTER_STATE_READY); // footer is ready to load
            } else if (mState == FOOTER_STATE_READY && bottomMargin < botMarginThreshold) {
                setFooterState(FOOTER_STATE_PULL_TO_LOAD); // pull to load
            }
        }
    }

    @Override
    public int getBottomMargin() {
        MarginLayoutParams lp = (MarginLayoutParams) mContentView.getLayoutParams();
        // A null params object yields 0.
        return lp != null ? lp.bottomMargin : 0;
    }

    @Override
    public int getState() {
        return mState;
    }

    /**
     * Runs the hook for the new state before storing it, so a hook that reads getState still sees
     * the old state. Values outside the known cases run no hook but are still stored.
     */
    public void setFooterState(int state) {
        Loger.d(TAG, "setFooterState, state: " + mState + ", new state=" + state);
        if (mState == state) {
            return;
        }
        switch (state) {
            case FOOTER_STATE_PULL_TO_LOAD:
                applyPullToLoadState();
                break;
            case FOOTER_STATE_PURE_TIPS:
                applyPureTipState();
                break;
            case FOOTER_STATE_HIDE:
                applyHideState();
                break;
            case FOOTER_STATE_READY:
                applyLoadReadyState();
                break;
            case FOOTER_STATE_LOADING:
                applyLoadingState();
                break;
            default:
                break;
        }
        mState = state;
    }

    protected void applyLoadingState() {
    }

    protected void applyLoadReadyState() {
    }

    protected void applyHideState() {
    }

    protected void applyPureTipState() {
    }

    protected void applyPullToLoadState() {
    }


    @Override
    public void onLoading() {
        setFooterState(FOOTER_STATE_LOADING);
    }

    @Override
    public void onLoadFinished(boolean allDataLoaded) {
        Loger.d(TAG, "onLoadFinised(), state=" + mState + ", isPageOver=" + allDataLoaded);
        // A hidden footer stays hidden and keeps its margin. Otherwise the pulled margin is reset
        // to 0, and the state becomes tips if all data is loaded, or pull-to-load if not.
        if (mState != FOOTER_STATE_HIDE) {
            ViewUtils.setViewBottomMargin(mContentView, 0);
            updateFooterState(allDataLoaded);
        }
    }

    @Override
    public void updateFooterState(boolean allDataLoaded) {
        setFooterState(allDataLoaded ? FOOTER_STATE_PURE_TIPS : FOOTER_STATE_PULL_TO_LOAD);
    }

    @Override
    public void onHideFoot() {
        setFooterState(FOOTER_STATE_HIDE);
    }

    @Override
    public void setFooterEnableState(boolean enableLoadMore) {
        Loger.d(TAG, "-->setFooterEnableState(), enable=" + enableLoadMore);
        if (enableLoadMore) {
            // Enabling only revives a hidden or tips footer; the loading and ready states are left
            // as they are.
            if (mState == FOOTER_STATE_HIDE || mState == FOOTER_STATE_PURE_TIPS) {
                setFooterState(FOOTER_STATE_PULL_TO_LOAD);
            }
        } else {
            setFooterState(FOOTER_STATE_HIDE);
        }
    }

    @Override
    public boolean isReady() {
        return mState == FOOTER_STATE_READY;
    }

    @Override
    public boolean isLoading() {
        return mState == FOOTER_STATE_LOADING;
    }

    @Override
    public boolean isCanPullToLoad() {
        Loger.d(TAG, "isCanPullToLoad, currentState: " + mState);
        return mState == FOOTER_STATE_READY || mState == FOOTER_STATE_PULL_TO_LOAD;
    }

    /**
     * Bottom margin, in the units passed to setBottomMargin, at which pull-to-load becomes ready.
     */
    protected abstract int getBotMarginThreshold();

    // ui themes relative
    @Override
    public final int getThemeMode() {
        return mThemeMode;
    }

    @Override
    public void applyUiThemeMode(int themeMode) {
        Loger.d(TAG, "old theme mode: " + mThemeMode + ", new theme: " + themeMode);
        // Repeating the current mode does nothing. Any value other than 1 or 2 runs the day hook
        // and is stored as given.
        if (mThemeMode != themeMode) {
            // 1: night theme, 2: world cup theme, others: day theme
            switch (themeMode) {
                case 1:
                    applyNightTheme();
                    break;
                case 2:
                    applyWorldCupTheme();
                    break;
                default:
                    applyDayTheme();
                    break;
            }
            mThemeMode = themeMode;
        }
    }

    protected void applyDayTheme() {
    }

    protected void applyNightTheme() {}

    protected void applyWorldCupTheme() {}
}
