package com.tencent.qqsports.widgets;

/**
 * 带小圆点的视图的ui操作接口支持
 *
 */
public interface IRedPointViewInterface {
    /**
     * 显示或隐藏小圆点
     */
    void showRedPoint(boolean show);

    /**
     * 显示小圆点，带文字
     */
    void showRedPoint(String txt);
}
