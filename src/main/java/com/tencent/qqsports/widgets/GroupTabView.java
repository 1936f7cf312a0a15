/*
 * Builds a row of equally weighted text tabs from a list of strings and tracks which one is
 * selected. fillData reuses existing TextView children and replaces other children. It styles each
 * tab by position with the left, middle or right background given to setSelectors, removes surplus
 * children and then reapplies the selection. onClick reads the index stored in a tab's tag, marks
 * that tab selected and notifies the TabSelectedListener; selectTab marks a tab without notifying.
 * The setters take effect only on tabs built or laid out by a later fillData call.
 */
package com.tencent.qqsports.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.util.ViewUtils;

import java.util.List;

public class GroupTabView extends LinearLayout implements View.OnClickListener {
    private static final String TAG = "PropSlideNavBar";
    private int mLeftSelector;
    private int mMiddleSelector;
    private int mRightSelector;

    private TabSelectedListener mPropSlideNavBarListener;
    /**
     * Index kept across fillData calls and reused when no default index is given.
     */
    private int mCurSelectedIndex = 0;
    /**
     * Text color and size are applied only when createTxtView builds a new tab, so reused tabs
     * keep the style they were created with.
     */
    private int mTextColorSelector = R.color.prop_rank_title_text_selector;
    private float mTextSizeInDp = 15;
    /**
     * When zero or less, each tab gets width 0 and weight 1, so all tabs split the row equally.
     */
    private int mTabWidth = 0;


    public interface TabSelectedListener {
        void onSelectItem(View view, int sel);
    }


    public GroupTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public GroupTabView(Context context) {
        this(context, null);
    }

    public GroupTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setTabSelectedListener(TabSelectedListener listener) {
        this.mPropSlideNavBarListener = listener;
    }

    public void setTextColorSelector(int resId) {
        this.mTextColorSelector = resId;
    }

    public void setTextSizeInDp(float textSize) {
        this.mTextSizeInDp = textSize;
    }

    public void setTabWidth(int tabWidth) {
        this.mTabWidth = tabWidth;
    }

    public void setSelectors(int leftSelector , int middleSelector, int rightSelector) {
        this.mLeftSelector = leftSelector;
        this.mMiddleSelector = middleSelector;
        this.mRightSelector = rightSelector;
    }

    public void fillData(List<String> strList) {
        fillData(strList, -1);
    }

    /**
     * A defaultIndex of -1 keeps the current selection. A null or empty list returns without
     * touching the existing tabs.
     */
    public void fillData(List<String> strList, int defaultIndex) {
        if (strList == null || strList.size() <= 0) {
            return;
        }
        TextView txtView;
        for (int i = 0; i < strList.size(); i++) {
            String txt = strList.get(i);
            // The child at the same position is reused when it is a TextView; any other view is
            // removed and a newly created tab is added instead.
            View childV = getChildAt(i);
            if (childV instanceof TextView) {
                txtView = (TextView) childV;
            } else {
                if (childV != null) {
                    removeView(childV);
                }
                txtView = createTxtView();
                addView(txtView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
            if (i > 0) {
                // Every tab after the first gets a left margin of -1, so neighbouring backgrounds
                // overlap slightly instead of sitting edge to edge.
                ViewUtils.setViewLeftMargin(txtView, -1);
            } else {
                ViewUtils.setViewLeftMargin(txtView, 0);
            }
            txtView.setText(txt);
            // The tag holds the position; onClick relies on it being an Integer.
            txtView.setTag(i);
            txtView.setOnClickListener(this);
            setTabViewLayoutParams(txtView, i == strList.size() - 1);
            // A single tab gets only the left background, and with two tabs no middle background
            // is used.
            if (i == 0) {
                txtView.setBackgroundResource(mLeftSelector);
            } else if (i < strList.size() - 1) {
                txtView.setBackgroundResource(mMiddleSelector);
            } else {
                txtView.setBackgroundResource(mRightSelector);
            }
        }
        // 从末尾开始移除多余的tab
        for (int i = getChildCount() - 1; i >= strList.size(); i--) {
            removeViewAt(i);
        }
        // Example: after fillData(list, 2), a later fillData(list) selects index 2 again. If the
        // new list has two or fewer tabs, no child matches and none is selected.
        defaultIndex = defaultIndex >= 0 ? defaultIndex : mCurSelectedIndex;
        selectTabInternal(defaultIndex, false);
    }

    /**
     * 设置tab的布局属性的值，为等分
     * @param textView tab文本视图
     * @param isTail  是否是最后一个tab
     */
    private void setTabViewLayoutParams(TextView textView, boolean isTail) {
        LayoutParams layoutParams = (LayoutParams) textView.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.height = LayoutParams.MATCH_PARENT;
            // With a positive tab width each tab starts at that width, and weight 1 still spreads
            // any leftover space evenly.
            layoutParams.width = mTabWidth <= 0 ? 0 : mTabWidth;
            layoutParams.weight = 1;
        }
        textView.setLayoutParams(layoutParams);
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        if (tag instanceof Integer) {
            // Also notifies when the tapped tab was already selected.
            selectTabInternal((Integer) tag, true);
        }
    }

    public void selectTab(int sel) {
        selectTabInternal(sel, false);
    }

    /**
     * Selects the child at sel and clears every other child. An out-of-range index clears all tabs
     * and leaves mCurSelectedIndex unchanged; the listener fires only when noti is true.
     */
    private void selectTabInternal(int sel, boolean noti) {
        for (int i = 0; i < getChildCount(); i++) {
            View childV = getChildAt(i);
            if (sel == i) {
                childV.setSelected(true);
                mCurSelectedIndex = sel;
                if (mPropSlideNavBarListener != null && noti) {
                    mPropSlideNavBarListener.onSelectItem(childV, sel);
                }
            } else {
                childV.setSelected(false);
            }
        }
    }

    private TextView createTxtView() {
        TextView txtView = new TextView(getContext());
        txtView.setGravity(Gravity.CENTER);
        txtView.setTextColor(CApplication.getColorStateListFromRes(mTextColorSelector));
        txtView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mTextSizeInDp);
        txtView.setSingleLine();
        txtView.setMaxLines(1);
        txtView.setEllipsize(TextUtils.TruncateAt.END);
        return txtView;
    }

    private void init(Context context) {
    }
}
