/*
 * Shows a popup menu whose item labels come from a static id-to-label table, laid out as a
 * horizontal or vertical RecyclerView with an optional pointer arrow. The Builder writes fields
 * directly, and build() runs init(). init() inflates the layout, sizes the window from the widest
 * label (shrinking the text when the screen is too narrow) and hands the items to the adapter.
 * Setters called after build() only raise sizeIsChanged, and each show method re-measures through
 * checkSizeChanged(). Each show method then picks an up or down placement, moves the arrow and
 * calls showAsDropDown. A dismiss blocks re-showing for 200 ms, and an item tap reports its key to
 * the listener and closes the window.
 */
package com.tencent.qqsports.basebusiness.widgets.popupwindow;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.tencent.qqsports.basebusiness.R;
import com.tencent.qqsports.basebusiness.widgets.popupwindow.adapter.PopupMenuListAdapter;
import com.tencent.qqsports.basebusiness.widgets.popupwindow.pojo.ActionPO;
import com.tencent.qqsports.basebusiness.widgets.popupwindow.pojo.MenuItemPO;
import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.recycler.view.RecyclerViewEx;

import java.lang.ref.WeakReference;

/**
 * Registers itself as the RecyclerView's child click listener in initView, so item taps arrive in
 * onChildClick.
 */
public class MenuListPopupWindow extends PopupWindow implements RecyclerViewEx.OnChildClickListener {
    private static final String TAG = "MenuListPopupWindow";
    /**
     * These values go straight into LinearLayoutManager.setOrientation, so they must stay equal to
     * its HORIZONTAL (0) and VERTICAL (1).
     */
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    /**
     * 弹出方向
     */
    public static final int DOWNWARD = 0;
    /**
     * Only the preferred direction; isShowDownward can flip it when the popup would leave the
     * parent view's bounds.
     */
    public static final int UPWARD = 1;

    private Context mContext;
    private RecyclerViewEx mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    /**
     * Either injected through Builder.adapter before build(), or created in initView when still
     * null.
     */
    private PopupMenuListAdapter mAdapter;
    private OnMenuItemSelectedListener mListener;

    // 窗口弹出方向
    @ShowDirection
    private int showDirection = DOWNWARD;
    // 是否有分割线
    private boolean hasMenuLine = false;
    // 分割线颜色
    private @ColorRes int lineColorRes = R.color.std_black3;
    // 0 : 水平布局, 1 : 竖直布局
    @Orientation
    private int orientation = HORIZONTAL;
    // 箭头高度
    private int arrowHeight = DEFAULT_ARROW_HEIGHT;
    // 菜单项的id
    private int[] mMenuIds;
    // 菜单文字横向间距
    private int itemHorizontalPadding = DEFAULT_HOR_PADDING_DIRECT_HOR;
    // 菜单文字纵向间距
    private int itemVerticalPadding = SystemUtil.dpToPx(12);
    // 菜单项高度，包含上下内边距
    private int textHeight;
    /**
     * Width of one item cell including its horizontal padding, set in onMeasureTextDone and passed
     * to every MenuItemPO.
     */
    private int textWidth;
    // 菜单文字的大小
    private int textSizeIntDp = 14;
    // 菜单文字的颜色
    private @ColorRes int textColorResId = R.color.menu_popupwindow_text_selector;
    // 根据屏幕宽度或者文字宽度调整之后的字体大小
    private int adjustTextSizeIntDp;
    // 当前选中的menuID
    private int mCurSelectedMenuId = -1;
    // 是否需要选中状态
    private boolean enableSelectedState = false;
    // 对于选中的menuId文字，采用颜色
    private int textSelectedColor = R.color.menu_popupwindow_text_selector;
    // 选中的Item选中背景色
    private int textSelectedBgColor = 0;
    // 整个布局
    private View contentView;
    /**
     * Stays 0 unless setUseWhiteBgStyle assigns an item selector; it is passed through to the
     * adapter items.
     */
    private int itemBgResId;
    private View mArrow;
    private boolean isFullScreenWidth = false;
    // 是否显示箭头
    private boolean hasArrow = true;
    // 内容背景是否有阴影
    private boolean contentBgHasShadow = false;
    // 菜单内容背景
    private int mContentBgRes = R.drawable.menu_pop_window_black_bg;
    /**
     * Held only for callers through setActionPO and the getters; no menu logic in this class reads
     * it.
     */
    private ActionPO mActionPO;
    /**
     * These shadow insets are added to the window size, and initArrowAndShadowConfig zeroes them
     * during init when contentBgHasShadow is false.
     */
    private int mRVLeftShadowWidth = DEFAULT_WHITE_SHADOW_WIDTH
            , mRVRightShadowWidth = DEFAULT_WHITE_SHADOW_WIDTH
            , mRVTopShadowHeight = DEFAULT_SHADOW_TOP_HEIGHT
            , mRVBottomShadowHeight = DEFAULT_SHADOW_BOTTOM_HEIGHT;
    // 窗口可显示范围的区域
    private Rect mLimitRect;
    // 当前是否需要重新计算
    private boolean sizeIsChanged;
    // 记录PopWindow消失时间
    private long mDismissTime;
    /**
     * Weak so the popup does not keep the anchor alive; it is handed to OnMenuListDismissListener
     * and cleared once super.dismiss() returns.
     */
    private WeakReference<View> mAnchor;

