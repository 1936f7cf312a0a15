package com.tencent.qqsports.components.search;

/**
 * Description: 搜索内容的操作监听，主要是搜索词一些设置和清除功能，子类可以实现自己的需要的实现
 */
public interface ISearchContentListener {

    // 设置默认搜索词
    void setDefaultSearchWords(String searchWords);

    // 设置搜索词
    void setSearchWords(String searchWords);

    // 清除搜索词
    void onClearSearchWords();
}
