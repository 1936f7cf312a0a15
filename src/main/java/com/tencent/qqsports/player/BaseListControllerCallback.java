/*
 * Lets a list controller obtain the currently selected item of type T from its host.
 */
package com.tencent.qqsports.player;

/**
 * 列表当前选中项的回调接口
 *
 */
public interface BaseListControllerCallback<T> {
    T getCurrentSelectedItem();
}
