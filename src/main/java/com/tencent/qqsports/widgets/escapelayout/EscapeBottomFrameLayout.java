/*
 * FrameLayout that shifts chosen children upward so they stay in the on-screen part of the view
 * when part of its bottom lies outside the visible area. Bottom-gravity escapeBottom children move
 * by the full hidden amount, and match_parent keepInVisibleAreaCenter children move by half of it.
 * onLayout derives the hidden amount from the global visible rect and places all children. Scroll
 * callbacks from an ancestor CoordinatorLayoutEx, registered while attached, re-place only the
 * shifted children using the remaining scroll range, and onMeasure can also shrink an exact height
 * by that range.
 */
package com.tencent.qqsports.widgets.escapelayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.qqsports.common.util.ViewUtils;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.widgets.R;

import java.util.Arrays;

/**
 * FrameLayout variant that keeps marked children out of the part of its bottom that is not visible.
 *
 * <p/> Derivative class must use {@link #generateLayoutParams(AttributeSet)} to generate LayoutParams to make special layout available.
 *
 * <p/> Layout positions are adjusted in {@link #onNestedScrolled(int, int)}, which is called by the parent
 *    {@link CoordinatorLayoutEx} after registering via {@link CoordinatorLayoutEx#registerNestScrollStateListener(INestedScrollListener)}.
 *
 * <p><b>Attributes</b></p>
 * -EscapeBottomFrameLayout
 * <ul>
 *   <li>escapeScrollRange: whether to shrink the exactly measured height by the remaining nested scroll range.</li>
 * </ul>
 *
 * -EscapeBottomFrameLayout_Layout, for the custom LayoutParams of the children.
 * <ul>
 *   <li>layout_escapeBottom: Indicate this bottom-aligned view should escape the bottom when visible rect is not default whole rect.</li>
 *   <li>layout_escapeBottom_margin: Extra margin added to the escape offset when view has escapeBottom attr.</li>
 *   <li>layout_keepInVisibleAreaCenter: Keep a match_parent view centered in the visible area.</li>
 * </ul>
 */
public class EscapeBottomFrameLayout extends FrameLayout implements INestedScrollListener {
    private static final String TAG = "EscapeBottomFrameLayout";

    /**
     * Same top-start fallback FrameLayout uses for children whose gravity is -1.
     */
    private static final int DEFAULT_CHILD_GRAVITY = Gravity.TOP | Gravity.START;

    /**
     * Reused buffer filled in onLayout; its height is the visible height used for the full-layout
     * shift.
     */
    private Rect mGlobalVisibleRect = new Rect();
    /**
     * Ancestor found on attach, kept so that detach unregisters from the same instance.
     */
    private CoordinatorLayoutEx mCoordinatorLayout;

    /**
     * Starts true, but init replaces it with the XML attribute, whose default is false.
     */
    private boolean isEscapeScrollRange = true;
    /**
     * Absolute scroll offset and total range from the last onNestedScrolled; onMeasure subtracts
     * their difference.
     */
    private int mCurOffset;
    private int mTotalScrollRange;

    public EscapeBottomFrameLayout(Context context) {
        this(context, null);
    }