    /**
     * In milliseconds; compared with the time since the last dismiss in isConsumedByDismiss.
     */
    private static final long DOUBLE_SHOW_TIME_LIMIT = 200;

    /**
     * One static table shared by every instance; ids with no entry are skipped when labels are
     * measured.
     */
    private static SparseArray<String> map = new SparseArray<>();
    private static final int DEFAULT_ARROW_HEIGHT = CApplication.getDimensionPixelSize(R.dimen.popup_window_menu_arrow_height);
    private static final int DEFAULT_ARROW_WIDTH = CApplication.getDimensionPixelSize(R.dimen.popup_window_menu_arrow_height);
    private static final int DEFAULT_WHITE_SHADOW_WIDTH = CApplication.getDimensionPixelSize(R.dimen.popup_window_menu_white_shadow_width);
    private static final int DEFAULT_SHADOW_TOP_HEIGHT = CApplication.getDimensionPixelSize(R.dimen.popup_window_menu_white_shadow_top_height);
    private static final int DEFAULT_SHADOW_BOTTOM_HEIGHT = CApplication.getDimensionPixelSize(R.dimen.popup_window_menu_white_shadow_bottom_height);
    // 默认的水平方向的相关的内容边距
    private static final int DEFAULT_HORIZONTAL_PADDING = SystemUtil.dpToPx(8);
    // 在宽度范围不够的情况下item最小左右char_padding
    private static final int DEFAULT_MIN_ITEM_TEXT_PADDING_HORIZONTAL = SystemUtil.dpToPx(1);
    // 分割线的大小
    private static final int DEFAULT_LINE_WIDTH_OR_HEIGHT = SystemUtil.dpToPx(1);
    // 默认的水平布局时文字的横向间距
    private static final int DEFAULT_HOR_PADDING_DIRECT_HOR = SystemUtil.dpToPx(16);
    // 垂直布局时文字的横向间距
    private static final int DEFAULT_HOR_PADDING_DIRECT_VER = SystemUtil.dpToPx(30);
    // 最小左边边距
    private static final int POPUP_MIN_LEFT_MARGIN = SystemUtil.dpToPx(12);
    // 箭头居中显示的标记值
    private static int ARROW_CENTER_OFFSET = -1;

    static {
        // Id 20 has no entry, so getMenuString(20) returns null and initMeasure does not count it
        // as an item.
        map.put(1, "举报");
        map.put(2, "复制");
        map.put(3, "回复");
        map.put(4, "投诉");
        map.put(5, "全部回帖");
        map.put(6, "只看楼主");
        map.put(7, "只看我的");
        map.put(8, "删除");
        map.put(9, "拉黑");
        map.put(10, "屏蔽");
        map.put(11, "正序");
        map.put(12, "倒序");
        map.put(13, "置顶");
        map.put(14, "取消置顶");
        map.put(15, "设置神评");
        map.put(16, "取消神评");
        map.put(17, "活动");
        map.put(18, "取消活动");
        map.put(19, "处理");
        map.put(21, "更多栏目在这里");
        map.put(22, "分享");
    }

    /**
     * Returns the live shared table rather than a copy, so changes made through it reach every
     * instance.
     */
    public static SparseArray<String> getMap() {
        return map;
    }

    /**
     * Yields null for any id without a label.
     */
    public static String getMenuString(int menuId) {
        return map != null ? map.get(menuId) : null;
    }

    /**
     * Private, so instances come only from Builder, and init() runs only through build().
     */
    private MenuListPopupWindow(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * Order matters: initView creates contentView, mArrow and mAdapter, which the later steps use.
     * Shadow insets must be zeroed before initMeasure adds them to the size, and measuring must
     * finish before generateMenuList reads textWidth and the adjusted text size.
     */
    private void init() {
        initView();
        setContentView(contentView);

        // 显式设置透明背景
        setBackgroundDrawable(new BitmapDrawable(mContext.getResources()));
        // A non-null background plus outside-touchable lets a tap outside close the window, while
        // focusable false leaves key focus with the underlying window.
        setTouchable(true);
        setFocusable(false);
        setOutsideTouchable(true);
        initArrowAndShadowConfig();
        initMeasure();
        generateMenuList();
    }

    /**
     * Reads hasArrow and contentBgHasShadow only here during init, so changing them after build()
     * has no effect on the shown window.
     */
    private void initArrowAndShadowConfig() {
        if (mArrow != null) {
            mArrow.setVisibility(hasArrow ? View.VISIBLE : View.GONE);
        }
        if (!contentBgHasShadow) {
            mRVLeftShadowWidth = 0;
            mRVRightShadowWidth = 0;
            mRVTopShadowHeight = 0;
            mRVBottomShadowHeight = 0;
        }
    }

    /**
     * Measures each label with a throwaway single-line TextView at textSizeIntDp and keeps the
     * widest one. adjustTextSizeIntDp is reset to 0, meaning no shrink, so a repeated measure
     * starts clean.
     */
    private void initMeasure() {
        if (isEmptyMenuList()) {
            return;
        }
        textWidth = 0;
        textHeight = 0;
        adjustTextSizeIntDp = 0;
        TextView tempView = new TextView(mContext);
        ViewGroup.LayoutParams tempLp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tempView.setLayoutParams(tempLp);
        tempView.setGravity(Gravity.CENTER);
        tempView.setSingleLine();
        tempView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSizeIntDp);
        TextPaint tempTP = tempView.getPaint();
        String maxStr = "";
        int maxWidth = 0;
        int validChileCount = 0;
        // Safe to iterate because isEmptyMenuList already returned for a null or empty array.
        for (int id : mMenuIds) {
            String tempStr = map.get(id);
            if (!TextUtils.isEmpty(tempStr)) {
                validChileCount++;
                // Rounds to the nearest pixel; for example 27.6 becomes 28.
                int singleWidth = (int) (tempTP.measureText(tempStr) + 0.5f);
                if (maxWidth < singleWidth) {
                    maxWidth = singleWidth;
                    maxStr = tempStr;
                }
            }
        }
        onMeasureTextDone(tempView, tempTP, validChileCount, maxWidth, maxStr);
    }

