/*
 * Defines three page modes as int codes with static checks for each, plus the calls a sub-page
 * implements to switch mode and report whether it is editing.
 */
package com.tencent.qqsports.history;

/**
 * 类功能描述:历史记录接口类(编辑和完成模式的切换)
 */

public interface IWatchHistoryListener {
    int MODE_NONE = 0;  //初始化状态
    int MODE_NORMAL = 1; //常态
    int MODE_EDIT = 2;  //编辑状态

    static boolean isNoneMode(int mode) {
        return mode == MODE_NONE;
    }

    static boolean isNormalMode(int mode) {
        return MODE_NORMAL == mode;
    }

    static boolean isEditMode(int mode) {
        return MODE_EDIT == mode;
    }

    /**
     * 切换当前子页的模式
     */
    void notifyModeChange(int mode);

    /**
     * 当前是否处于编辑状态
     */
    boolean isEditMode();
}
