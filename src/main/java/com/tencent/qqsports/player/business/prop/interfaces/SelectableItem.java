/*
 * Contract for a selectable view bound to data of type T. It toggles its selected state and
 * exposes its attachment, adapter position, data, anchor view and parent.
 */
package com.tencent.qqsports.player.business.prop.interfaces;

import android.view.View;
import android.view.ViewGroup;

/**
 * 可被选择的道具选择View
 *
 */
public interface SelectableItem<T> {
    /**
     * 选择或取消选择此View
     * @param selected true为选择，false为取消选择
     */
    void onSelected(boolean selected);

    /**
     * 此View是否被attach到父容器ViewGroup中
     */
    boolean isAttached();

    /**
     * 获取View作为Adapter的Position
     */
    int adapterPosition();

    /***
     * 获取View的数据集
     */
    T data();

    /***
     * 获取View的锚点
     */
    View anchorView();

    /**
     * 获取View的父容器
     */
    ViewGroup parent();

    void onCountChanged();

    void onAdChanged();
}
