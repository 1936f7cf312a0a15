/*
 * Provides the right-edge footer for a horizontal list, mirroring the left header. It inflates a
 * layout that holds a clickable content area and a progress bar, and keeps a loading flag.
 * onLoading shows the bar and sets the flag, and stopLoading hides it and clears it. Clicks on the
 * content area go to the listener installed with setmClickListener.
 */
package com.tencent.qqsports.recycler.pulltorefresh.pullloadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.tencent.qqsports.recycler.R;

/**
 * Description: 水平滑动的右边footer view
 */
public class HorizRightFooterView extends RelativeLayout {
    private static final int HORRIZ_PADDING = 8;
    private static final int STATE_NORMAL = 0;
    private static final int STATE_LOADING = 2;
    /**
     * Only STATE_NORMAL and STATE_LOADING are ever assigned, so isLoading reduces to a flag that
     * onLoading sets and stopLoading clears.
     */
    private int mState = STATE_NORMAL;
    private View mContentView;
    private ProgressBar mProgressBar;
    private OnRightFooterClickListener mClickListener;

    public HorizRightFooterView(Context context) {
        this(context, null);
    }

    public HorizRightFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizRightFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.horiz_recycler_right_footer_layout, this, true);
        mContentView = findViewById(R.id.content_root);
        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
        // Raw pixels, so the footer has 8 px of horizontal padding regardless of screen density.
        setPadding(HORRIZ_PADDING, 0, HORRIZ_PADDING, 0);
        mContentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null) {
                    // Passes the inner content view, not this footer, and does nothing until a
                    // listener has been set.
                    mClickListener.onRightFooterClick(mContentView);
                }
            }
        });
    }

    public boolean isLoading() {
        return mState == STATE_LOADING;
    }

    public void onLoading() {
        mProgressBar.setVisibility(VISIBLE);
        mState = STATE_LOADING;
    }

    public void stopLoading(boolean isOver) {
        mProgressBar.setVisibility(GONE);
        mState = STATE_NORMAL;
    }

    /**
     * Passing null turns off click forwarding, because the click handler checks for null first.
     */
    public void setmClickListener(OnRightFooterClickListener listener) {
        this.mClickListener = listener;
    }

    public interface OnRightFooterClickListener {
        void onRightFooterClick(View contentView);
    }


}
