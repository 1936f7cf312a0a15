/*
 * Provides a header that shows a progress indicator while earlier items are being loaded. It has
 * three states, and the indicator is visible only in the refreshing state. setState changes
 * visibility only when the state actually changes. stopRefreshing chooses between normal and the
 * "no more" state, and isCanRefresh is true only in normal. getViewHeight reports a height built
 * from the progress size plus its top and bottom margins.
 */
package com.tencent.qqsports.recycler.pulltorefresh.pullloadmore;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.tencent.qqsports.recycler.R;

public class PullLoadMoreHeader extends RelativeLayout {
    private static final int NORMAL_STATE = 0;
    private static final int REFRESH_STATE = 1;
    private static final int REFRESH_OVER_STATE = 2;
    private int mState = NORMAL_STATE;
    /**
     * Kept at 50 px only if getResources returns null. Otherwise initView replaces it, so with a
     * 30 px progress and 10 px margins it becomes 30 + 2×10 = 50.
     */
    private int mHeight = 50;
    private View mProgressBar;
    private RelativeLayout mContainer;

    public PullLoadMoreHeader(Context context) {
        this(context, null);
    }

    public PullLoadMoreHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, R.layout.load_more_progress_layout);
    }

    /**
     * 设置当前状态
     */
    private void setState(int state) {
        // Setting the current state again does nothing, so visibility is only changed on a real
        // transition.
        if (mState != state) {
            switch (state) {
                case NORMAL_STATE:
                    mProgressBar.setVisibility(GONE);
                    break;
                case REFRESH_STATE:
                    mProgressBar.setVisibility(VISIBLE);
                    break;
                case REFRESH_OVER_STATE:
                    mProgressBar.setVisibility(GONE);
                    break;
                default:
                    break;
            }
            mState = state;
        }
    }

    //讲头部保持在收回去的状态
    private void initView(Context context, int layoutId) {
        // Inflating with attachToRoot true returns the root passed in, so mContainer is this view
        // itself and the cast holds because this class is a RelativeLayout.
        mContainer = (RelativeLayout) LayoutInflater.from(context).inflate(layoutId, this, true);
        mProgressBar = mContainer.findViewById(R.id.section_list_footer_progressbar);
        // mState already starts at NORMAL_STATE, so this call is a no-op and the progress bar
        // keeps the visibility given in the layout.
        setState(NORMAL_STATE);
        Resources resources = context.getResources();
        if (resources != null) {
            mHeight = resources.getDimensionPixelSize(R.dimen.pull_to_load_more_progress_size);
            // 高度为progress的高度加上上下的margin的高度
            mHeight += resources.getDimensionPixelSize(R.dimen.pull_load_more_prev_margin) * 2;
        }
    }

    /**
     * 是否正在刷新
     */
    public boolean isRefreshing() {
        return mState == REFRESH_STATE;
    }

    public boolean isCanRefresh() {
        return mState == NORMAL_STATE;
    }

    public void onRefresh() {
        setState(REFRESH_STATE);
    }

    /**
     * 刷新结束
     */
    public void stopRefreshing(boolean isOver) {
        // Passing true moves to REFRESH_OVER_STATE, after which isCanRefresh returns false until
        // stopRefreshing(false) brings the header back to normal.
        setState(isOver ? REFRESH_OVER_STATE : NORMAL_STATE);
    }

    public int getViewHeight() {
        return mHeight;
    }
}
