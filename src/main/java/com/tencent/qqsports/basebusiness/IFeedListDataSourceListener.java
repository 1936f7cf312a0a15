/*
 * Callbacks the feed data model uses to push list changes to its view: a full replacement, or
 * inserts, removals and changes by adapter position.
 */
package com.tencent.qqsports.basebusiness;

import com.tencent.qqsports.httpengine.datamodel.IDataListener;
import com.tencent.qqsports.recycler.beanitem.IBeanItem;

import java.util.List;

public interface IFeedListDataSourceListener extends IDataListener {
    void onNotifyDataSetChanged(List<IBeanItem> feedList);

    void onNotifyItemChanged(int pos);

    void onNotifyItemRangeInserted(int fromIdx, List<IBeanItem> toAdd);

    void onNotifyItemRemoved(int pos);

    void onNotifyItemRangeRemoved(int startIdx, int total);
}
