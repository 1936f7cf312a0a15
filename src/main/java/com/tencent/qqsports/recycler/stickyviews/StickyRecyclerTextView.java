/*
 * Sticky overlay that shows String group data as a title, for whichever item view type is set
 * through setStickyViewType. The layout is inflated and the title view is looked up during
 * construction.
 */
package com.tencent.qqsports.recycler.stickyviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.tencent.qqsports.recycler.R;

public class StickyRecyclerTextView extends BaseRecyclerStickyViewEx {
    private TextView mTvDesc;
    /**
     * Stays -1 until set, so no adapter item counts as a header before then.
     */
    private int mStickyViewType = -1;

    public StickyRecyclerTextView(Context context) {
        super(context);
    }

    public StickyRecyclerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickyRecyclerTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    protected int getStickyViewLayoutResId() {
        return R.layout.sticky_txt_view_layout;
    }

    protected void initView(Context context) {
        // Called from the base constructor after the layout is inflated, so the title view already
        // exists.
        mTvDesc = findViewById(R.id.grp_title);
    }

    protected void updateStickyView(Object headerData) {
        // Any data that is not a String leaves the previous title unchanged.
        if (headerData instanceof String) {
            mTvDesc.setText((String)headerData);
        }
    }

    public int getStickyViewType() {
        return mStickyViewType;
    }

    public void setStickyViewType(int type) {
        mStickyViewType = type;
    }
}
