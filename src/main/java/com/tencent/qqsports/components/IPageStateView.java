package com.tencent.qqsports.components;

/**
 Description:页面交互State
 */
public interface IPageStateView {
    /**
     * 显示加载中界面
     */
    void showLoadingView();

    /**
     * 内容加载成功界面
     */
    void showContentView();

    /**
     * 内容加载失败界面
     */
    void showErrorView();

    /**
     * 内容为空界面
     */
    void showEmptyView();

}