    public EscapeBottomFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EscapeBottomFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
        Loger.e(TAG, "EscapeBottomFrameLayout()");
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EscapeBottomFrameLayout);
        if (a != null) {
            try {
                isEscapeScrollRange = a.getBoolean(R.styleable.EscapeBottomFrameLayout_escapeScrollRange, false);
            } catch (Exception e) {
                Loger.e(TAG, "exception: " + e);
            } finally {
                a.recycle();
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The lookup starts at the parent; when it returns a CoordinatorLayoutEx, this view
        // subscribes so its onNestedScrolled receives that layout's notifyScrolled values.
        mCoordinatorLayout = ViewUtils.findParentViewByClass(getParent(), CoordinatorLayoutEx.class);
        if (mCoordinatorLayout != null) {
            mCoordinatorLayout.registerNestScrollStateListener(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregisters from the instance stored on attach so the coordinator stops calling back
        // into a detached view.
        if (mCoordinatorLayout != null) {
            mCoordinatorLayout.unregisterNestScrollStateListener(this);
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int hMode = MeasureSpec.getMode(heightMeasureSpec);

        // Only exact heights shrink, by the scroll range not yet consumed; e.g. size 1000, range
        // 300, offset -100 gives 1000-(300-100)=800, while a fully scrolled offset of -300 leaves
        // 1000.
        if (isEscapeScrollRange && hMode == MeasureSpec.EXACTLY) { // 按剩余的嵌套滚动范围减小高度
            int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
            Loger.i(TAG, "measuredHeight: " + measuredHeight + ", scrollRange: " + mCurOffset + ", hMode: " + hMode
                    + ", EXACTLY: " + MeasureSpec.EXACTLY + ", Max: " + MeasureSpec.AT_MOST);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(measuredHeight - (mTotalScrollRange - mCurOffset), hMode);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Replaces FrameLayout's layout entirely, since super.onLayout is not called. The visible rect
     * must be read first because layoutChildren derives the hidden height from it; this full pass
     * places every non-gone child.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {

        // 获取可见区域
        this.getGlobalVisibleRect(mGlobalVisibleRect);

        // 初始化布局
        layoutChildren(left, top, right, bottom, false, false, 0);
    }

    /**
     * 布局调整
     * @param onlyManualAdjust: 仅做微调, 操作view的top和bottom
     * @param adjustOffset: 仅做微调时使用的偏移基准
     */
    private void layoutChildren(int left, int top, int right, int bottom,
                            boolean forceLeftGravity, boolean onlyManualAdjust, final int adjustOffset) {
        // Copies FrameLayout's gravity placement, then subtracts ratio*base from each child's top
        // and bottom. In adjust-only mode, children with a ratio near 0 are skipped and keep their
        // previous positions, and base is the passed adjustOffset instead of the hidden height.
        final int count = getChildCount();
        // Coordinates are relative to this view's own box from 0 to width and height; padding is
        // not subtracted.
        final int parentLeft = 0;
        final int parentRight = right - left;
        final int parentTop = 0;
        final int parentBottom = bottom - top;


        // 子View布局
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                if (onlyManualAdjust && !isChildNeedAdjust(child)) {
                    continue;
                }
                final LayoutParams lp = (LayoutParams) child.getLayoutParams();
                final int width = child.getMeasuredWidth();
                final int height = child.getMeasuredHeight();

                int childLeft;
                int childTop;
    
                int gravity = lp.gravity;
                if (gravity == -1) {
                    gravity = DEFAULT_CHILD_GRAVITY;
                }

                // Layout direction 0 is LTR, so START resolves to LEFT and END to RIGHT.
                final int absoluteGravity = Gravity.getAbsoluteGravity(gravity, 0);
                final int verticalGravity = gravity & Gravity.VERTICAL_GRAVITY_MASK;

                switch (absoluteGravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
                    case Gravity.CENTER_HORIZONTAL:
                        childLeft = (parentRight + parentLeft - width) / 2 +
                                lp.leftMargin - lp.rightMargin;
                        break;
                    case Gravity.RIGHT:
                        // With forceLeftGravity set, the RIGHT case falls through to the
                        // left-aligned default; both callers pass false.
                        if (!forceLeftGravity) {
                            childLeft = parentRight - width - lp.rightMargin;
                            break;
                        }
                    default:
                        childLeft =  parentLeft + lp.leftMargin;
                }
                switch (verticalGravity) {
                    case Gravity.CENTER_VERTICAL:
                        childTop = (parentBottom + parentTop - height) / 2 +
                                lp.topMargin - lp.bottomMargin;
                        break;
                    case Gravity.BOTTOM:
                        childTop = parentBottom - height - lp.bottomMargin;
                        break;
                    default:
                        childTop = parentTop + lp.topMargin;
                }

                // 调整布局的top值
                int manualAdjustValue = 0;
                // getManualAdjustRatio gives 1 for a bottom-gravity escapeBottom child, 0.5 for a
                // match_parent keepInVisibleAreaCenter child, and 0 otherwise; the 0.01 threshold
                // treats 0 as no shift.
                float manualAdjustRatio = getChildAdjustRatio(child);
                if (Math.abs(manualAdjustRatio) > 0.01) {
                    int manualAdjustBase = 0;
                    if (onlyManualAdjust) { // 仅仅是微调, 使用传入的基准
                        manualAdjustBase = adjustOffset;
                    } else {
                        final int visibleHeight = mGlobalVisibleRect.bottom - mGlobalVisibleRect.top;
                        final int originalHeight = getMeasuredHeight();
                        // Base is the hidden height plus the child's escape margin, and only when
                        // part of the view is off-screen; e.g. measured 1000, visible 700, margin
                        // 20 gives 320, so a bottom child rises 320 and a centered one rises 160.
                        if (originalHeight > visibleHeight) {
                            manualAdjustBase = originalHeight - visibleHeight + lp.mEscapeBottomMargin;
                        }
                    }
                    manualAdjustValue = (int) ((manualAdjustBase) * manualAdjustRatio);
                }
                final int newLeft = childLeft;
                final int newTop = childTop - manualAdjustValue;
                final int newRight = childLeft + width;
                final int newBottom = childTop + height - manualAdjustValue;

                // A failing child.layout is logged and the loop goes on with the remaining
                // children.
                try {
                    child.layout(newLeft, newTop, newRight, newBottom);
                } catch (Exception ex) {
                    Loger.e(TAG, "layoutChildren, exception = " + Arrays.toString(ex.getStackTrace()));
                }
            }
        }
    }

    /**
     * Re-places only shifted children, with base verticalOffset+totalScrollRange; e.g. offset -100
     * and range 300 give 200, so a bottom child rises 200 and returns to its gravity position when
     * the offset reaches -300. The current bounds give the same parent box as onLayout.
     */
    private void updateEscapeBottomChildPos(int verticalOffset, int totalScrollRange) {
        Loger.d(TAG, "verticalOffset: " + verticalOffset + ", totalScrollRange: " + totalScrollRange);
        // layout
        layoutChildren(getLeft(), getTop(), getRight(), getBottom(), false, true, verticalOffset + totalScrollRange);
    }

    private boolean isChildNeedAdjust(View child) {
        return Math.abs(getChildAdjustRatio(child)) > 0.01f;
    }

    private float getChildAdjustRatio(View child) {
        // A null child, or one whose params are not this class's LayoutParams, gets ratio 0 and is
        // never shifted.
        return  child == null || !(child.getLayoutParams() instanceof LayoutParams) ? 0
                : ((LayoutParams) child.getLayoutParams()).getManualAdjustRatio();
    }

    @Override
    protected EscapeBottomFrameLayout.LayoutParams generateDefaultLayoutParams() {
        // Children without params default to match_parent both ways with gravity -1, which falls
        // back to top-start.
        return new EscapeBottomFrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public EscapeBottomFrameLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new EscapeBottomFrameLayout.LayoutParams(getContext(), attrs);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Returning false for any other type makes ViewGroup convert it through
        // generateLayoutParams(ViewGroup.LayoutParams) below.
        return p instanceof EscapeBottomFrameLayout.LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        if (p instanceof FrameLayout.LayoutParams) {
            // The cast picks the MarginLayoutParams constructor, which keeps margins and copies
            // escape fields from an instance of this class; gravity is set explicitly on the next
            // line.
            EscapeBottomFrameLayout.LayoutParams lp = new EscapeBottomFrameLayout.LayoutParams((ViewGroup.MarginLayoutParams) p);
            lp.gravity = ((FrameLayout.LayoutParams) p).gravity;
            return lp;
        } else if (p instanceof ViewGroup.MarginLayoutParams) {
            return new EscapeBottomFrameLayout.LayoutParams((ViewGroup.MarginLayoutParams) p);
        }
        // Plain params keep only width and height; margins are zero and gravity is -1.
        return new EscapeBottomFrameLayout.LayoutParams(p);
    }

    // 子View布局参数
    public static class LayoutParams extends FrameLayout.LayoutParams {

        public boolean mEscapeBottom = false;
        public boolean mKeepInVisibleAreaCenter = false;
        public int mEscapeBottomMargin = 0;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            // Attributes missing from the XML keep the false and 0 defaults; the array is recycled
            // even when reading throws.
            TypedArray a = c.obtainStyledAttributes(attrs, R.styleable.EscapeBottomFrameLayout_Layout);
            try {
                mEscapeBottom = a.getBoolean(R.styleable.EscapeBottomFrameLayout_Layout_layout_escapeBottom, false);
                mKeepInVisibleAreaCenter = a.getBoolean(R.styleable.EscapeBottomFrameLayout_Layout_layout_keepInVisibleAreaCenter, false);
                mEscapeBottomMargin = a.getDimensionPixelOffset(R.styleable.EscapeBottomFrameLayout_Layout_layout_escapeBottom_margin, 0);
            } catch (Exception e) {
                Loger.e(TAG, "exception in LayoutParams: " + e);
            } finally {
                a.recycle();
            }
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(int width, int height, int gravity) {
            super(width, height, gravity);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
            // Escape fields are copied only when the source is this class's LayoutParams; any
            // other source leaves them at their defaults.
            if (source instanceof LayoutParams) {
                LayoutParams fllLayoutParams = (LayoutParams) source;
                mEscapeBottom = fllLayoutParams.mEscapeBottom;
                mKeepInVisibleAreaCenter = fllLayoutParams.mKeepInVisibleAreaCenter;
                mEscapeBottomMargin = fllLayoutParams.mEscapeBottomMargin;
            }
        }

        public LayoutParams(ViewGroup.MarginLayoutParams source) {
            super(source);
            if (source instanceof LayoutParams) {
                LayoutParams fllLayoutParams = (LayoutParams) source;
                mEscapeBottom = fllLayoutParams.mEscapeBottom;
                mKeepInVisibleAreaCenter = fllLayoutParams.mKeepInVisibleAreaCenter;
                mEscapeBottomMargin = fllLayoutParams.mEscapeBottomMargin;
            }
        }

        /**
         * escapeBottom takes precedence: an escapeBottom child without bottom gravity gets 0 even
         * when the center flag is set. Unset gravity -1 masks to the whole vertical mask, not
         * BOTTOM, so it also gets 0.
         */
        private float getManualAdjustRatio() {
            float adjustRatio = 0f;
            if (mEscapeBottom) {
                if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM) {
                    adjustRatio = 1f;
                }
            } else if (mKeepInVisibleAreaCenter) {
                // With a hidden bottom height h, a match_parent child shifted by h/2 has its
                // center at half the visible height.
                if (height == LayoutParams.MATCH_PARENT) {
                    adjustRatio = 0.5f;
                }
            }
            return adjustRatio;
        }
    }

    //-----------------------------------------------  INestedScrollListener  -----------------------------------------------
    @Override
    public void onNestedScrolled(int verticalOffset, int totalScrollRange) {
        // The offset is stored as an absolute value for onMeasure, but the raw signed offset goes
        // to the re-layout, whose base is offset plus range.
        mTotalScrollRange = totalScrollRange;
        mCurOffset = Math.abs(verticalOffset);
        updateEscapeBottomChildPos(verticalOffset, totalScrollRange);
    }

    @Override
    public void onNestedScrollStateChanged(int state) {
        Loger.i(TAG, "onNestedScrollStateChanged: " + state);
    }

    @Override
    public void onNestedScrollRangeChanged(int totalScrollRange) {
    }
    //-----------------------------------------------  INestedScrollListener  ---------------------------------------------END
}
