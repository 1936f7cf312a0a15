/*
 * Builds a horizontal tab strip: one item view per entry the listener reports, placed in a
 * scrollable linear layout, with an indicator image that sits under the selected tab. refresh()
 * rebuilds the items through populateView(), which stores each item's width (content width plus
 * gap) in mItemWidths and their sum in mChannelsWidth; the next exact-width onMeasure() then
 * centres, right-aligns or evenly spreads the items via adjustItemPos(). While a pager is dragged,
 * scrollBySlide() stretches the indicator between two neighbours, onScrollSelectPage() scrolls the
 * strip to the new index, and onScrollIdle() snaps the indicator and selection to mCurrentIndex.
 * Taps go through onClick(), which either selects at once or leaves selection to those pager
 * callbacks. mItemWidths, mChannelsWidth, mCurrentIndex, viewSelected and mScrollDirection are
 * shared by all of these paths and must be kept consistent.
 */
package com.tencent.qqsports.components.slidenav;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.common.widget.HorizontalScrollViewEx;
import com.tencent.qqsports.components.R;
import com.tencent.qqsports.logger.Loger;

import java.util.Arrays;
import java.util.Collections;

public class SlideNavBar extends RelativeLayout implements View.OnClickListener {
    private static final String TAG = SlideNavBar.class.getSimpleName();

    /**
     * Matched against the integer read from slide_navbar_gravity; any other value, such as 1,
     * falls into the zero-padding branch of adjustItemPos().
     */
    private static final int GRAVITY_CENTER = 0;
    private static final int GRAVITY_RIGHT = 2;

    /**
     * Both limits are used directly as pixels, with no dp conversion. The indicator rests at
     * minImageBgWidth and grows to MAX_IMAGE_BG_WIDTH during the first quarter of a swipe. Only
     * the minimum can be overridden by an attribute.
     */
    private static final int MAX_IMAGE_BG_WIDTH = 90;
    private static final int MIN_IMAGE_BG_WIDTH = 30;
    /**
     * Passed as the raw default to getDimensionPixelSize, so it means 20 pixels, not 20 dp.
     */
    private static final int DEFAULT_CONTENT_PADDING_SIZE = 20;
    /**
     * LEFT means a swipe from item itemIndex toward itemIndex + 1 (rate starts near 0). RIGHT
     * means a swipe from itemIndex + 1 back toward itemIndex (rate starts near 1).
     */
    private static final int SCROLL_DIRECTION_IDLE = 0;
    private static final int SCROLL_DIRECTION_LEFT = 1;
    private static final int SCROLL_DIRECTION_RIGHT = 2;
    /**
     * A rate within SCROLL_TRIGGER_SLIDE_PERCENT of 0 or 1, or exactly at
     * SCROLL_DIRECTION_THRESHOLD, is too ambiguous to pick a direction, so the bar stays idle.
     */
    private static final float SCROLL_DIRECTION_THRESHOLD = 0.5f;
    private static final float SCROLL_TRIGGER_SLIDE_PERCENT = 0.01f;
    /**
     * Up to 25% of a swipe the indicator only widens over the origin item; beyond that it travels
     * to the destination while shrinking back.
     */
    private static final float EXTEND_PERCENT_THRESHOLD = 0.25f;
    /**
     * Converted from dp, unlike channelGapPx. updateContentOnIdx() uses it as the gap when an
     * item's content grows.
     */
    private static final int MIN_ITEM_GAP_PX = SystemUtil.dpToPx(8);

    /**
     * Latched by the first usable scrollBySlide() call after idle, and kept until onScrollIdle()
     * or a non-animated click resets it.
     */
    private int mScrollDirection = SCROLL_DIRECTION_IDLE;
    private int minImageBgWidth = MIN_IMAGE_BG_WIDTH;
    /**
     * Added to every item's measured content width. updateContentOnIdx() can lower it when
     * bisected items must make room.
     */
    private int channelGapPx = 40;//单位为px
    /**
     * Indicator width and left x, both in the channel list's coordinates. They are recomputed on
     * every swipe step and every snap.
     */
    protected int mImageBgWidth;
    protected float mCurBgImgPos;

    protected int nChannelSize;//channel的个数
    protected int nOldChannelSize;//刷新前channel的个数
    protected int mCurrentIndex;
    /**
     * Always the sum of mItemWidths, so it is the total content width compared against
     * mChannelBarWidth.
     */
    protected int mChannelsWidth;
    /**
     * Visible width for items: the exact measured width minus the content margins on both sides
     * and the bar's own padding.
     */
    protected int mChannelBarWidth;

    private HorizontalScrollViewEx mHorizontalScrollView = null;
    private LinearLayout mChannelListLinearLayout;
    private ImageView mImageViewChannelBg;
    private ImageView mivLeftLine;
    private ImageView mivRightLine;
    private Rect mRectange;
    private ColorStateList mTxtColorStateList = null;
    private Drawable mSelImgDrawable = null;

    private SlideNavBarItemView viewSelected;
    /**
     * Set by populateView() and measureItemsWidth() and consumed by the next exact-width
     * onMeasure(). While it is true, onScrollSelectPage() only records the index, because item
     * positions are not settled yet.
     */
    private boolean needAdjustPos = true;
    /**
     * True at start and whenever the items overflow the bar. onLayout() then posts one delayed
     * scroll to the selected item and clears it.
     */
    private boolean needAdjustLayout = true;
    /**
     * Parallel to the children of mChannelListLinearLayout. It stays null until a populate with at
     * least one item.
     */
    private Integer[] mItemWidths = null;
    private View mBotLine;
    /**
     * Clamped to 0 by populateView() when it is outside [0, item count).
     */
    private int defaultIndex;
    private SlideNavBarListener mListener;
    private HorizontalScrollViewEx.OnScrollChangedListener mScrollListener;
    private boolean mHasLeftRightLine = true;
    private boolean mIsHasBotLine;
    private int mIndicatorMarginBottom;
    /**
     * -1 until the first exact measure, so the first measure does not re-measure items. Later
     * width changes do.
     */
    private int measuredWidth = -1;
    private int mOrientation = Configuration.ORIENTATION_PORTRAIT;
    private boolean mNeedBisectBar;
    private int mContentPadding;
    private Drawable mLeftLineDrawable;
    private Drawable mRightLineDrawable;
    private boolean mIndicatorVisible;
    private int mGravity;
    private boolean mIsScrollCenter;
    private int mTextSize;
    private float mSelectedScaleFactor;

    public interface SlideNavBarListener {
        boolean onSingleTap(int idx);

