/*
 * Specializes the base refresh footer with its own layout. The progress bar is visible only in the
 * loading state, and in every other state it is made INVISIBLE, so the footer keeps its height. It
 * reports a zero height limit and zero bottom-margin threshold and returns false from
 * isCanPullToLoad.
 */
package com.tencent.qqsports.recycler.pulltorefresh.pullloadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.recycler.R;
import com.tencent.qqsports.recycler.pulltorefresh.footer.BaseRefreshFooterView;

/**
 * Description: 下拉加载更多的footer，但状态为pull to load时隐藏loading进度，但保持高度
 */
public class PullLoadMoreHiddenFooter extends BaseRefreshFooterView {
    private static final String TAG = "PullLoadMoreHiddenFooter";
    private View mProgressBar;

    public PullLoadMoreHiddenFooter(Context context) {
        this(context, null);
    }

    public PullLoadMoreHiddenFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.pull_load_more_hidden_footer;
    }

    @Override
    protected void initView(Context context, View layoutView) {
        // mProgressBar is assigned only here, and every apply*State method dereferences it.
        mProgressBar = layoutView.findViewById(R.id.footer_progressbar);
    }

    @Override
    protected void applyPullToLoadState() {
        Loger.d(TAG, "applyPullToLoadState");
        // INVISIBLE rather than GONE keeps the bar's space, so the footer height stays the same
        // between the pull-to-load and loading states.
        mProgressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void applyLoadingState() {
        Loger.d(TAG, "applyLoadingState");
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected void applyHideState() {
        Loger.d(TAG, "applyHideState");
        // The hide state also uses INVISIBLE, so even hidden, the footer takes up its full layout
        // height.
        mProgressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void applyPureTipState() {
        Loger.d(TAG, "applyPureTipState");
        mProgressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public int getFooterViewHeightLimit() {
        return 0;
    }

    @Override
    protected int getBotMarginThreshold() {
        return 0;
    }

    @Override
    public boolean isCanPullToLoad() {
        return false;
    }
}
