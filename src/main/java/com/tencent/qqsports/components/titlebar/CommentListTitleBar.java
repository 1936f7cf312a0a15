/*
 * A title bar for the comment list that inflates its own custom layout lazily and routes clicks
 * from it to one ICommentListTitleClickListener. setListTitle or showBackBtn inflates the layout
 * on first use, while setShowSwitchBtn, updateSwitchBtn and hideBackBtn only act on views that are
 * already found. Back and filter clicks go to the listener and any other click falls through to
 * the base TitleBar handler. The embedded CommentSwitchView reports hot and time-order clicks back
 * here, and this bar passes them on to the same listener.
 */
package com.tencent.qqsports.components.titlebar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qqsports.common.util.ViewUtils;
import com.tencent.qqsports.components.R;

/**
 * 评论详情页的标题栏
 */

public class CommentListTitleBar extends TitleBar implements View.OnClickListener,
        CommentSwitchView.IBbsSwitchViewClickListener {

    public static final int COMMENT_WRAPPER_FILTER_BTN_CLICK = 1;
    public static final int COMMENT_WRAPPER_HOT_BTN_CLICK = 2;
    public static final int COMMENT_WRAPPER_TIMER_BTN_CLICK = 3;

    private ImageView mFilterIconView;
    private CommentSwitchView mCommentSwitchView;
    private ImageView mBackBtn;
    private TextView mListTitleView;
    private boolean mShowFilterView = false;
    private ICommentListTitleClickListener mListTitleClickListener;

    public CommentListTitleBar(Context mContext) {
        this(mContext, null);
    }

    public CommentListTitleBar(Context mContext, AttributeSet attrs) {
        this(mContext, attrs, 0);
    }

    public CommentListTitleBar(Context mContext, AttributeSet attrs, int defStyleAttr) {
        super(mContext, attrs, defStyleAttr);
    }

    /**
     * Called by setListTitle and showBackBtn while their view is still null. It wires the title
     * area and back button to onClick and registers this bar as the switch view's listener.
     */
    public void addCustomerView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View titleLayout = inflater.inflate(R.layout.comment_list_titlebar, this, false);
        setCustomView(titleLayout);

        View listTitleLinerLayout = findViewById(R.id.rl_list_title_layout);
        mListTitleView = findViewById(R.id.list_title);
        mBackBtn = findViewById(R.id.comment_back_btn);
        mFilterIconView = findViewById(R.id.img_filtration);
        mCommentSwitchView = findViewById(R.id.bbs_switch_view);
        listTitleLinerLayout.setOnClickListener(this);
        mBackBtn.setOnClickListener(this);
        mCommentSwitchView.setBbsSwitchViewClickListener(this);
        updateCustomViewWidth(0);
        setShowDivider(false);
        removeHomeAction();
    }

    public void setListTitle(String listTitle) {
        if (mListTitleView == null) {
            addCustomerView();
        }
        if (mListTitleView != null) {
            mListTitleView.setText(listTitle);
        }
    }

    /**
     * Does nothing before the layout is inflated. mShowFilterView is only updated when the filter
     * icon exists, and it later decides whether a title-area click reaches onFilterIconClick.
     */
    public void setShowSwitchBtn(boolean showFilterView, boolean showSwitchView) {
        if (mFilterIconView != null) {
            mShowFilterView = showFilterView;
            mFilterIconView.setVisibility(showFilterView ? View.VISIBLE : View.GONE);
        }
        if (null != mCommentSwitchView) {
            mCommentSwitchView.setVisibility(showSwitchView ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Skipped while the switch view is hidden, so a position set at that time is not remembered.
     */
    public void updateSwitchBtn(int tabPosition, int timeOrderType) {
        if (null != mCommentSwitchView && mCommentSwitchView.getVisibility() == View.VISIBLE) {
            mCommentSwitchView.setTabIndex(tabPosition, timeOrderType);
        }
    }

    @Override
    public void onClick(View view) {
        if (ViewUtils.isFastDoubleClick()) {
            return;
        }
        // handled stays false when no listener is set, for unknown ids, or for a title click while
        // the filter is hidden; such clicks go to the superclass onClick.
        boolean handled = false;
        if (mListTitleClickListener != null) {
            if (view.getId() == R.id.comment_back_btn) {
                handled = true;
                mListTitleClickListener.onBackBtnClicked();
            } else if (view.getId() == R.id.rl_list_title_layout) {
                if (mShowFilterView) {
                    handled = true;
                    mListTitleClickListener.onFilterIconClick(view);
                }
            }
        }
        if (!handled) {
            super.onClick(view);
        }
    }

    public void setListTitleClickListener(ICommentListTitleClickListener clickListener) {
        this.mListTitleClickListener = clickListener;
    }

    public void showBackBtn() {
        if (mBackBtn == null) {
            addCustomerView();
        }
        if (mBackBtn != null) {
            mBackBtn.setVisibility(View.VISIBLE);
        }
    }

    public void hideBackBtn() {
        ViewUtils.setVisibility(mBackBtn, View.GONE);
    }


    /**
     * Receives the bar's clicks; the two switch methods have empty defaults, so listeners that
     * ignore sorting need not implement them.
     */
    public interface ICommentListTitleClickListener {
        void onBackBtnClicked();

        void onFilterIconClick(View v);

        default void onHotBtnClick() {
        }

        default void onTimeOrderBtnClick(int tag) {
        }
    }

    /**
     * Called by CommentSwitchView after it has already updated its own tabs; forwarded only when a
     * listener is set.
     */
    @Override
    public void onHotBtnClick() {
        if (mListTitleClickListener != null) {
            mListTitleClickListener.onHotBtnClick();
        }
    }

    @Override
    public void onTimeOrderBtnClick(int tag) {
        if (mListTitleClickListener != null) {
            mListTitleClickListener.onTimeOrderBtnClick(tag);
        }
    }
}
