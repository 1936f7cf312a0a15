package com.tencent.qqsports.pulltorefresh;

/**
 * CSwipeRefreshLayout calls onReset on its footer after every onDataComplete. It passes the same
 * hide-foot and page-over flags that gate further load-more requests.
 */
public interface SwipeTrigger {

    /**
     * when the content view has reached top and refresh has been completed, view will be reset.
     */
    void onReset(boolean isHideFoot, boolean isPageOver);

    /**
     * when refresh begin
     */
    void onPrepare();

    /**
     * when lift the touches
     */
    void onRelease();

    /**
     * when refresh complete
     */
    void onComplete();

    /**
     * when the content view is pulling down
     *
     * @param yScrolled      the scrolled distance, if less than 0, pull up; otherwise, pull down
     * @param refreshDist    the trigger for refresh
     * @param pullDist       the max distance for pull down
     * @param isTouching     is touched by a finger
     * @param isTriggered    the gesture is triggered a refresh
     */
    void onMove(int yScrolled, int refreshDist, int pullDist, boolean isTouching, boolean isTriggered);

}