        boolean onSelectItem(int idx);

        boolean onDataSetRefresh(int idx);

        SlideNavBarItemView getSlideItemView(int idx);

        Object getItemData(int idx);

        int getItemCount();
    }

    /**
     * Fields keep their Java defaults here, so mIndicatorVisible and mIsHasBotLine are false,
     * mContentPadding is 0 and gravity is centre.
     */
    public SlideNavBar(Context context) {
        super(context);
        init();
    }

    public SlideNavBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read before init() because init() applies the selected drawable, bottom
        // line, content margins and side-line drawables from these fields. The TypedArray is
        // recycled in finally even if reading fails.
        TypedArray params = context.obtainStyledAttributes(attrs, R.styleable.SlideNavBar);
        try {
            channelGapPx = params.getDimensionPixelSize(R.styleable.SlideNavBar_slide_navbar_gap_size, 40);
            mContentPadding = params.getDimensionPixelSize(R.styleable.SlideNavBar_slide_navbar_content_padding, DEFAULT_CONTENT_PADDING_SIZE);
            defaultIndex = params.getInt(R.styleable.SlideNavBar_slide_navbar_default_idx, 0);
            if (params.hasValue(R.styleable.SlideNavBar_slide_navbar_txt_selector)) {
                mTxtColorStateList = params.getColorStateList(R.styleable.SlideNavBar_slide_navbar_txt_selector);
            }
            if (params.hasValue(R.styleable.SlideNavBar_slide_navbar_selected_bg)) {
                mSelImgDrawable = params.getDrawable(R.styleable.SlideNavBar_slide_navbar_selected_bg);
            }
            mIsHasBotLine = params.getBoolean(R.styleable.SlideNavBar_slide_navbar_has_bot_line, true);
            mIndicatorMarginBottom = params.getDimensionPixelSize(R.styleable.SlideNavBar_slide_navBar_indicator_margin_bottom, 0);
            mNeedBisectBar = params.getBoolean(R.styleable.SlideNavBar_slide_navbar_enable_avg_bar, false);
            mHasLeftRightLine = params.getBoolean(R.styleable.SlideNavBar_slide_navbar_has_left_right_line, mHasLeftRightLine);
            if (params.hasValue(R.styleable.SlideNavBar_slide_navbar_left_line_drawable)) {
                mLeftLineDrawable = params.getDrawable(R.styleable.SlideNavBar_slide_navbar_left_line_drawable);
            }
            if (params.hasValue(R.styleable.SlideNavBar_slide_navbar_right_line_drawable)) {
                mRightLineDrawable = params.getDrawable(R.styleable.SlideNavBar_slide_navbar_right_line_drawable);
            }
            if (params.hasValue(R.styleable.SlideNavBar_slide_navbar_indicator_min_width)) {
                minImageBgWidth = params.getDimensionPixelSize(R.styleable.SlideNavBar_slide_navbar_indicator_min_width, MIN_IMAGE_BG_WIDTH);
            }
            mIndicatorVisible = params.getBoolean(R.styleable.SlideNavBar_slide_navbar_indicator_visible, true);
            mGravity = params.getInt(R.styleable.SlideNavBar_slide_navbar_gravity, GRAVITY_CENTER);
            mTextSize = params.getDimensionPixelSize(R.styleable.SlideNavBar_slide_navbar_text_size, 0);
            mSelectedScaleFactor = params.getFloat(R.styleable.SlideNavBar_slide_navbar_text_size_scale_factor, 0f);
            mIsScrollCenter = params.getBoolean(R.styleable.SlideNavBar_slide_navbar_scroll_center, false);
        } finally {
            params.recycle();
        }
        init();
    }

    /**
     * When true, onClick() leaves selection and indicator movement to the pager callbacks and only
     * notifies the listener.
     */
    private boolean isEnableClickPageAnim = false;
    public void setEnableClickPageAnim(boolean isEnableClickPageAnim) {
        this.isEnableClickPageAnim = isEnableClickPageAnim;
    }

    @Override
    public int getHorizontalFadingEdgeLength() {
        return super.getHorizontalFadingEdgeLength();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mOrientation = SystemUtil.getScreenOrientation();
    }

    /**
     * Takes effect only at the next adjustItemPos(), which runs after a populate or re-measure
     * sets needAdjustPos.
     */
    public void setNeedBisectBar(boolean bisectBar) {
        mNeedBisectBar = bisectBar;
    }

    public void setListener(SlideNavBarListener listener) {
        mListener = listener;
    }

    public void setScrollListener(HorizontalScrollViewEx.OnScrollChangedListener listener) {
        mScrollListener = listener;
    }

    /**
     * The layout is inflated with attachToRoot true, so the lookups below find children of this
     * bar. The bottom line is added after inflation, so it is the last child and is drawn above
     * the inflated views.
     */
    private void init() {
        Loger.d(TAG, "---> in init() ....");
        LayoutInflater.from(getContext()).inflate(R.layout.slide_nav_bar_layout, this, true);

        mImageViewChannelBg = (ImageView) findViewById(R.id.channel_bg);
        mHorizontalScrollView = (HorizontalScrollViewEx) findViewById(R.id.hsv_channel_view);
        mChannelListLinearLayout = (LinearLayout) findViewById(R.id.channel_list_layout);

        mivLeftLine = (ImageView) findViewById(R.id.channel_left_line);
        mivRightLine = (ImageView) findViewById(R.id.channel_right_line);
        if (mHorizontalScrollView != null) {
            mHorizontalScrollView.setOnScrollChangedListener(mOnScrollChangedListener);
        }
        if (mSelImgDrawable != null) {
            mImageViewChannelBg.setImageDrawable(mSelImgDrawable);
        }
        if (mIsHasBotLine) {
            addBotDivLine();
        }
        // Casts the scroll view's layout params to MarginLayoutParams. onMeasure() subtracts the
        // same padding twice to get the usable bar width.
        adjustLRMargin(mHorizontalScrollView, mContentPadding);
        if (mLeftLineDrawable != null) {
            mivLeftLine.setImageDrawable(mLeftLineDrawable);
        }
        if (mRightLineDrawable != null) {
            mivRightLine.setImageDrawable(mRightLineDrawable);
        }
        // INVISIBLE keeps the lines' space in the layout, so toggling them does not shift the
        // items.
        mivLeftLine.setVisibility(mHasLeftRightLine ? VISIBLE : INVISIBLE);
        mivRightLine.setVisibility(mHasLeftRightLine ? VISIBLE : INVISIBLE);
        Loger.d(TAG, "---> out init()");
    }

    /**
     * A 1 dp divider pinned to the bottom of this RelativeLayout and spanning its full width.
     */
    private void addBotDivLine() {
        mBotLine = new View(getContext());
        mBotLine.setBackgroundColor(getContext().getResources().getColor(R.color.app_divider));
        LayoutParams lineParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SystemUtil.dpToPx(1));
        lineParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(mBotLine, lineParams);
    }

    private static void adjustLRMargin(View view, int padding) {
        if (view != null) {
            MarginLayoutParams params = (MarginLayoutParams) view.getLayoutParams();
            params.leftMargin = padding;
            params.rightMargin = padding;
            view.setLayoutParams(params);
        }
    }

    /**
     * A zero resId gives a null drawable. The Drawable overload then stores null but leaves the
     * image view showing its previous image.
     */
    public void setLeftLineDrawable(int resId) {
        final Resources res = getResources();
        Drawable drawable = resId != 0 && res != null
                ? ContextCompat.getDrawable(getContext(), resId) : null;
        setLeftLineDrawable(drawable);
    }

    public void setLeftLineDrawable(Drawable drawable) {
        mLeftLineDrawable = drawable;
        if (mivLeftLine != null && drawable != null) {
            mivLeftLine.setImageDrawable(drawable);
        }
    }

    public void setRightLineDrawable(int resId) {
        Drawable drawable = resId != 0
                ? ContextCompat.getDrawable(getContext(), resId) : null;
        setRightLineDrawable(drawable);
    }

    public void setRightLineDrawable(Drawable drawable) {
        mRightLineDrawable = drawable;
        if (mivRightLine != null && drawable != null) {
            mivRightLine.setImageDrawable(drawable);
        }
    }

    public void setSelImgDrawable(Drawable drawable) {
        mSelImgDrawable = drawable;
        if (mSelImgDrawable != null && mImageViewChannelBg != null) {
            mImageViewChannelBg.setImageDrawable(mSelImgDrawable);
        }
    }

    public void setSelImgDrawable(int resId) {
        Drawable drawable = resId != 0
                ? ContextCompat.getDrawable(getContext(), resId) : null;
        setSelImgDrawable(drawable);
    }

    /**
     * Unlike the drawable setters, this touches the line views without null checks, so it relies
     * on init() having found them.
     */
    public void setHasLeftRightLine(boolean has) {
        mHasLeftRightLine = has;
        mivLeftLine.setVisibility(mHasLeftRightLine ? VISIBLE : INVISIBLE);
        mivRightLine.setVisibility(mHasLeftRightLine ? VISIBLE : INVISIBLE);
    }

    /**
     * Acts only when the value changes. When the line was never created, for example when the
     * attribute was false, it is created lazily instead of being made visible.
     */
    public void setHasBotLine(boolean has) {
        if(mIsHasBotLine != has) {
            mIsHasBotLine = has;
            if (mIsHasBotLine) {
                if (mBotLine != null) {
                    mBotLine.setVisibility(VISIBLE);
                } else {
                    addBotDivLine();
                }
            } else {
                if (mBotLine != null) {
                    mBotLine.setVisibility(GONE);
                }
            }
        }
    }

    /**
     * A null color keeps the previous color list. Only existing children get the new size and
     * boldness; a later populate reuses the stored color list, but not this size or bold flag.
     */
    public void setTextColorSize(ColorStateList textColor, int textSize, boolean bold) {
        Loger.d(TAG, "-->setTextColorSize()--txtColorStateList:" + textColor +
                ",resId:" + textSize + ",isBold:" + bold);
        if (textColor != null) {
            mTxtColorStateList = textColor;
        }
        int count = mChannelListLinearLayout != null ? mChannelListLinearLayout.getChildCount() : 0;
        for (int i = 0; i < count; i++) {
            View child = mChannelListLinearLayout.getChildAt(i);
            if (child instanceof SlideNavBarItemView) {
                ((SlideNavBarItemView) child).setTextColorSize(mTxtColorStateList, textSize, bold);
            }
        }
    }

    /**
     * When colorId is 0 or resolves to null, nothing changes at all, not even the text size.
     */
    public void setTextColorSize(int colorId, int textSize, boolean bold) {
        final ColorStateList textColor = colorId != 0
                ? ContextCompat.getColorStateList(getContext(), colorId) : null;
        if (textColor != null) {
            setTextColorSize(textColor, textSize, bold);
        }
    }

    /**
     * Skips scrollTo() when the scroll view is already at (x, y).
     */
    public void scrollHorizontalViewTo(int x, int y) {
        if (mHorizontalScrollView != null &&
                (x != mHorizontalScrollView.getScrollX() || y != mHorizontalScrollView.getScrollY())) {
            mHorizontalScrollView.scrollTo(x, y);
        }
    }

    public void stopScroll() {
        if (mHorizontalScrollView != null)
            mHorizontalScrollView.smoothScrollBy(0, 0);
    }


    /**
     * Expects the old children to be removed already, as refresh() does. The running
     * mChannelsWidth is each item's left edge before any layout pass. For example, with widths
     * 100, 120 and 80, default index 2 and a 30 px minimum, the indicator goes to 220 + (80 - 30)
     * / 2 = 245. With no listener, nothing changes and no layout is requested.
     */
    private void populateView() {
        if (mListener != null) {
            mChannelsWidth = 0;
            nChannelSize = mListener.getItemCount();
            if (defaultIndex < 0 || defaultIndex >= nChannelSize) {
                defaultIndex = 0;
            }
            if (nChannelSize > 0) {
                mItemWidths = new Integer[nChannelSize];
                for (int i = 0; i < nChannelSize; i++) {
                    Object dataItem = mListener.getItemData(i);
                    SlideNavBarItemView channelItem = createChannelItemView(i);
                    channelItem.setDataItem(dataItem);
                    int width = channelItem.fillItemData(dataItem, mTxtColorStateList) + channelGapPx;
                    if (i >= mItemWidths.length) {
                        break;
                    }
                    mItemWidths[i] = width;
                    setItemLayoutWidth(channelItem, width);
                    // The index tag is what onClick() and validateImageBgPosition() read back as
                    // the item's position.
                    channelItem.setTag(i);
                    channelItem.setOnClickListener(this);
                    if (mSelectedScaleFactor > 0) {
                        channelItem.setTextScaleFactor(mSelectedScaleFactor);
                    }
                    if (mTextSize > 0) {
                        channelItem.setDefaultTextSize(mTextSize);
                    }
                    if (i == defaultIndex) {
                        if (mIndicatorVisible) {
                            mImageViewChannelBg.setVisibility(View.VISIBLE);
                        }
                        setSelectedViewRect(mChannelsWidth, width);
                        mCurrentIndex = defaultIndex;
                        channelItem.setSelectedState();
                        viewSelected = channelItem;
                    } else {
                        channelItem.setNormalState();
                    }

                    mChannelListLinearLayout.addView(channelItem);
                    mChannelsWidth += width;
                    Loger.d(TAG, "itemWidth: " + width);
                }
            }
            // Forces the next exact onMeasure() to recompute padding or bisecting from the new
            // widths.
            needAdjustPos = true;
            requestLayout();
        }

        Loger.d(TAG, "---> out populateView()"
                + ", needAdjustPos: " + needAdjustPos
                + ", currentIdx: " + mCurrentIndex
                + ", mChannelsWidth: " + mChannelsWidth);
    }

    /**
     * Falls back to the default text item when there is no listener or it returns null. The
     * wrap-content width is later overridden by setLayoutWidth().
     */
    public SlideNavBarItemView createChannelItemView(int idx) {
        SlideNavBarItemView view = null;
        if (mListener != null) {
            view = mListener.getSlideItemView(idx);
        }
        if (view == null) {
            view = new SlideNavBarTxtView(getContext()); // to use the default SlideNavBarTxtView
        }
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        return view;
    }

    /**
     * Does nothing for the view that is already selected. A view that is not an item still clears
     * the old selection's look.
     */
    private void setSelectedState(View view) {
        if (viewSelected != view) {
            Loger.d(TAG, "do switch selected view");
            cancelCurSelState();
            if (view instanceof SlideNavBarItemView) {
                viewSelected = (SlideNavBarItemView) view;
                viewSelected.setSelectedState();
            }
        }
    }

    public void setSelectedState(int index) {
        if (index >= 0 && index < nChannelSize && mChannelListLinearLayout != null) {
            setSelectedState(mChannelListLinearLayout.getChildAt(index));
        }
    }

    /**
     * During a swipe, onScrollPercent() may have restyled both the current item and its neighbour
     * in the swipe direction (+1 for LEFT, -1 for RIGHT), so both are reset. An index of -1 or
     * past the end yields no view from getChildAt(), and the reset is then skipped.
     */
    private void cancelCurSelState() {
        if (viewSelected != null) {
            viewSelected.setNormalState();
            if (mScrollDirection != SCROLL_DIRECTION_IDLE) { // reset the curr and nearest state
                setItemViewNormalState(mCurrentIndex);
                int nearestIdx = mScrollDirection == SCROLL_DIRECTION_LEFT ? (mCurrentIndex + 1) : (mCurrentIndex - 1);
                setItemViewNormalState(nearestIdx);
            }
        }
    }

    private void setItemViewNormalState(int index) {
        SlideNavBarItemView view = getSlideNavItemView(index);
        if (view != null) {
            Loger.d(TAG, "setItemViewNormalState, idx: " + index);
            view.setNormalState();
        }
    }

    /**
     * Routes through onClick(), so choosing the index that is already selected fires
     * onSingleTap(), and any other index fires onSelectItem().
     */
    public void onSelectIdx(int idx) {
        View v = null;
        if (mChannelListLinearLayout != null && idx >= 0 && idx < mChannelListLinearLayout.getChildCount()) {
            v = mChannelListLinearLayout.getChildAt(idx);
        }
        if (v != null) {
            onClick(v);
        }
    }

    /**
     * @param itemIndex 当前滑动起始条目的索引
     * @param rate      指的是本条目被选中的百分比，例如从第0条滑到第1条，
     * 当滑到了一半时，itemIndex肯定应该是0，rate应该是0.5，指0条目被选中百分比是50%
     */
    public void scrollBySlide(int itemIndex, float rate) {
        // Requires both itemIndex and itemIndex + 1 to exist, because the indicator is drawn
        // between that pair.
        if (isPageIdxOk(itemIndex)) {
            Loger.v(TAG, "--->scrollBySlide(int itemIndex=" + itemIndex
                    + ", float rate=" + rate
                    + ", scrollDirection: " + mScrollDirection);
            // The direction is decided once per swipe. Calls whose rate is in the dead zone leave
            // the bar idle and draw nothing.
            if (mScrollDirection == SCROLL_DIRECTION_IDLE) {
                calculateScrollDirOnIdle(rate);
            }

            if (mScrollDirection != SCROLL_DIRECTION_IDLE) {
                // leftView is always the origin of the swipe and rightView its destination: for
                // RIGHT they are itemIndex + 1 and itemIndex.
                View leftView = mScrollDirection == SCROLL_DIRECTION_LEFT
                        ? mChannelListLinearLayout.getChildAt(itemIndex) : mChannelListLinearLayout.getChildAt(itemIndex + 1);
                View rightView = mScrollDirection == SCROLL_DIRECTION_LEFT
                        ? mChannelListLinearLayout.getChildAt(itemIndex + 1) : mChannelListLinearLayout.getChildAt(itemIndex);
                if (leftView != null && rightView != null) {
                    onScrolling(leftView, rightView, rate);
                }
            }
        }
    }

    boolean isPageIdxOk(int itemIndex) {
        boolean ok;
        if (itemIndex >= 0 && mChannelListLinearLayout != null) {
            int nextIdx = itemIndex + 1;
            ok = (nextIdx < nChannelSize && nextIdx < mChannelListLinearLayout.getChildCount());

        } else {
            ok = false;
        }
        return ok;
    }

    /**
     * For example, rate 0.2 gives LEFT, 0.8 gives RIGHT, and 0.5 or 0.995 leave the bar idle.
     */
    private void calculateScrollDirOnIdle(float rate) {
        if (rate > SCROLL_DIRECTION_THRESHOLD &&
                Math.abs(1f - rate) >= SCROLL_TRIGGER_SLIDE_PERCENT) {
            mScrollDirection = SCROLL_DIRECTION_RIGHT;
        } else if (rate < SCROLL_DIRECTION_THRESHOLD && rate >= SCROLL_TRIGGER_SLIDE_PERCENT) {
            mScrollDirection = SCROLL_DIRECTION_LEFT;
        }
    }

    /**
     * scrollPercent is how far the swipe has moved from vLeft (origin) to vRight (destination).
     * Phase one: with a minimum of 30 and p = 0.125, the width is 30 + 60 * 0.125 / 0.25 = 60,
     * centred on the origin. Phase two: p = 0.625 gives tmpPercent 0.5, width (int)(45 + 15) = 60,
     * half way along the offset.
     */
    private void onScrolling(View vLeft, View vRight, float rate) {
        int left = vLeft.getLeft();
        int vLeftWidth = vLeft.getWidth();
        int vRightWidth = vRight.getWidth();
        // Widths of zero mean the items are not laid out yet, so positions would be meaningless
        // and the step is skipped.
        if (vLeftWidth > 0 && vRightWidth > 0) {
            float scrollPercent = mScrollDirection == SCROLL_DIRECTION_LEFT ? rate : 1f - rate;
            Loger.v(TAG, "scrollBySlide, rate: " + scrollPercent + ", EXTEND_PERCENT_THRESHOLD: " + EXTEND_PERCENT_THRESHOLD);
            if (scrollPercent > EXTEND_PERCENT_THRESHOLD) { // 达到25%之后，背景图会延展
                float tmpPercent = (scrollPercent - EXTEND_PERCENT_THRESHOLD) / (1.0f - EXTEND_PERCENT_THRESHOLD);
                int offSet;
                if (mScrollDirection == SCROLL_DIRECTION_LEFT) {
                    // At tmpPercent 1 this offset lands the indicator at destLeft + (vRightWidth -
                    // min) / 2, assuming adjacent items, which centres the minimum width on the
                    // destination. The negative RIGHT form reaches the same point to the left.
                    offSet = (vLeftWidth + MAX_IMAGE_BG_WIDTH) / 2 + (vRightWidth - minImageBgWidth) / 2;
                } else {
                    offSet = -1 * ((vLeftWidth - MAX_IMAGE_BG_WIDTH) / 2 + (vRightWidth + minImageBgWidth) / 2);
                }
                mCurBgImgPos = left + (vLeftWidth - MAX_IMAGE_BG_WIDTH) / 2.0f + offSet * tmpPercent;
                mImageBgWidth = (int) (MAX_IMAGE_BG_WIDTH * (1 - tmpPercent) + minImageBgWidth * tmpPercent);
                Loger.v(TAG, "mCurBgImgPos: " + mCurBgImgPos + ", mImageBgWidth: " + mImageBgWidth);
            } else {
                mImageBgWidth = minImageBgWidth + (int) ((MAX_IMAGE_BG_WIDTH - minImageBgWidth) * scrollPercent / EXTEND_PERCENT_THRESHOLD);
                mCurBgImgPos = left + (vLeftWidth - mImageBgWidth) / 2.0f;
            }

            adjustChannelBgViewPos((int) mCurBgImgPos, mImageBgWidth);
            if (vLeft instanceof SlideNavBarItemView && vRight instanceof SlideNavBarItemView) {
                SlideNavBarItemView vleftItem = (SlideNavBarItemView) vLeft;
                SlideNavBarItemView vRightItem = (SlideNavBarItemView) vRight;
                // The origin gets the remaining share and the destination the progress, so each
                // item can blend its own style.
                vleftItem.onScrollPercent(1f - scrollPercent);
                vRightItem.onScrollPercent(scrollPercent);
            }
        }
    }

    /**
     * mCurrentIndex is updated even while needAdjustPos is pending. In that case
     * requestSelItemFocus(), run after layout, calls back here once positions are valid.
     */
    public void onScrollSelectPage(int nIndex) {
        Loger.d(TAG, "onScrollSelectPage，nIndex=" + nIndex
                + ", mScrollDirection: " + mScrollDirection
                + ", needAdjustPos: " + needAdjustPos
                + ", mIsScrollCenter: " + mIsScrollCenter);
        if (nIndex >= 0 && nIndex < nChannelSize &&
                mChannelListLinearLayout != null && mHorizontalScrollView != null) {
            this.mCurrentIndex = nIndex;
            View destView = mChannelListLinearLayout.getChildAt(nIndex);
            if (!needAdjustPos && destView != null) {
                extractRectOnScreen(nIndex, destView);
                // The rectangle is in the channel list's coordinates. Passing false asks the
                // scroll view for a smooth rather than immediate scroll.
                mHorizontalScrollView.requestChildRectangleOnScreen(mChannelListLinearLayout, mRectange, false);
            }
        }
    }

    /**
     * The Rect is reused across calls so that no new object is created on each page change.
     */
    private void extractRectOnScreen(int nIndex, View destView) {
        if (mRectange == null) {
            mRectange = new Rect();
        }
        // Centre mode: with a bar of 300, destination left 500 and width 100, x1 = 500 - 100 = 400
        // and x2 = min(list width, 700), so the item is centred where the content allows.
        if (mIsScrollCenter) {
            int barWidth = mHorizontalScrollView.getMeasuredWidth();
            int x1 = Math.max(0, destView.getLeft() - (barWidth - destView.getWidth()) / 2);
            int x2 = Math.min(mChannelListLinearLayout.getWidth(), x1 + barWidth);
            mRectange.set(x1, destView.getTop(), x2, destView.getBottom());
        } else {
            // Otherwise the rectangle runs from the chosen neighbour's left edge to the
            // destination's right edge. LEFT uses the next item, RIGHT or idle uses the previous
            // one, and the destination itself is used at either end.
            View nextView = null;
            if (mScrollDirection == SCROLL_DIRECTION_LEFT) {
                if (nIndex + 1 < mChannelListLinearLayout.getChildCount()) {
                    nextView = mChannelListLinearLayout.getChildAt(nIndex + 1);
                } else {
                    nextView = mChannelListLinearLayout.getChildAt(nIndex);
                }
            } else {
                if (nIndex - 1 >= 0) {
                    nextView = mChannelListLinearLayout.getChildAt(nIndex - 1);
                } else {
                    nextView = mChannelListLinearLayout.getChildAt(nIndex);
                }
            }

            if (nextView != null) {
                mRectange.set(nextView.getLeft(), destView.getTop(), destView.getRight(), destView.getBottom());
            }
        }
    }

    public void onScrollIdle() { // scroll stopped, reset the image view
        clearScrollState();
    }

    /**
     * The direction is cleared before setSelectedState(), so cancelCurSelState() resets only the
     * previously selected view here, not the swipe neighbours.
     */
    private void clearScrollState() {
        Loger.d(TAG, "--->onScrollIdle(), mCurrentIdx: " + mCurrentIndex);
        mScrollDirection = SCROLL_DIRECTION_IDLE;
        setSelectedState(mCurrentIndex);
        validateImageBgPosition();
    }

    /**
     * Snaps the indicator to the minimum width, centred on the selected child's laid-out position.
     * The index is taken from the view's tag and rechecked against both the count and the child
     * list.
     */
    private void validateImageBgPosition() {
        Loger.d(TAG, "---> in validateImageBgPosition(), viewSelected: " + viewSelected);
        if (viewSelected != null && mChannelListLinearLayout != null) {
            int selViewIndex = (Integer) viewSelected.getTag();
            Loger.d(TAG, "selected item idx: " + selViewIndex);
            if (selViewIndex >= 0 && selViewIndex < nChannelSize && selViewIndex < mChannelListLinearLayout.getChildCount()) { // make sure it is valid
                View selectedView = mChannelListLinearLayout.getChildAt(selViewIndex);
                if (selectedView != null) {
                    mImageBgWidth = minImageBgWidth;
                    mCurBgImgPos = selectedView.getLeft() + (viewSelected.getWidth() - mImageBgWidth) / 2.0f;
                    adjustChannelBgViewPos((int) mCurBgImgPos, mImageBgWidth);
                }
            }
        }
    }

    // 调整渠道背景图片的位置
    private void adjustChannelBgViewPos(int x, int width) {
        // An invisible indicator is never moved, so an indicator hidden by mIndicatorVisible keeps
        // its old params.
        if(mImageViewChannelBg!=null && mImageViewChannelBg.getVisibility() == VISIBLE){
            // Requires the indicator's parent to hand out FrameLayout.LayoutParams. The same
            // params object is mutated, so later layout passes keep the new margin and width.
            FrameLayout.LayoutParams bgParams = (FrameLayout.LayoutParams) mImageViewChannelBg.getLayoutParams();
            if (bgParams != null) {
                bgParams.leftMargin = x;
                bgParams.bottomMargin = mIndicatorMarginBottom;
                bgParams.width = width;
                // Once laid out, layout() moves the view at once without requesting a layout pass.
                // Before that, setLayoutParams() schedules one.
                if (mImageViewChannelBg.isLaidOut()) {
                    mImageViewChannelBg.layout(x, mImageViewChannelBg.getTop(), width + x, mImageViewChannelBg.getBottom());
                } else {
                    mImageViewChannelBg.setLayoutParams(bgParams);
                }
            }
        }
    }


    /**
     * A negative index passes the count check, but getChildAt() returns null for it, so the result
     * is null.
     */
    public SlideNavBarItemView getSlideNavItemView(int idx) {
        SlideNavBarItemView channelItem = null;
        if (mChannelListLinearLayout != null && mChannelListLinearLayout.getChildCount() > idx) {
            View view = mChannelListLinearLayout.getChildAt(idx);
            if (view instanceof SlideNavBarItemView) {
                channelItem = (SlideNavBarItemView) view;
            }
        }
        return channelItem;
    }

    /**
     * Refills the item's content and then only grows it: a new width no larger than the stored one
     * changes no layout. The new width uses MIN_ITEM_GAP_PX as its gap, not channelGapPx.
     */
    public void updateContentOnIdx(int idx, Object dataItem, String nowLiveInfo) {
        SlideNavBarItemView channelItem = getSlideNavItemView(idx);
        if (channelItem != null && idx >= 0 && idx < mItemWidths.length) {
            int nowItemWidth = mItemWidths[idx];
            int newWidth = channelItem.fillItemData(dataItem, mTxtColorStateList) + MIN_ITEM_GAP_PX;
            Loger.d(TAG, "new width: " + newWidth + ", nowItemWidth: " + nowItemWidth);
            if (newWidth > nowItemWidth && nChannelSize > 1) {
                // Bisected bars that still fit spread the growth over the other items. For
                // example, with four 100 px items, a gap of 40, MIN_ITEM_GAP_PX of 16 and a new
                // width of 136, extraWidth = 36 / 3 = 12, which is below 24. The gap becomes 28
                // and the others become 88, so the total stays 400.
                int extraWidth = (newWidth - nowItemWidth) / (nChannelSize - 1);
                if (mNeedBisectBar && mChannelBarWidth >= mChannelsWidth && extraWidth < channelGapPx - MIN_ITEM_GAP_PX) {
                    Loger.d(TAG, "recalcuate the item width and sel img pos"
                            + ", extraSpace: " + extraWidth + ", channelGapPx: " + channelGapPx);
                    channelGapPx -= extraWidth;
                    int selViewWidth = 0, selViewLeft = 0;
                    mChannelsWidth = 0;
                    for (int i = 0; i < nChannelSize; i++) {
                        SlideNavBarItemView selChanelItemView = getSlideNavItemView(i);
                        if (i == idx) {
                            mItemWidths[i] = newWidth;
                        } else {
                            mItemWidths[i] = mItemWidths[i] - extraWidth;
                        }
                        setItemLayoutWidth(selChanelItemView, mItemWidths[i]);
                        if (i == mCurrentIndex) {
                            selViewLeft = mChannelsWidth;
                            selViewWidth = mItemWidths[i];
                        }
                        mChannelsWidth += mItemWidths[i];
                    }
                    setSelectedViewRect(selViewLeft, selViewWidth);
                } else {
                    // Only the updated item widens and the total grows by the difference. The
                    // indicator is recomputed only when the current item is at or after idx, since
                    // only then does its left edge or width change.
                    Loger.d(TAG, "just update the item width and sel img pos");
                    setItemLayoutWidth(channelItem, newWidth);
                    int cur = newWidth - mItemWidths[idx];
                    mChannelsWidth += cur;
                    mItemWidths[idx] = newWidth;
                    if (mCurrentIndex >= idx) {
                        int selViewWidth = mItemWidths[mCurrentIndex];
                        int selViewLeft = 0;
                        for (int i = 0; i < mCurrentIndex; i++) {
                            selViewLeft += mItemWidths[i];
                        }
                        setSelectedViewRect(selViewLeft, selViewWidth);
                    }
                }
            }
        }
    }

    public int getCurrentIndex() {
        return mCurrentIndex;
    }

    public CharSequence getTabNameAtIdx(int idx){
        CharSequence name = null;
        SlideNavBarItemView channelItem = getSlideNavItemView(idx);
        if(channelItem != null){
            name = channelItem.getTabTxtName();
        }
        return name;
    }

    public void showRedPointOnIdx(int idx){
        SlideNavBarItemView channelItem = getSlideNavItemView(idx);
        if(channelItem != null)
            channelItem.showRedPoint();
    }

    public void hideRedPointOnIdx(int idx){
        SlideNavBarItemView channelItem = getSlideNavItemView(idx);
        if(channelItem != null)
            channelItem.hideRedPoint();
    }


    /**
     * The tag must be the Integer set by populateView(). Tapping the selected view reports
     * onSingleTap() with the current index; any other view reports onSelectItem() with its own
     * index.
     */
    @Override
    public void onClick(View v) {
        int selView = (Integer) v.getTag();
        Loger.d(TAG, "onClick(), currentIdx: " + mCurrentIndex + ", selView: " + selView);
        if (viewSelected != null && viewSelected == v) {
            if (mListener != null) {
                mListener.onSingleTap(mCurrentIndex);
            }
        } else {
            // With click animation enabled, selection and indicator are left unchanged here, for
            // the pager's scroll callbacks to update.
            if (!isEnableClickPageAnim) {
                setSelectedState(v);
                mScrollDirection = SCROLL_DIRECTION_IDLE;
                mCurrentIndex = selView;
                validateImageBgPosition();
            }
            if (mListener != null && viewSelected != null) {
                mListener.onSelectItem(selView);
            }
        }
    }

    public void refresh() {
        refresh(-1);
    }

    /**
     * A negative idx means keep the same data item selected. That lookup runs before
     * removeAllViews() because it reads viewSelected's data; the listener is told the resulting
     * mCurrentIndex afterwards.
     */
    public void refresh(int idx) {
        Loger.d(TAG, "--->refresh(), defaultIdx: " + idx);
        if (mChannelListLinearLayout != null) {
            nOldChannelSize = nChannelSize;
            if (idx >= 0) {
                defaultIndex = idx;
            } else {
                defaultIndex = getDefaultIdxAfterChange();
            }
            mChannelListLinearLayout.removeAllViews();
            populateView();
            if (mListener != null) {
                mListener.onDataSetRefresh(mCurrentIndex);
            }
        }
    }

    /**
     * Returns the first new position whose data equals the selected item's data, or 0 when there
     * is no selection, no listener or no match.
     */
    private int getDefaultIdxAfterChange() {
        int idx = 0;
        if (viewSelected != null && mListener != null) {
            Object curModel = viewSelected.getItemData();
            Loger.v(TAG, "now selected item: " + curModel);
            int newSize = mListener.getItemCount();
            if (curModel != null && newSize > 0) {
                for (int i = 0; i < newSize; i++) {
                    Object model = mListener.getItemData(i);
                    if (model != null && model.equals(curModel)) {
                        idx = i;
                        break;
                    }
                }
            }
        }
        Loger.d(TAG, "getDefaultIdxAfterChange(): " + idx);
        return idx;
    }

    public Object getCurrentSelectedItemData() {
        return viewSelected == null ? null : viewSelected.getItemData();
    }

    /**
     * curLeft is the item's left edge in list coordinates. The indicator is reset to the minimum
     * width and centred on that item.
     */
    protected void setSelectedViewRect(int curLeft, int curWidth) {
        Loger.d(TAG, "setSelectedViewRect(int itemLeft=" + curLeft + ", int itemWidth=" + curWidth + ")");
        mImageBgWidth = minImageBgWidth;
        mCurBgImgPos = curLeft + (curWidth - mImageBgWidth) / 2.0f;
        adjustChannelBgViewPos((int) mCurBgImgPos, mImageBgWidth);
    }

    /**
     * Only an exact width is acted on. A width change after the first measure re-measures items,
     * which sets needAdjustPos, so adjustItemPos() runs in the same pass. For example, a spec of
     * 1080 with a content padding of 20 and no view padding gives a bar width of 1040.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int specModel = MeasureSpec.getMode(widthMeasureSpec);
        int specSize = MeasureSpec.getSize(widthMeasureSpec);

        if (specModel == MeasureSpec.EXACTLY) {
            if(measuredWidth >= 0 && measuredWidth != specSize) {
                measureItemsWidth();
            }
            if (needAdjustPos) {
                needAdjustPos = false;
                int barWidth = specSize - mContentPadding * 2 - getPaddingLeft() - getPaddingRight();
                adjustItemPos(barWidth);
            }
            measuredWidth = specSize;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Any earlier pending request is removed first, so repeated layouts only ever leave one
        // delayed scroll-to-selection, run 60 ms later.
        if (needAdjustLayout && nChannelSize > 0) {
            needAdjustLayout = false;
            cancelRequestSelItemPos();
            postDelayed(mRequesSelItemAct, 60);
        }
    }

    private void cancelRequestSelItemPos() {
        if (mRequesSelItemAct != null) {
            removeCallbacks(mRequesSelItemAct);
        }
    }

    /**
     * Removes the pending delayed scroll so it does not run on a detached view.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelRequestSelItemPos();
    }

    private final Runnable mRequesSelItemAct = new Runnable() {
        @Override
        public void run() {
            requestSelItemFocus();
        }
    };

    /**
     * Example: a bar of 1000 with 700 of items gives 150 padding on each side when centred, or 300
     * on the left for right gravity. When items overflow, the padding is cleared and
     * needAdjustLayout is raised so onLayout() scrolls the selection into view.
     */
    private void adjustItemPos(int barWidth) {
        mChannelBarWidth = barWidth;
        if (mHorizontalScrollView != null && mItemWidths != null && mItemWidths.length > 0 && nChannelSize > 0) {
            if (barWidth > mChannelsWidth) {
                needAdjustLayout = false;
                if (mNeedBisectBar) {
                    setHorizonPadding(0, 0);
                    avgItemWidth();
                } else if (mGravity == GRAVITY_CENTER) {
                    int adjustWidth = (barWidth - mChannelsWidth) / 2;
                    setHorizonPadding(adjustWidth, adjustWidth);
                } else if(mGravity == GRAVITY_RIGHT) {
                    int leftWidth = barWidth - mChannelsWidth;
                    setHorizonPadding(leftWidth, 0);
                } else {
                    setHorizonPadding(0, 0);
                }
            } else {
                setHorizonPadding(0, 0);
                needAdjustLayout = true;
            }
        }
    }

    /**
     * Skips setPadding() when nothing changed, which avoids triggering another layout request from
     * inside onMeasure().
     */
    private void setHorizonPadding(int left, int right) {
        if(mHorizontalScrollView.getPaddingLeft() != left
                || mHorizontalScrollView.getPaddingRight() != right) {
            mHorizontalScrollView.setPadding(left, mHorizontalScrollView.getPaddingTop(), right, mHorizontalScrollView.getPaddingBottom());
        }
    }

    /**
     * Runs only when the items fit. Equal widths: a bar of 1000 with widths 200, 150 and 100
     * satisfies 200 * 3 <= 1000, so each becomes 333 and the total is 999 because of integer
     * division. Otherwise, for example with 500, 300 and 100, the spare (1000 - 900) / 3 = 33 is
     * added to each, giving 533, 333 and 133.
     */
    private void avgItemWidth() {
        int maxItemWidth = Collections.max(Arrays.asList(mItemWidths));
        int barWidth = mChannelBarWidth, chanelWidth = 0;
        if (barWidth >= maxItemWidth * mItemWidths.length) { // all item width will be the same
            mChannelsWidth = 0;
            chanelWidth = mChannelBarWidth / nChannelSize;
            for (int i = 0; i < nChannelSize; i++) {
                SlideNavBarItemView channelItem = getSlideNavItemView(i);
                mItemWidths[i] = chanelWidth;
                setItemLayoutWidth(channelItem, chanelWidth);
                mChannelsWidth += chanelWidth;
            }
            setSelectedViewRect(mCurrentIndex * chanelWidth, chanelWidth);
        } else {
            int adjustAvgSize = (mChannelBarWidth - mChannelsWidth) / nChannelSize;
            mChannelsWidth = 0;
            int selViewWidth = 0, selViewLeft = 0;
            for (int i = 0; i < nChannelSize; i++) {
                SlideNavBarItemView selChanelItemView = getSlideNavItemView(i);
                mItemWidths[i] += adjustAvgSize;
                setItemLayoutWidth(selChanelItemView, mItemWidths[i]);
                if(mCurrentIndex == i) {
                    selViewLeft = mChannelsWidth;
                    selViewWidth = mItemWidths[i];
                }
                mChannelsWidth += mItemWidths[i];
            }
            setSelectedViewRect(selViewLeft, selViewWidth);
        }
    }

    private void setItemLayoutWidth(SlideNavBarItemView itemView, int width) {
        if(itemView != null) {
            itemView.setLayoutWidth(width);
        }
    }

    /**
     * Acts only when the items overflow the bar. The selected item's x range is summed from
     * mItemWidths and compared with the visible window [scrollX, scrollX + bar]. For example, with
     * scrollX 0 and a bar of 1000, an item spanning 900 to 1100 triggers a scroll.
     */
    private void requestSelItemFocus() {
        if(mChannelBarWidth < mChannelsWidth) {
            if(mCurrentIndex < 0 || nChannelSize <= 0) {
                return;
            }
            int scrollX = mHorizontalScrollView.getScrollX();
            int scrollXMax = mChannelBarWidth + scrollX;
            int selItemStartX = 0, selItemEndX = 0;
            for (int i = 0; i < mItemWidths.length; i++) {
                if(i == mCurrentIndex) {
                    selItemEndX = selItemStartX + mItemWidths[i];
                    break;
                }
                selItemStartX += mItemWidths[i];
            }
            Loger.d(TAG, "requestSelItemFocus, mChannelBarWidth: " + mChannelBarWidth
                    + ", mChannelsWidth: " + mChannelsWidth
                    + ", displayRange: (" + scrollX + ", " + scrollXMax + ")"
                    + ", selItemRange: (" + selItemStartX + ", " + selItemEndX + ")");
            if(selItemStartX < scrollX || selItemEndX > scrollXMax) {
                onScrollSelectPage(mCurrentIndex);
            }
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Loger.i(TAG, "onConfigurationChanged, old orientation: " + mOrientation
                + ", new orientation: " + newConfig.orientation);
        // Re-measures because text may measure differently after rotation. The padding pass
        // follows at the next measure through needAdjustPos.
        if(mOrientation != newConfig.orientation) {
            measureItemsWidth();
            mOrientation = newConfig.orientation;
        }
    }

    /**
     * Refills every item from its own stored data and rebuilds widths with the current
     * channelGapPx. The indicator is placed only when mIndicatorVisible is true.
     */
    private void measureItemsWidth() {
        if(nChannelSize > 0 && mItemWidths != null) {
            mChannelsWidth = 0;
            for (int i = 0; i < mItemWidths.length; i++) {
                SlideNavBarItemView itemView = getSlideNavItemView(i);
                int width = itemView.fillItemData(itemView.getItemData(), mTxtColorStateList) + channelGapPx;
                mItemWidths[i] = width;
                setItemLayoutWidth(itemView, mItemWidths[i]);
                if (i == mCurrentIndex && mIndicatorVisible) {
                    setSelectedViewRect(mChannelsWidth, mItemWidths[i]);
                }
                mChannelsWidth += mItemWidths[i];
            }
            needAdjustPos = true;
        }
    }

    /**
     * A null listener disables taps only; onSelectIdx() still selects, because it calls onClick()
     * directly.
     */
    public void enableChannelItemClickEvent(boolean enable) {
        if (mChannelListLinearLayout == null) {
            return;
        }

        int count = mChannelListLinearLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = mChannelListLinearLayout.getChildAt(i);
            child.setOnClickListener(enable ? this : null);
        }
    }

    public void setChannelItemEnableTxtColor() {
        if (mChannelListLinearLayout == null) {
            return;
        }

        int count = mChannelListLinearLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = mChannelListLinearLayout.getChildAt(i);
            if (child instanceof SlideNavBarItemView) {
                ((SlideNavBarItemView) child).resetTextColorState();
            }
        }
    }

    public void setChannelItemDisableTxtColor(boolean isSelectState, int color) {
        if (mChannelListLinearLayout == null) {
            return;
        }

        int count = mChannelListLinearLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = mChannelListLinearLayout.getChildAt(i);
            if (child instanceof SlideNavBarItemView) {
                if (isSelectState) {
                    ((SlideNavBarItemView) child).setSelectedStateDisableTxtColor(color);
                } else {
                    ((SlideNavBarItemView) child).setNormalStateDisableTxtColor(color);
                }
            }
        }
    }

    /**
     * False when the strip has no items, even if it is not scrolled.
     */
    public boolean isAtStart() {
        return mChannelListLinearLayout != null && mChannelListLinearLayout.getChildCount() > 0
                && mHorizontalScrollView != null && mHorizontalScrollView.getScrollX() == 0;
    }

    /**
     * Installed on the inner scroll view in init(). It reads mScrollListener on each event, so
     * setScrollListener() can replace the target at any time.
     */
    private final HorizontalScrollViewEx.OnScrollChangedListener mOnScrollChangedListener =
            (l, t, oldl, oldt) -> {
                if (mScrollListener != null) {// 将scroll的变换传给注册的监听类
                    mScrollListener.onScrollChanged(l, t, oldl, oldt);
                }
            };
}
