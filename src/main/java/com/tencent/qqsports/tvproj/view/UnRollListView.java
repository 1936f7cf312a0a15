/*
 * Stacks every row from a BaseAdapter vertically in a LinearLayout instead of recycling them, so
 * the whole list can be measured inside a scroll view. setAdapter registers an observer. On each
 * data-set change or invalidation, the view removes all its children and asks the adapter for
 * fresh rows. Row clicks go to the item-click listener together with the adapter's item id.
 */
package com.tencent.qqsports.tvproj.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

/**
 * A list that lays out every row of its adapter at once, so that it can sit inside a scroll view
 * with other content. Rows are rebuilt whenever the adapter's data changes.
 */
public class UnRollListView extends LinearLayout {
    public interface OnItemClickListener {
        void onItemClick(ViewGroup adapterView, View view, int index, long id);
    }

    private BaseAdapter adapter;
    private OnItemClickListener onItemClickListener;
    /**
     * Both callbacks rebuild every row, so notifyDataSetChanged on the adapter is what refreshes
     * this view.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            bindRows();
        }

        @Override
        public void onInvalidated() {
            bindRows();
        }
    };

    public UnRollListView(Context context) {
        this(context, null);
    }

    public UnRollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setAdapter(BaseAdapter adapter) {
        // The old adapter is detached first so that its later changes no longer rebuild this view.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // Rebuilds at once; a null adapter leaves the view empty.
        bindRows();
    }

    public BaseAdapter getAdapter() {
        return adapter;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    private void bindRows() {
        // Rows are never reused: convertView is always null, so the adapter makes a new row each
        // time.
        removeAllViews();
        int count = adapter != null ? adapter.getCount() : 0;
        for (int i = 0; i < count; i++) {
            final int position = i;
            final View row = adapter.getView(i, null, this);
            // The listener is read at click time, so a listener set after setAdapter still
            // applies.
            row.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(UnRollListView.this, row, position, adapter.getItemId(position));
                }
            });
            addView(row);
        }
    }
}