    /**
     * Turns the widest label into cell and window sizes. Example: horizontal, 3 labels, widest
     * 40px, padding 32px per side, font 20px, vertical padding 24px, 2px lines, arrow 16px.
     * textWidth is 40+64=104, and the window is 3*104+2*2=316 wide and 20+48+16=84 tall.
     */
    private void onMeasureTextDone(TextView tempView, TextPaint tempTP, int validChileCount, int maxWidth, String maxStr) {
        // No labeled ids or a zero-width widest label leaves the earlier width and height
        // untouched.
        if (validChileCount <= 0 || maxWidth <= 0) {
            return;
        }
        textWidth = maxWidth;
        boolean direction = isHorizontal();
        textWidth += itemHorizontalPadding * 2;
        Paint.FontMetrics fm = tempTP.getFontMetrics();
        // Line height from ascent to descent, rounded up so glyphs are not clipped.
        textHeight = (int) Math.ceil(fm.descent - fm.ascent);
        textHeight += itemVerticalPadding * 2;
        int popupWidth;
        // Separators sit only between items, hence count minus one; with 3 items and 2px lines
        // this is 4px.
        int allLineWidth = (hasMenuLine ? DEFAULT_LINE_WIDTH_OR_HEIGHT : 0) * (validChileCount - 1);
        // Horizontal is one row high; vertical stacks every row plus separators, and both add the
        // arrow height.
        int popupHeight = arrowHeight + (direction ? textHeight : (textHeight * validChileCount + allLineWidth));
        popupWidth = direction ? textWidth * validChileCount + allLineWidth : textWidth;
        popupWidth += mRVLeftShadowWidth + mRVRightShadowWidth;
        popupHeight += mRVTopShadowHeight + mRVBottomShadowHeight;
        // Only when the natural width exceeds the screen does the code squeeze padding and
        // possibly text size.
        if (popupWidth > SystemUtil.getScreenWidthIntPx()) {
            // Keeps DEFAULT_HORIZONTAL_PADDING free on each side of the screen.
            int maxWidthForText = SystemUtil.getScreenWidthIntPx() - DEFAULT_HORIZONTAL_PADDING * 2;
            int maxWidthWithPaddings = maxWidthForText;
            // Width needed with zero padding: the widest label once per item plus separators when
            // horizontal, or just the widest label when vertical.
            int minSumTextWidth = (direction ? maxWidth * validChileCount + allLineWidth : maxWidth);
            int hMinPadding = direction ? DEFAULT_MIN_ITEM_TEXT_PADDING_HORIZONTAL * 2 * validChileCount : DEFAULT_MIN_ITEM_TEXT_PADDING_HORIZONTAL * 2;
            int minSummedWidth = minSumTextWidth + hMinPadding;
            if (maxWidthWithPaddings >= minSummedWidth) {
                // 分配剩余的空间给每个字体所占的char 的padding
                int avgPaddingHorWidth = (maxWidthWithPaddings - minSumTextWidth);
                int eachTextWidth = maxWidth + (direction ? avgPaddingHorWidth / validChileCount : avgPaddingHorWidth);
                this.textWidth = eachTextWidth;
            } else {
                // 只能动态调整样式了
                int avgPaddingHorWidth = (maxWidthWithPaddings - hMinPadding);
                if (direction) {
                    avgPaddingHorWidth = (avgPaddingHorWidth - allLineWidth) / validChileCount;
                }
                int eachTextWidth = avgPaddingHorWidth + DEFAULT_MIN_ITEM_TEXT_PADDING_HORIZONTAL * 2;
                this.textWidth = eachTextWidth;
                int adjustSize = getAdjustTextSize(tempView, avgPaddingHorWidth, maxStr, textSizeIntDp - 1);
                adjustTextSizeIntDp = adjustSize;
            }
            popupWidth = direction ? (textWidth * validChileCount + (hasMenuLine ? 1 : 0) * validChileCount) : textWidth;
        }
        // Full-screen width overrides any computed or squeezed width. Inflating with a FrameLayout
        // root gives the content root layout params, which are widened to match.
        if (isFullScreenWidth) {
            popupWidth = SystemUtil.getCurrentScreenWidth();
            ViewGroup.LayoutParams lp = contentView.getLayoutParams();
            if (null != lp) {
                lp.width = SystemUtil.getCurrentScreenWidth();
            }
            contentView.setLayoutParams(lp);
        }
        // Calls super directly because this class's own setWidth/setHeight overrides are marked
        // deprecated.
        super.setWidth(popupWidth);
        super.setHeight(popupHeight);
    }

