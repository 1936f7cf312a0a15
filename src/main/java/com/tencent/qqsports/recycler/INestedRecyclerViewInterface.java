package com.tencent.qqsports.recycler;

import android.view.View;

/**
 * Nested RecyclerView 需要用到一些特殊的处理，可以实现此接口，获取真正的 RecyclerView 对象
 */
public interface INestedRecyclerViewInterface {
    /**
     * Returns View rather than RecyclerView; callers cast to the type they need.
     */
    View getNestedRecyclerView();
}
