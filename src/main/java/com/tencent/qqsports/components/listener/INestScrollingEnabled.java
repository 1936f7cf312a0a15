package com.tencent.qqsports.components.listener;

/**
 * Support call setNestedScrollingEnabled method
 *
 */
public interface INestScrollingEnabled {
    /**
     * 设置是否支持Nest嵌套滚动
     *
     * @param enabled 是否支持Nest嵌套滚动，true响应Nest嵌套滚动
     */
    void setNestedScrollingEnabled(boolean enabled);
}
