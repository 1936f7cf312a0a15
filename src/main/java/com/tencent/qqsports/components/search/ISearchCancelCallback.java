package com.tencent.qqsports.components.search;

/**
 * Description: 搜索取消的回调接口
 */
public interface ISearchCancelCallback {

    // 搜索取消回调
    void onSearchCancelClicked();
}
