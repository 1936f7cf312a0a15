/*
 * Reports a tapped menu row, or a tap on cancel.
 */
package com.tencent.ilive.supervisionmenucomponent_interface.widget;

public interface SlidingMenuClickListener {
    void onMenuItemClick(SlidingMenuItem item);
    void onCancelItemClick();
}
