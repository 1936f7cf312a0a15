package com.tencent.qqsports.basebusiness.widgets.popupwindow;

public interface OnMenuItemSelectedListener {
    /**
     * 菜单选择接口
     *
     * @param popupWindow  弹层对象
     * @param itemId       菜单项id
     */
    void onMenuItemSelected(MenuListPopupWindow popupWindow, @MenuId int itemId);
}
