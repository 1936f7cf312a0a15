/*
 * Adapts a list of items to an AdapterView through wrappers that subclasses supply for each
 * position. getView builds a wrapper and its view only when no recycled view is given, and keeps
 * the wrapper in the view's tag. On every call it fills the wrapper with the item, optional group
 * data and whether the row is last. Items can be replaced with or without a change notification,
 * or appended.
 */
package com.tencent.qqsports.recycler.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tencent.qqsports.recycler.wrapper.ListViewBaseWrapper;

import java.util.List;

/**
 * 基于BaseAdapter的通用adapter
 */

public abstract class BaseListAdapterEx<T> extends BaseAdapter {

    protected List<T> items;
    protected static final String TAG = "BaseListAdapterEx";
    protected Context mContext;
    private LayoutInflater mInflater;

    public BaseListAdapterEx(Context context) {
        this.mContext = context;
        if (context != null) {
            // The inflater stays null when the context is null, and is then passed to the wrapper
            // as null.
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
    }

    public List<T> getItems() {
        return items;
    }

    public void appendItems(List<T> newItems) {
        // Appends only into an existing list, mutating it in place; when no list is set, the new
        // items are dropped.
        if (items != null && newItems != null) {
            items.addAll(newItems);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public T getItem(int position) {
        // Positions that are negative or out of range return null instead of throwing.
        return (items != null && items.size() > position && position >= 0) ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setItems(List<T> itemsList) {
        // Replaces the list without notifying observers; onDataSetChanged also refreshes the
        // views.
        this.items = itemsList;
    }

    public void onDataSetChanged(List<T> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    public abstract ListViewBaseWrapper getListViewWrapper(int position);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListViewBaseWrapper wrapper;
        View itemView;
        if (convertView == null) {
            wrapper = getListViewWrapper(position);
            // The wrapper is stored as the view's tag so that a recycled view can recover it in
            // the branch below.
            itemView = wrapper.inflateConvertView(mInflater, position, 0,
                    false, false, parent);
            itemView.setTag(wrapper);
        } else {
            itemView = convertView;
            wrapper = (ListViewBaseWrapper) convertView.getTag();
        }
        if (wrapper != null) {
            Object data = getItem(position);
            Object grpData = getGrpData(position);
            // The isLast flag is true only for the final row, for example position 4 of 5 items.
            wrapper.fillDataToView(grpData, data, position, 0, (getCount() == position + 1), false);
        }
        return itemView;

    }

    /**
     * By default there is no group data; subclasses can override this to supply some.
     */
    public Object getGrpData(int position) {
        return null;
    }

}
