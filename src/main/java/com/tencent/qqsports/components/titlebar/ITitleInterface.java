package com.tencent.qqsports.components.titlebar;

/**
 * 标题栏设置接口
 */

public interface ITitleInterface {
    /**
     * 标题栏文本设置
     * @param title     标题栏要展示的文本
     */
    void updateTitleTxt(String title);
}
