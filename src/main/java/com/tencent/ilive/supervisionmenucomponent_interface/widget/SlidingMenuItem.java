package com.tencent.ilive.supervisionmenucomponent_interface.widget;

/** One row of the supervision menu: its action id and title. */
public class SlidingMenuItem {
    public int mMenuId;
    public String mMenuTitle;

    public SlidingMenuItem(int menuId, String menuTitle) {
        mMenuId = menuId;
        mMenuTitle = menuTitle;
    }
}
