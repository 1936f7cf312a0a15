/*
 * Lets an implementer expose a RecyclerView.RecycledViewPool through one getter.
 */
package com.tencent.qqsports.recycler;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 提供 RecycledViewPool 的接口
 */
public interface IRecyclerViewPool {
    RecyclerView.RecycledViewPool getRecyclerViewPool();
}
