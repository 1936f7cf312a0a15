/*
 * Horizontally scrolling strip of single-line text tags, one TagView per TagItem, held in one
 * horizontal LinearLayout with dividers between children. notifyDataSetChanged reuses existing
 * children, creates new ones with click listeners, hides surplus ones and applies the stored
 * selected index. A click selects the tag through setSelectedTagView and then notifies the
 * listener. The bound TagListDataPO is shared state: the selected index and horizontal scroll
 * offset are written back into it, so scrollToPosition can return to the saved offset.
 * scrollToPosition does nothing until data has been bound.
 */
package com.tencent.qqsports.widgets.taglayout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.util.CommonUtil;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.widgets.R;

/**
 * Description: 自定义布局tag，Horizontalscrollview 子类
 */
@SuppressWarnings({"unused"})
public class TagLayout extends HorizontalScrollView {
    public static final String TAG = "TagLayout";
    // Paddings are converted from dp once, when the class loads.
    private static final int DEFAULT_HORIZ_PADDING = SystemUtil.dpToPx(10);
    private static final int DEFAULT_VERTICAL_PADDING = SystemUtil.dpToPx(4);
    private TagListDataPO mTagListDataPO;

    private LinearLayout mTagContainer;
    // Child last marked selected; a click on it is ignored.
    private View mSelectedView;
    private OnTabSelectedListener mOnTagSelectedListener;
    /**
     * tagView 的文字颜色
     */
    private ColorStateList mTagTextColors;
    /**
     * tagView 的背景
     */
    private Drawable mSelectedBgDrawable;

    private Context mContext;

    public interface OnTabSelectedListener {
        /**
         * tag索引选中
         */
        void onTagLayoutItemSelected(TagLayout tagLayout, TagView selectedChild, int selectedIdx);
    }

    public TagLayout(Context context) {
        this(context, null);
    }

    @SuppressLint("Recycle")
    public TagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // The TypedArray is recycled in the finally block, even when reading fails.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TagLayout);
        try {
            // Without an XML selector, a two-state list of default colours is built instead.
            if (a.hasValue(R.styleable.TagLayout_tag_layout_text_color_selector)) {
                mTagTextColors = a.getColorStateList(R.styleable.TagLayout_tag_layout_text_color_selector);
            } else {
                // 使用默认颜色选择色ColorStateList
                setTabTextColors(CApplication.getColorFromRes(R.color.widgets_std_black2), CApplication.getColorFromRes(R.color.widgets_std_blue1));
            }

            if (a.hasValue(R.styleable.TagLayout_tag_layout_selected_bg)) {
                mSelectedBgDrawable = a.getDrawable(R.styleable.TagLayout_tag_layout_selected_bg);
            } else {
                // 使用默认背景选择器
                mSelectedBgDrawable = CApplication.getDrawableFromRes(R.drawable.tag_item_view_bg_selector);
            }

        } catch (Exception e) {
            // Failures are only printed, so a field not yet assigned stays null; a null background
            // template means tags get no background.
            e.printStackTrace();
        } finally {
            a.recycle();
        }

        setHorizontalScrollBarEnabled(false);
        // 添加tag标签的容器

