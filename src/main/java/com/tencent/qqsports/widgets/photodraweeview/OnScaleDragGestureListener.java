/*
 * Callbacks for drag, fling and pinch-scale gestures, plus a notice when scaling ends.
 */
package com.tencent.qqsports.widgets.photodraweeview;

public interface OnScaleDragGestureListener {

    void onDrag(float dx, float dy);

    void onFling(float startX, float startY, float velocityX, float velocityY);

    void onScale(float scaleFactor, float focusX, float focusY);

    void onScaleEnd();
}
