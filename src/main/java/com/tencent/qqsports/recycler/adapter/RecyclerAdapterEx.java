/*
 * Keeps a typed list of items behind the base adapter, all of one view type, and changes it with
 * matching RecyclerView notifications. Positions taken by these methods index mItems;
 * notifications add getHeaderViewsCount so they land on the adapter rows below any header views.
 */
package com.tencent.qqsports.recycler.adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public abstract class RecyclerAdapterEx<T> extends BaseRecyclerAdapter {
    protected List<T> mItems;

    public void setItems(List<T> items) {
        // Stores the caller's list itself, so later changes to that list show up here.
        mItems = items;
        notifyDataSetChanged();
    }

    public List<T> getItems() {
        return mItems;
    }

    public RecyclerAdapterEx(Context context) {
        super(context);
    }

    @Override
    public T getItem(int position) {
        // Returns null instead of throwing for an index outside 0..getCount()-1 or when no list is
        // set.
        return (position >= 0 && position < getCount()) ? mItems.get(position) : null;
    }

    @Override
    public int getCount() {
        return mItems != null ? mItems.size() : 0;
    }

    @Override
    public int getViewType(int position) {
        return 0;
    }

    public void addItem(int position, T data) {
        // position may equal getCount(), which appends; the list is created on the first insert.
        if (position < 0 || position > getCount()) {
            throw new ArrayIndexOutOfBoundsException("insert item's position must be greater "
                    + "than 0 and less than data's size");
        }
        if (mItems == null) {
            mItems = new ArrayList<T>();
        }
        mItems.add(position, data);
        notifyItemInserted(getHeaderViewsCount() + position);
    }

    public void addItem(T data) {
        addItem(getCount(), data);
    }

    public void addItems(List<T> data) {
        addItems(getCount(), data);
    }

    public void addItems(int position, List<T> data) {
        if (position < 0 || position > getCount()) {
            throw new ArrayIndexOutOfBoundsException("insert item's position must be greater "
                    + "than 0 and less than data's size");
        }
        if (mItems == null) {
            mItems = new ArrayList<T>();
        }
        mItems.addAll(position, data);
        // Notifies one range of data.size() rows starting at the adapter row of position.
        notifyItemRangeInserted(getHeaderViewsCount() + position, data.size());
    }

    public void removeItem(int position) {
        if (position < 0 || position >= getCount()) {
            throw new ArrayIndexOutOfBoundsException("remove item's position must be greater "
                    + "than 0 and less than data's size");
        }
        mItems.remove(position);
        notifyItemRemoved(getHeaderViewsCount() + position);
    }
}
