/*
 * Lets a sticky overlay apply its own vertical offset, which the base class uses in place of setY.
 */
package com.tencent.qqsports.recycler.stickyviews;

/**
 * 自定义悬停view需要改变Y偏移时需要自行根据该interface提供的回调来修改偏移, 而不是直接用View.setY()方法
 */
public interface IStickyOffsetCallback {
    void onSetYOffset(float yOffset);
}
