/*
 * Drag events of a float window: begin on touch down, one call per move, and end on up or cancel.
 */
package com.tencent.falco.base.floatwindow.interfaces;

public interface OnFloatWindowCallbacks {
    void onDragBegin();

    void onDraging();

    void onDragEnd();
}
