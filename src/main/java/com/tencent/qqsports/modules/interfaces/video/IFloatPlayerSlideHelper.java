/*
 * Contract for a floating player's slide handling, told of pager scrolls and given an orientation
 * detector.
 */
package com.tencent.qqsports.modules.interfaces.video;

public interface IFloatPlayerSlideHelper {
    /**
     * viewPager在水平滚动的时候垂直方向不能移动的回调
     */
    void onViewPagerHScroll();

    void setOrientationDetector(IOrientationDetector ordDetector);
}
