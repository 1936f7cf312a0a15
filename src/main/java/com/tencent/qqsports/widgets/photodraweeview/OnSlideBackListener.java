/*
 * Callbacks that follow a slide-back gesture: its start, offsets and percent, end, drag and touch
 * release.
 */
package com.tencent.qqsports.widgets.photodraweeview;

public interface OnSlideBackListener {

    boolean onSlideTouchEnd(boolean result);

    void onSlideStart();

    void onSlide(float xOffset, float yOffset, float percent, boolean isTopOrRightEdge);

    void onSlideEnd();

    void onDrag();
}
