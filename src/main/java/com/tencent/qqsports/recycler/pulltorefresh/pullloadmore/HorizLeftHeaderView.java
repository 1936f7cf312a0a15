/*
 * Provides the left-edge header for a horizontal list. It inflates a layout that holds a clickable
 * content area and a progress bar, and keeps a two-value state that isRefreshing reports.
 * onRefresh shows the progress bar and enters the refreshing state, and stopRefreshing hides it
 * and goes back to normal. Clicks on the content area go to mClickListener whenever that field is
 * non-null.
 */
package com.tencent.qqsports.recycler.pulltorefresh.pullloadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.tencent.qqsports.recycler.R;

public class HorizLeftHeaderView extends RelativeLayout {

    private static final int HORRIZ_PADDING = 8;
    private static final int STATE_NORMAL = 0;
    private static final int STATE_REFRESHING = 2;
    /**
     * Only STATE_NORMAL and STATE_REFRESHING are ever assigned, so isRefreshing is just a flag
     * that onRefresh sets and stopRefreshing clears.
     */
    private int mState = STATE_NORMAL;
    private View mContentView;
    private ProgressBar mProgressBar;
    private OnLeftHeaderClickListener mClickListener;

    public HorizLeftHeaderView(Context context) {
        this(context, null);
    }

    public HorizLeftHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizLeftHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.horiz_recycler_left_header_layout, this, true);
        mContentView = findViewById(R.id.content_root);
        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
        // setPadding takes raw pixels, so this is 8 px on the left and right, not 8 dp.
        setPadding(HORRIZ_PADDING, 0, HORRIZ_PADDING, 0);
        mContentView.setOnClickListener((v) -> {
            if (mClickListener != null) {
                // The listener receives the inner content view rather than this header, the same
                // view that was clicked.
                mClickListener.onLeftHeaderClick(mContentView);
            }
        });
    }

    public boolean isRefreshing() {
        return mState == STATE_REFRESHING;
    }

    public void onRefresh() {
        mProgressBar.setVisibility(VISIBLE);
        mState = STATE_REFRESHING;
    }

    public void stopRefreshing(boolean isOver) {
        mProgressBar.setVisibility(GONE);
        mState = STATE_NORMAL;
    }

    public interface OnLeftHeaderClickListener {
        void onLeftHeaderClick(View contentView);
    }
}
