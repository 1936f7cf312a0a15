package com.tencent.qqsports.widgets.escapelayout;

/**
 * Receives nested scroll updates that CoordinatorLayoutEx relays through its notify methods.
 */
public interface INestedScrollListener {
    /** 主体部分完全扩大展开 */
    public static final int COLLAPSING_STATE_EXPANDED = 0;
    /** 到达最小值, 不能继续向前滑动了 */
    public static final int COLLAPSING_STATE_COLLAPSED = 1;
    /** 从0到1的过渡过程, 包括从1回到0的过程 */
    public static final int COLLAPSING_STATE_TRANSFERING = 2;
    /** 未知状态 */
    public static final int COLLAPSING_STATE_UNKNOWN = -1;

    /**
     * 滚动位移变化时的回调方法
     * @param verticalOffset
     * @param totalScrollRange
     */
    void onNestedScrolled(final int verticalOffset, final int totalScrollRange);

    /**
     * 滚动状态变化, 通过 {@link #COLLAPSING_STATE_EXPANDED}, {@link #COLLAPSING_STATE_COLLAPSED}, {@link #COLLAPSING_STATE_TRANSFERING}
     * @param scrollState
     */
    void onNestedScrollStateChanged(final int scrollState);

    /**
     * Carries only the new total range; no offset comes with it.
     */
    void onNestedScrollRangeChanged(final int totalScrollRange);
}
