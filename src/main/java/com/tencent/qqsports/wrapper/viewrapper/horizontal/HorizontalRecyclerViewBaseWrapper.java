/*
 * Builds one row of an outer list as a horizontal RecyclerViewEx. inflateConvertView creates the
 * inner list, its horizontal LinearLayoutManager and the subclass's adapter. fillDataToView then
 * gives that adapter the subclass's item list for the row's data. inflateConvertView must run
 * first, or fillDataToView sets no items.
 */
package com.tencent.qqsports.wrapper.viewrapper.horizontal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qqsports.recycler.adapter.RecyclerAdapterEx;
import com.tencent.qqsports.recycler.view.RecyclerViewEx;
import com.tencent.qqsports.recycler.wrapper.ListViewBaseWrapper;

import java.util.List;

/**
 * A list row that is itself a horizontal list: subclasses give the adapter and pick the items out
 * of the row's data.
 */
public abstract class HorizontalRecyclerViewBaseWrapper<T> extends ListViewBaseWrapper {
    /**
     * Null until inflateConvertView; isRecyclerViewIdle treats a missing list as idle.
     */
    protected RecyclerViewEx mRecyclerView;
    protected RecyclerAdapterEx<T> mRecyclerViewAdapter;

    public HorizontalRecyclerViewBaseWrapper(Context context) {
        super(context);
    }

    protected abstract List<T> getItemList(Object groupData, Object childData);

    protected abstract RecyclerAdapterEx<T> getRecyclerViewAdapter();

    @Override
    public View inflateConvertView(LayoutInflater inflater, int resId, int pos, boolean hasLeft, boolean hasTop, ViewGroup parent) {
        mRecyclerView = new RecyclerViewEx(mContext);
        // Full width, with the height wrapping the items.
        mRecyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        // Asked for once per inflated row and kept, so every later fill reuses the same adapter.
        mRecyclerViewAdapter = getRecyclerViewAdapter();
        mRecyclerView.setAdapter(mRecyclerViewAdapter);
        // Both stored in the inherited convertView and returned.
        convertView = mRecyclerView;
        return convertView;
    }

    @Override
    public void fillDataToView(Object groupData, Object childData, int groupIdx, int childIdx, boolean isHeaderExpanded, boolean hasTop) {
        if (mRecyclerViewAdapter != null) {
            // Runs on every bind and replaces the adapter's items with whatever getItemList
            // returns for this row.
            mRecyclerViewAdapter.setItems(getItemList(groupData, childData));
        }
    }

    public RecyclerViewEx getInnerRecyclerView() {
        return mRecyclerView;
    }

    protected boolean isRecyclerViewIdle() {
        // Lets subclasses skip work while the inner list is being scrolled or flung.
        return mRecyclerView == null || mRecyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE;
    }
}