        mTagContainer = new LinearLayout(context);
        mTagContainer.setOrientation(LinearLayout.HORIZONTAL);
        // SHOW_DIVIDER_MIDDLE draws the divider only between children, not at the ends.
        mTagContainer.setDividerDrawable(CApplication.getDrawableFromRes(R.drawable.tag_layout_divider));
        mTagContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // The container fills the scroll view and is its single direct child, as
        // HorizontalScrollView requires.
        LayoutParams tagSubParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mTagContainer, 0, tagSubParams);
    }

    /**
     * 添加item selected监听回调
     */
    public void setOnTagSelectedListener(OnTabSelectedListener onTagItemSelected) {
        mOnTagSelectedListener = onTagItemSelected;
    }

    /**
     * 直接指定View选中
     */
    public void setSelectedTagView(int selectIndex) {
        // childCount includes children hidden by an earlier rebind, so an index past the visible
        // tags can still pass.
        int childCount = mTagContainer.getChildCount();
        // An index at or above the count changes nothing; a negative one passes and clears every
        // child's selection.
        if (selectIndex < childCount) {
            for (int i = 0; i < childCount; i++) {
                View childView = mTagContainer.getChildAt(i);
                if (i == selectIndex) {
                    childView.setSelected(true);
                    mSelectedView = childView;
                } else {
                    childView.setSelected(false);
                }
            }

            // Writing the index back lets it survive the next notifyDataSetChanged.
            if (mTagListDataPO != null) {
                mTagListDataPO.selectedIdx = selectIndex;
            }
        }
    }

    public void notifyDataSetChanged(TagListDataPO tagListDataPO) {
        // A null or empty list leaves both the views and the bound data as they were.
        if (tagListDataPO != null && !CommonUtil.isEmpty(tagListDataPO.tagItemList)) {
            mTagListDataPO = tagListDataPO;
            // The count is taken before new views are added, so only old children are reused and
            // later hidden.
            int containerChildCount = mTagContainer.getChildCount();
            int newDataChildCount = tagListDataPO.tagItemList.size();
            for (int i = 0; i < newDataChildCount; i++) {
                TagItem tagItem = tagListDataPO.tagItemList.get(i);
                TextView childView;
                if (i < containerChildCount) {
                    // Every child comes from createDefaultTagView, so the cast holds; a previous
                    // bind may have hidden it.
                    childView = (TextView) mTagContainer.getChildAt(i);
                    childView.setVisibility(VISIBLE);
                } else {
                    // Listeners are attached only here; reused views keep theirs.
                    childView = createDefaultTagView();
                    mTagContainer.addView(childView);
                    // add click listener
                    childView.setOnClickListener(v -> {
                        // Re-clicking the selected tag neither reselects nor notifies.
                        if (mSelectedView == v) {
                            // ignore selfs
                            return;
                        }
                        // change background if necessary
                        int idx = mTagContainer.indexOfChild(v);
                        // The index is looked up at click time, so it stays right after rebinds.
                        setSelectedTagView(idx);
                        if (mOnTagSelectedListener != null) {
                            mOnTagSelectedListener.onTagLayoutItemSelected(TagLayout.this, (TagView) v, idx);
                        }
                    });
                }

                // The item rides on the view so a listener can read its TagItem from the clicked
                // TagView.
                childView.setTag(tagItem);
                childView.setText(tagItem.text);
            }
            // Applied after all texts are set; an out-of-range index keeps the previous selection.
            setSelectedTagView(tagListDataPO.selectedIdx);
            // 释放多余的
            for (int i = newDataChildCount; i < containerChildCount; i++) {
                // E.g. 5 existing children and 3 items: children 3 and 4 are hidden, not removed,
                // and come back on a larger bind.
                TextView child = (TextView) mTagContainer.getChildAt(i);
                child.setVisibility(GONE);
            }
        }
    }

    /**
     * 默认创建的tag样式
     */
    private TagView createDefaultTagView() {
        TagView defaultTagView = new TagView(mContext);
        defaultTagView.setGravity(Gravity.CENTER);
        defaultTagView.setTextColor(mTagTextColors);
        defaultTagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // 避免背景被共用，进行新建
        if (mSelectedBgDrawable != null) {
            // Each tag gets a fresh drawable from the template's constant state, so no single
            // Drawable instance is set on two views; without a constant state the tag has no
            // background.
            Drawable.ConstantState constantState = mSelectedBgDrawable.mutate().getConstantState();
            Drawable drawable = constantState != null ? constantState.newDrawable() : null;
            if (drawable != null) {
                defaultTagView.setBackground(drawable);
            }
        }

        // Long text stays on one line and is cut with an ellipsis at the end.
        defaultTagView.setSingleLine();
        defaultTagView.setMaxLines(1);
        defaultTagView.setPadding(DEFAULT_HORIZ_PADDING, DEFAULT_VERTICAL_PADDING, DEFAULT_HORIZ_PADDING, DEFAULT_VERTICAL_PADDING);
        defaultTagView.setEllipsize(TextUtils.TruncateAt.END);
        return defaultTagView;
    }

    public void setTabTextColors(int normalColor, int selectedColor) {
        // Only tags created after this call get the new list; existing views keep the old one.
        mTagTextColors = createColorStateList(normalColor, selectedColor);
    }

    private static ColorStateList createColorStateList(int defaultColor, int selectedColor) {
        final int[][] states = new int[2][];
        final int[] colors = new int[2];
        int i = 0;

        // Order matters: a ColorStateList takes the first matching spec, and the empty set matches
        // every state, so the selected entry must come first. A selected view gets selectedColor,
        // any other defaultColor.
        states[i] = SELECTED_STATE_SET;
        colors[i] = selectedColor;
        i++;

        // Default enabled state
        states[i] = EMPTY_STATE_SET;
        colors[i] = defaultColor;
        i++;

        return new ColorStateList(states, colors);
    }


    public void scrollToPosition() {
        // Scrolls to the offset saved in the bound data; a no-op before any bind.
        if (this.mTagListDataPO != null) {
            Loger.d(TAG, "scrollToPosition: scrollX " + mTagListDataPO.scrollX);
            this.scrollTo(mTagListDataPO.scrollX, 0);
        }
    }

    // Every scroll change, including one from scrollToPosition, is saved into the bound data, so
    // each TagListDataPO keeps its own offset.
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        if (this.mTagListDataPO != null) {
            int scrollX = getScrollX();
            Loger.d(TAG, "onScrollChanged: scrollX " + scrollX);
            mTagListDataPO.scrollX = scrollX;
        }
    }
}
