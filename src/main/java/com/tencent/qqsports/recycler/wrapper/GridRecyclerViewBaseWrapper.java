/*
 * Lays out its inner list as a grid: getLayoutManager creates a new GridLayoutManager on each
 * call, with the span count from the subclass's getColumnCount.
 */
package com.tencent.qqsports.recycler.wrapper;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Description:
 * 网格列表容器
 *
 */

public abstract class GridRecyclerViewBaseWrapper<T> extends RecyclerViewBaseWrapper<T> {

    public GridRecyclerViewBaseWrapper(Context context) {
        super(context);
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new GridLayoutManager(mContext, getColumnCount());
    }

    /**
     * Number of columns, read each time the layout manager is created.
     */
    protected abstract int getColumnCount();
}
