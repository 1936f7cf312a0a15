/*
 * Callback that a custom refresh header fires once its own refresh logic begins.
 */
package com.tencent.qqsports.basebusiness.multitab;

/**
 * 自定义刷新Header 实现刷新的逻辑需实现该接口，在callback中回调listener
 */
public interface IHeaderRefreshListener {
    void onHeaderRefreshStart();
}
