/*
 * Pull-to-refresh header that wraps an inflated container and uses the container's layout height
 * as the header's visible height, starting at 0. Callers drive it with setVisibleHeight while the
 * list is pulled and with setState as the refresh moves through normal, ready, refreshing and
 * finished. setState swaps the hint text and toggles the hint and loading views. setHint replaces
 * hint strings and re-renders the current state.
 */
package com.tencent.ilive.litelivelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 下拉刷新头部
 */
public class LiteLiveListViewHeader extends FrameLayout {

    private TextView mHintTextView;
    private View mLoadingView;
    private CharSequence mHintNormal;
    private CharSequence mHintReady;
    private CharSequence mHintLoading;
    // header view content, its height is the visible height of the header
    private FrameLayout mContainer;
    /**
     * Starts at STATE_NORMAL, so an initial setState(STATE_NORMAL) returns early and leaves the
     * inflated layout's own visibilities untouched.
     */
    private int mState = STATE_NORMAL;

    public final static int STATE_NORMAL = 0;
    public final static int STATE_READY = 1;
    public final static int STATE_REFRESHING = 2;
    public final static int STATE_FINISH = 3;

    public LiteLiveListViewHeader(Context context) {
        super(context);
        initView(context);
    }

    public LiteLiveListViewHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // 初始情况，设置下拉刷新view高度为0
        LayoutParams lp = new LayoutParams(
                LayoutParams.MATCH_PARENT, 0);
        // The inflated view gets no parent parameters; addView applies lp, whose height of 0 keeps
        // the header collapsed until setVisibleHeight grows it.
        mContainer = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.layout_litelive_listview_header, null);
        addView(mContainer, lp);

        // These lookups search this frame's children, so they only find the views after mContainer
        // has been added above.
        mHintTextView = (TextView)findViewById(R.id.xlistview_header_hint_textview);
        mLoadingView = findViewById(R.id.loading_ani);
        mHintNormal = getResources().getText(R.string.xlistview_header_hint_normal);
        mHintReady = getResources().getText(R.string.xlistview_header_hint_ready);
        mHintLoading = getResources().getText(R.string.xlistview_header_hint_loading);
    }

    /**
     * A null argument keeps the existing text for that state.
     */
    public void setHint(CharSequence normal, CharSequence ready, CharSequence loading) {
        if (normal != null) {
            mHintNormal = normal;
        }
        if (ready != null) {
            mHintReady = ready;
        }
        if (loading != null) {
            mHintLoading = loading;
        }
        updateText();
    }

    /**
     * The finished text is a fixed string that setHint cannot change; refreshing hides the hint
     * instead of showing the loading text.
     */
    void updateText() {
        if (mState == STATE_NORMAL) {
            mHintTextView.setText(mHintNormal);
        } else if(mState == STATE_READY) {
            mHintTextView.setText(mHintReady);
        } else if (mState == STATE_REFRESHING){
            mHintTextView.setVisibility(INVISIBLE);
            mHintTextView.setText(mHintLoading);
        }  else if (mState == STATE_FINISH) {
            mHintTextView.setText("刷新完成");
        }
    }

    public void setState(int state) {
        if (state == mState) return ;

        // For the four known states the switch below sets the final hint visibility; only other
        // values keep this one.
        if (state == STATE_REFRESHING) {    // 显示进度
            mHintTextView.setVisibility(INVISIBLE);
        } else {
            mHintTextView.setVisibility(VISIBLE);
        }

        switch (state) {
            case STATE_NORMAL:
                mHintTextView.setText(mHintNormal);
                mHintTextView.setVisibility(INVISIBLE);
                mLoadingView.setVisibility(GONE);
                break;
            case STATE_READY:
                if (mState != STATE_READY) {
                    mHintTextView.setText(mHintReady);
                    mHintTextView.setVisibility(VISIBLE);
                    mLoadingView.setVisibility(GONE);
                }
                break;
            case STATE_REFRESHING:
                mHintTextView.setVisibility(GONE);
                mLoadingView.setVisibility(VISIBLE);
                break;
            case STATE_FINISH:
                mHintTextView.setText("刷新完成");
                mHintTextView.setVisibility(VISIBLE);
                mLoadingView.setVisibility(GONE);
                break;
            default:
        }

        // Unknown values are stored too, after which updateText changes nothing.
        mState = state;
    }

    public void setVisibleHeight(int height) {
        // Negative drags clamp to 0, so -15 collapses the header instead of producing an invalid
        // layout height.
        if (height < 0) height = 0;
        ViewGroup.LayoutParams lp = mContainer.getLayoutParams();
        lp.height = height;
        mContainer.setLayoutParams(lp);
    }

    public int getVisibleHeight() {
        // Reads the laid-out height, so right after setVisibleHeight it can return the old value
        // until the next layout pass.
        return mContainer.getHeight();
    }

    public void setTimeContainerVisible(boolean show) {

    }
}