    /**
     * Recursively lowers the size one unit at a time, changing tempView's size on each step, and
     * returns the first size at which the widest label fits avgPaddingHorWidth. Example: at 13 it
     * measures 240 > 224, and at 12 it measures 221, so it returns 12. The result never goes below
     * 1.
     */
    private int getAdjustTextSize(TextView tempView, int avgPaddingHorWidth, String maxStr, int textSizeSp) {
        tempView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSizeSp);
        int singleWidth = (int) (tempView.getPaint().measureText(maxStr) + 0.5f);
        if (singleWidth > avgPaddingHorWidth) {
            int newSize = textSizeSp - 1;
            if (newSize == 0) {
                return 1;
            } else {
                return getAdjustTextSize(tempView, avgPaddingHorWidth, maxStr, newSize);
            }
        }
        return textSizeSp;
    }

    private boolean isEmptyMenuList() {
        return mMenuIds == null || mMenuIds.length <= 0;
    }

    /**
     * Uses the shrunk size when one was computed (non-zero), otherwise the configured
     * textSizeIntDp.
     */
    private void generateMenuList() {
        if (isEmptyMenuList()) {
            return;
        }
        mAdapter.onDataSetChanged(MenuItemPO.newInstances(0, isHorizontal(), hasMenuLine
                , lineColorRes, adjustTextSizeIntDp == 0 ? textSizeIntDp : adjustTextSizeIntDp, textColorResId, textWidth, textHeight
                , isFullScreenWidth, enableSelectedState,mCurSelectedMenuId,textSelectedColor,textSelectedBgColor, itemBgResId, mMenuIds));
    }

    /**
     * Inflated against a throwaway FrameLayout without attaching, so layout params are generated
     * from it. The orientation and mContentBgRes in force at build() are applied here, so later
     * background changes do not reach this RecyclerView.
     */
    private void initView() {
        contentView = LayoutInflater.from(mContext).inflate(R.layout.menuu_list_popup_window_layout, new FrameLayout(mContext), false);
        mRecyclerView = contentView.findViewById(R.id.rv_list);
        mRecyclerView.setNestedScrollingEnabled(false);
        mLayoutManager = new LinearLayoutManager(mContext);
        mLayoutManager.setOrientation(orientation);
        mRecyclerView.setLayoutManager(mLayoutManager);
        if (mAdapter == null) {
            mAdapter = new PopupMenuListAdapter(mContext);
        }
        mRecyclerView.setOnChildClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setBackground(mContext.getResources().getDrawable(mContentBgRes));
        mArrow = contentView.findViewById(R.id.arrow);
    }

    private boolean isHorizontal() {
        return orientation == HORIZONTAL;
    }

    // 是否应该在锚点View的下方显示PopupWindow
    private boolean isShowDownward(View view, View parentView) {
        // Integer.MAX_VALUE means no touch y, so the anchor's own screen edges are used instead.
        return isShowDownward(view, parentView, Integer.MAX_VALUE);
    }

    /**
     * Keeps the preferred direction unless the popup would cross the parent: downward needs its
     * bottom at or above the parent's bottom, and upward needs its top not above the parent's top.
     * Example, preferred upward: parent top 100, anchor top 150, height 84 gives 66 < 100, so it
     * shows downward. A null parent keeps the preference.
     */
    private boolean isShowDownward(View view, View parentView, float y) {
        boolean isDown = showDirection == DOWNWARD;
        if (parentView != null) {
            int[] parentLocation = new int[2];
            parentView.getLocationOnScreen(parentLocation);
            int showLimit;
            if (y == Integer.MAX_VALUE) {
                int[] viewLocation = new int[2];
                view.getLocationOnScreen(viewLocation);
                if (isDown) {
                    showLimit = viewLocation[1] + view.getHeight() + getHeight();
                } else {
                    showLimit = viewLocation[1] - getHeight();
                }
            } else {
                if (isDown) {
                    // With a touch y the popup edge is measured from the touch point rather than
                    // the anchor.
                    showLimit = (int) y + getHeight();
                } else {
                    showLimit = (int) (y - getHeight());
                }
            }
            int containLimit;
            if (isDown) {
                containLimit = parentLocation[1] + parentView.getHeight();
            } else {
                containLimit = parentLocation[1];
            }
            if (isDown && showLimit <= containLimit) {
                isDown = true;
            } else if (!isDown && showLimit < containLimit) {
                isDown = true;
            } else {
                isDown = false;
            }
            Loger.d(TAG, "isShowDownward() -> showLimit : " + showLimit +
                    " , view contain limit : " + containLimit + " , is showImpl downward : " + isDown + " , showImpl direction : " + showDirection);
        }
        return isDown;
    }

    /**
     * Compares contents element by element, so passing a new array with the same ids does not
     * trigger a re-measure.
     */
    private boolean isMenuChanged(int[] newMenuIds) {
        if (mMenuIds != null && newMenuIds == null) {
            return true;
        }
        if (mMenuIds == null && newMenuIds != null) {
            return true;
        }
        if (mMenuIds == null) {
            return false;
        }
        if (mMenuIds.length != newMenuIds.length) {
            return true;
        }
        for (int i = 0; i < newMenuIds.length; i++) {
            if (mMenuIds[i] != newMenuIds[i]) {
                return true;
            }
        }
        return false;
    }

    /**
     * Called at the start of every show method; it redoes measurement and adapter items only after
     * a setter changed something, then clears the flag.
     */
    private void checkSizeChanged() {
        if (sizeIsChanged) {
            initMeasure();
            generateMenuList();
            sizeIsChanged = false;
        }
    }

    /**
     * After moving, the popup closes once its new x,y leaves mLimitRect. This calls
     * super.dismiss(), so mDismissTime and mAnchor are not updated by this path.
     */
    @Override
    public void update(int x, int y, int width, int height, boolean force) {
        super.update(x, y, width, height, force);
        Loger.d(TAG, "update() called with: x = [" + x + "], y = [" + y + "], width = [" + width + "], height = [" + height + "], force = [" + force + "], limit rect = [" + mLimitRect + "]");
        // 判断是否已经超出了窗口的可显示范围
        if (isShowing() && mLimitRect != null && !mLimitRect.contains(x, y)) {
            super.dismiss();
        }
    }

    /**
     * True within 200 ms of a dismiss made while showing; since dismissing a hidden popup stores
     * 0, that case never blocks.
     */
    public boolean isConsumedByDismiss() {
        long currTime = System.currentTimeMillis();
        if (currTime - mDismissTime <= DOUBLE_SHOW_TIME_LIMIT) {
            return true;
        }
        return false;
    }

    /**
     * 菜单横向居中对齐
     */
    public void showAtHorizontalCenterBorder(View view, View parentView) {
        if (isConsumedByDismiss()) {
            return;
        }
        if (view == null || parentView == null) {
            return;
        }
        checkSizeChanged();
        boolean isDownward = isShowDownward(view, parentView);
        showImpl(view, parentView, isDownward, (view.getWidth() - getWidth()) / 2
                , isDownward ? 0 : -(getHeight() + view.getHeight()), ARROW_CENTER_OFFSET);
    }

    /**
     * Places the popup's top edge (downward) or bottom edge (upward) on the anchor's vertical
     * middle.
     */
    public void showAtCenter(View view, View parentView) {
        if (isConsumedByDismiss()) {
            return;
        }
        if (view == null || parentView == null) {
            return;
        }
        checkSizeChanged();
        boolean isDownward = isShowDownward(view, parentView);
        showImpl(view, parentView, isDownward, (view.getWidth() - getWidth()) / 2
                , isDownward ? -view.getHeight() / 2 : -(view.getHeight() / 2 + getHeight()), ARROW_CENTER_OFFSET);
    }

    /**
     * 相对锚点View横向居中显示
     */
    public void showAtHorizontalCenter(View view, View parentView, float rawY) {
        // Passing Integer.MAX_VALUE as x makes showAtTouchPoint use the anchor's horizontal
        // center.
        showAtTouchPoint(view, parentView, Integer.MAX_VALUE, rawY);
    }

    /**
     * 在触摸点处显示
     */
    public void showAtTouchPoint(View view, View parentView, float rawX, float rawY) {
        if (isConsumedByDismiss()) {
            return;
        }
        if (view == null || parentView == null) {
            return;
        }
        checkSizeChanged();
        boolean isDownward = isShowDownward(view, parentView, rawY);
        int[] loc = new int[2];
        view.getLocationOnScreen(loc);
        int[] loc2 = new int[2];
        parentView.getLocationOnScreen(loc2);
        int hOffset = 0, vOffset = 0;
        int popupWidth = getWidth();
        int l = popupWidth / 2;
        int touchX = rawX == Integer.MAX_VALUE ? loc[0] + view.getWidth() / 2 : (int) rawX;
        int arrowOffset = ARROW_CENTER_OFFSET;
        // Overflows the parent's left edge, so the popup is aligned to parent left plus the
        // margin. If that starts left of the anchor, the arrow moves to point at the anchor
        // center. Example: parent x 0, anchor x 100 wide 80, margin 24 gives hOffset -76.
        if (touchX - l < loc2[0]) {
            hOffset = loc2[0] - loc[0] + POPUP_MIN_LEFT_MARGIN;
            if (hOffset < 0) {
                arrowOffset = calculateArrowLeftMargin(hOffset, view.getWidth());
            }
        } else if (touchX + l > loc2[0] + parentView.getWidth()) {
            hOffset = loc2[0] + parentView.getWidth() - (loc[0] + getWidth());
        } else {
            boolean needFixOffset = false;
            int leftX = touchX - l;
            // Fits the parent but would start too near the screen's left, so it is clamped to the
            // minimum margin and the arrow is repositioned to the anchor.
            if (leftX < POPUP_MIN_LEFT_MARGIN) {
                leftX = POPUP_MIN_LEFT_MARGIN;
                needFixOffset = true;
            }
            hOffset = leftX - loc[0];
            if (needFixOffset) {
                arrowOffset = calculateArrowLeftMargin(hOffset, view.getWidth());
            }
        }
        // Distance between the anchor's bottom and the touch y. Example: bottom 500, touch 420
        // gives 80, so downward uses -80, putting the popup's top at 420.
        vOffset = (int) Math.abs(loc[1] + view.getHeight() - rawY);
        vOffset = isDownward ? -vOffset : -(vOffset + getHeight());
        showImpl(view, parentView, isDownward, hOffset, vOffset, arrowOffset);
    }

    /**
     * 如果需要考虑左上角、右上角、左下角、右下角出现的，需要自己做处理
     * 普通显示，没有处理显示区域的问题。
     */
    public void showAsDropDownImp(View view) {
        showAsDropDownImp(view, 0, 0);
    }

    public void showAsDropDownImp(View view, int xoff, int yoff) {
        if (isConsumedByDismiss()) {
            return;
        }
        checkSizeChanged();
        showImpl(view, null, true, xoff, yoff, ARROW_CENTER_OFFSET);
    }

    /**
     * Arrow position and direction are set before showing so the first layout already uses them.
     * mLimitRect is the parent's screen bounds with the bottom raised by the popup height, and
     * update() checks against it.
     */
    private void showImpl(View view, View parentView, boolean isDownward, int hOffset, int vOffset, int arrowCenterOffset) {
        setArrowPosWithLeftMargin(arrowCenterOffset);
        setArrowDirection(isDownward);
        if (parentView != null) {
            int[] loc2 = new int[2];
            parentView.getLocationOnScreen(loc2);
            if (mLimitRect == null) {
                mLimitRect = new Rect();
            }
            mLimitRect.set(loc2[0], loc2[1], loc2[0] + parentView.getWidth(), loc2[1] + parentView.getHeight() - getHeight());
        }
        mAnchor = new WeakReference<>(view);
        super.showAsDropDown(view, hOffset, vOffset);
    }

    /**
     * Creates the holder lazily and overwrites every field on each call.
     */
    public void setActionPO(int id, Object pastedImage, String pastedText, ActionPO.IActionCallback actionCallback) {
        if (mActionPO == null) {
            mActionPO = new ActionPO();
        }
        mActionPO.pos = id;
        mActionPO.first = pastedImage;
        mActionPO.copyStr = pastedText;
        mActionPO.callback = actionCallback;
    }

    /**
     * 计算arrow的位置
     */
    private int calculateArrowLeftMargin(int hOffset, int width) {
        return Math.abs(hOffset) + (width - DEFAULT_ARROW_WIDTH) / 2;
    }

    public ActionPO getActionPO() {
        return mActionPO;
    }

    public ActionPO.IActionCallback getActionPOCallback() {
        return mActionPO == null ? null : mActionPO.callback;
    }

    /**
     * Returns an empty string instead of null when nothing was set.
     */
    public String getCopyStr() {
        return mActionPO != null && mActionPO.copyStr != null ? mActionPO.copyStr : "";
    }

    public void setOnMenuItemSelectedListener(OnMenuItemSelectedListener listener) {
        mListener = listener;
    }

    /**
     * Read only in initView, so a change after build() does not alter the shown background.
     */
    public void setContentBgRes(int contentBgRes) {
        mContentBgRes = contentBgRes;
    }

    public void setHasArrow(boolean hasArrow) {
        this.hasArrow = hasArrow;
    }

    public void setContentBgHasShadow(boolean contentBgHasShadow) {
        this.contentBgHasShadow = contentBgHasShadow;
    }

    /**
     * Like the setters below, this marks sizeIsChanged only on a real change; the new value is
     * applied at the next show.
     */
    public void setArrowHeight(int arrowHeight) {
        if (this.arrowHeight != arrowHeight) {
            sizeIsChanged = true;
        }
        this.arrowHeight = arrowHeight;
    }

    public void setHasMenuLine(boolean hasMenuLine) {
        if (this.hasMenuLine != hasMenuLine) {
            sizeIsChanged = true;
        }
        this.hasMenuLine = hasMenuLine;
    }

    public void setLineColorRes(int lineColorRes) {
        if (this.lineColorRes != lineColorRes) {
            sizeIsChanged = true;
        }
        this.lineColorRes = lineColorRes;
    }

    public void setMenuIds(int... menuIds) {
        if (isMenuChanged(menuIds)) {
            sizeIsChanged = true;
        }
        mMenuIds = menuIds;
    }

    public void setItemHorizontalPadding(int itemHorizontalPadding) {
        if (this.itemHorizontalPadding != itemHorizontalPadding) {
            sizeIsChanged = true;
        }
        this.itemHorizontalPadding = itemHorizontalPadding;
    }

    public void setItemVerticalPadding(int itemVerticalPadding) {
        if (this.itemVerticalPadding != itemVerticalPadding) {
            sizeIsChanged = true;
        }
        this.itemVerticalPadding = itemVerticalPadding;
    }

    public void setTextSizeIntDp(int textSizeIntDp) {
        if (this.textSizeIntDp != textSizeIntDp) {
            sizeIsChanged = true;
        }
        this.textSizeIntDp = textSizeIntDp;
    }

    public void setTextColorResId(@ColorRes int textColorResId) {
        if (this.textColorResId != textColorResId) {
            sizeIsChanged = true;
        }
        this.textColorResId = textColorResId;
    }

    public void setCurSelectedMenuId(int curSelectedMenuId) {
        if (this.mCurSelectedMenuId != curSelectedMenuId) {
            sizeIsChanged = true;
        }
        this.mCurSelectedMenuId = curSelectedMenuId;
    }

    /**
     * Switching to VERTICAL also resets itemHorizontalPadding to 30dp, so any custom padding must
     * be set after this call. Switching back to HORIZONTAL does not restore 16dp.
     */
    public void setOrientation(@Orientation int orientation) {
        if (this.orientation != orientation) {
            sizeIsChanged = true;
        }
        this.orientation = orientation;
        if (mLayoutManager != null) {
            mLayoutManager.setOrientation(orientation);
        }
        if (this.orientation == VERTICAL) {
            // 简单的默认设置一个值，当然直接调用setItemHorizontalPadding()即可
            this.itemHorizontalPadding = DEFAULT_HOR_PADDING_DIRECT_VER;
        }
    }

    /**
     * The flag only picks the background drawable; the colors, item background, no arrow and
     * shadow are applied either way. These fields are written directly, so sizeIsChanged is not
     * raised.
     */
    public void setUseWhiteBgStyle(boolean flag) {
        setContentBgRes(flag ? R.drawable.menu_pop_window_white_bg : R.drawable.menu_pop_window_black_bg);
        textColorResId = R.color.black1;
        textSelectedColor = R.color.blue_primary;
        lineColorRes = R.color.grey5;
        itemBgResId = R.drawable.bg_recycler_item_selector;
        setHasArrow(false);
        setContentBgHasShadow(true);
    }

    public void setFullScreenWidth(boolean flag) {
        isFullScreenWidth = flag;
    }

    /**
     * Read fresh on every show, so no re-measure is needed.
     */
    public void setShowDirection(int showDirection) {
        this.showDirection = showDirection;
    }

    /**
     * Only MenuItemPO children are handled; the listener gets the item's key and the popup then
     * closes. With no listener, taps return false and the popup stays open.
     */
    @Override
    public boolean onChildClick(RecyclerViewEx parent, RecyclerViewEx.ViewHolderEx child) {
        if (mListener != null && child != null) {
            Object childData = child.getChildData();
            if (childData instanceof MenuItemPO) {
                MenuItemPO menuItemPO = (MenuItemPO) childData;
                mListener.onMenuItemSelected(this, menuItemPO.key);
                dismiss();
                return true;
            }
        }
        return false;
    }

    /**
     * 记录dismiss时间，用于防止刚消失又立即显示。
     */
    @Override
    public void dismiss() {
        // Stamps the time only when the popup is actually open, so a dismiss of an already hidden
        // popup does not block the next show.
        mDismissTime = isShowing() ? System.currentTimeMillis() : 0;
        Loger.d(TAG, "dismiss() called, mDismissTime: " + mDismissTime);
        super.dismiss();
        mAnchor = null;
    }

    /**
     * Marked deprecated so callers receive a warning; the behavior is the superclass's. The same
     * applies to the overrides below.
     */
    @Override
    @Deprecated
    public void setOnDismissListener(OnDismissListener onDismissListener) {
        super.setOnDismissListener(onDismissListener);
    }

    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
    }

    @Override
    @Deprecated
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        super.showAsDropDown(anchor, xoff, yoff);
    }

    @Override
    @Deprecated
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        super.showAsDropDown(anchor, xoff, yoff, gravity);
    }

    @Override
    @Deprecated
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    @Deprecated
    public void setHeight(int height) {
        super.setHeight(height);
    }

    @Override
    @Deprecated
    public void setWidth(int width) {
        super.setWidth(width);
    }

    /**
     * 根据Left-Margin来设置mArrow的位置。
     *
     * @param leftMargin mArrow左边的Margin，-1的话就显示在中间
     */
    private void setArrowPosWithLeftMargin(int leftMargin) {
        // The layout params are reused across shows, so the opposing rule is removed before the
        // new one is added; otherwise centering and left alignment would both stay active.
        if (mArrow != null) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mArrow.getLayoutParams();
            if (lp == null) {
                lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            if (leftMargin == ARROW_CENTER_OFFSET) {
                // 居中显示
                lp.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
                lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                lp.leftMargin = 0;
            } else {
                // 计算箭头位置
                lp.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                lp.leftMargin = leftMargin;
            }
            mArrow.setLayoutParams(lp);
        }
    }

    /**
     * 根据窗口实际显示的位置来设置mArrow和mRecyclerView的位置，使其显示在mRecyclerView的上方或下方。
     *
     * @param isDownward 窗口是否显示在锚点的下方
     */
    private void setArrowDirection(boolean isDownward) {
        // Skipped when the arrow is hidden, leaving the RecyclerView's layout rules untouched.
        if (mArrow != null && mArrow.getVisibility() == View.VISIBLE && mRecyclerView != null) {
            RelativeLayout.LayoutParams arrowLp = (RelativeLayout.LayoutParams) mArrow.getLayoutParams();
            if (arrowLp == null) {
                arrowLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                arrowLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            }
            RelativeLayout.LayoutParams recyclerLp = (RelativeLayout.LayoutParams) mRecyclerView.getLayoutParams();
            if (recyclerLp == null) {
                recyclerLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            int arrowBg;
            if (isDownward) {
                // 窗口显示在锚点的下方，箭头在上方
                arrowBg = R.drawable.menu_popup_black_triangle_up;
                arrowLp.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                arrowLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                recyclerLp.removeRule(RelativeLayout.ABOVE);
                recyclerLp.addRule(RelativeLayout.BELOW, mArrow.getId());
            } else {
                // 窗口显示在锚点的上方，箭头在下方
                arrowBg = R.drawable.menu_popup_black_triangle_down;
                arrowLp.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
                arrowLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                recyclerLp.removeRule(RelativeLayout.BELOW);
                recyclerLp.addRule(RelativeLayout.ABOVE, mArrow.getId());
            }
            mArrow.setLayoutParams(arrowLp);
            mRecyclerView.setLayoutParams(recyclerLp);
            mArrow.setBackground(CApplication.getDrawableFromRes(arrowBg));
        }
    }

    /**
     * Wraps the platform listener so the callback receives the last anchor, which is null once the
     * weak reference has been cleared or collected.
     */
    public void setOnDismissListener(OnMenuListDismissListener listener) {
        setOnDismissListener(() -> {
            listener.onDismiss(mAnchor == null ? null : mAnchor.get());
        });
    }

    @interface Orientation {
    }

    @interface ShowDirection {
    }

    public interface OnMenuListDismissListener {
        void onDismiss(View anchorView);
    }

    /**
     * Writes fields directly without raising sizeIsChanged, because build() measures everything
     * anyway. All options must be given before build(), and calling build() again re-runs init and
     * re-inflates the content.
     */
    public static class Builder {
        MenuListPopupWindow mPopupWindow;

        public Builder(Context context) {
            mPopupWindow = new MenuListPopupWindow(context);
        }

        /**
         * VERTICAL here resets the horizontal padding, so place itemHorizontalPadding after this
         * call.
         */
        public Builder orientation(@Orientation int orientation) {
            mPopupWindow.setOrientation(orientation);
            return this;
        }

        /**
         * Stores the caller's array as given, without copying it.
         */
        public Builder menuIds(int... menuIds) {
            mPopupWindow.mMenuIds = menuIds;
            return this;
        }

        public Builder textSizeIntDp(int textSizeIntDp) {
            mPopupWindow.textSizeIntDp = textSizeIntDp;
            return this;
        }

        public Builder textColorResId(@ColorRes int textColorResId) {
            mPopupWindow.textColorResId = textColorResId;
            return this;
        }

        public Builder textSelectedColor(@ColorRes int textSelectedColor) {
            mPopupWindow.textSelectedColor = textSelectedColor;
            return this;
        }

        public Builder enableSelectedState(boolean enableSelectedState) {
            mPopupWindow.enableSelectedState = enableSelectedState;
            return this;
        }

        public Builder curSelectedMenuId(int curSelectedMenuId) {
            mPopupWindow.mCurSelectedMenuId = curSelectedMenuId;
            return this;
        }

        public Builder itemHorizontalPadding(int itemHorizontalPadding) {
            mPopupWindow.itemHorizontalPadding = itemHorizontalPadding;
            return this;
        }

        public Builder itemVerticalPadding(int itemVerticalPadding) {
            mPopupWindow.itemVerticalPadding = itemVerticalPadding;
            return this;
        }

        public Builder arrowHeight(int arrowHeight) {
            mPopupWindow.arrowHeight = arrowHeight;
            return this;
        }

        public Builder hasMenuLine(boolean hasMenuLine) {
            mPopupWindow.hasMenuLine = hasMenuLine;
            return this;
        }

        public Builder lineColorRes(@ColorRes int lineColorRes) {
            mPopupWindow.lineColorRes = lineColorRes;
            return this;
        }

        public Builder contentBgRes(@DrawableRes int contentBgRes) {
            mPopupWindow.setContentBgRes(contentBgRes);
            return this;
        }

        public Builder hasArrow(boolean hasArrow) {
            mPopupWindow.setHasArrow(hasArrow);
            return this;
        }

        public Builder contentHasShadow(boolean contentHasShadow) {
            mPopupWindow.setContentBgHasShadow(contentHasShadow);
            return this;
        }

        public Builder setUseWhiteBgStyle(boolean whiteBg) {
            mPopupWindow.setUseWhiteBgStyle(whiteBg);
            return this;
        }

        public Builder fullScreenWidth(boolean fullScreen) {
            mPopupWindow.setFullScreenWidth(fullScreen);
            return this;
        }

        public Builder showDirection(int showDirection) {
            mPopupWindow.showDirection = showDirection;
            return this;
        }

        public Builder onMenuItemSelectedListener(OnMenuItemSelectedListener listener) {
            mPopupWindow.setOnMenuItemSelectedListener(listener);
            return this;
        }

        public Builder onDismissListener(OnMenuListDismissListener listener) {
            mPopupWindow.setOnDismissListener(listener);
            return this;
        }

        /**
         * Takes effect only before build(), since initView creates a default adapter only when
         * this is null.
         */
        public Builder adapter(PopupMenuListAdapter adapter) {
            mPopupWindow.mAdapter = adapter;
            return this;
        }

        public MenuListPopupWindow build() {
            mPopupWindow.init();
            return mPopupWindow;
        }
    }
}
