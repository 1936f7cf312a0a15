/*
 * Hosts the prop grid in a RecyclerView with four columns and forwards every cell event from the
 * adapter to an outer IPropSelectListener. It observes PropListViewModel.listField, and each new
 * list is pushed into the adapter. An id set through configSelected is kept until the next list
 * arrives, then selected once after layout.
 */
package com.tencent.qqsports.player.business.prop.olympic;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.player.business.prop.BaseView;
import com.tencent.qqsports.player.business.prop.interfaces.IPropSelectListener;
import com.tencent.qqsports.player.business.prop.interfaces.SelectableItem;
import com.tencent.qqsports.player.business.prop.pojo.PropItemInfo;
import com.tencent.qqsports.recycler.itemdecors.AutoGridItemDecoration;
import com.tencent.qqsports.recycler.view.RecyclerViewEx;
import com.tencent.qqsports.recycler.wrapper.ListViewBaseWrapper;
import com.tencent.qqsports.video.R;

import java.util.List;

public class PropListView implements BaseView<PropListViewModel>, IPropSelectListener {
    private static final int ITEM_SPACE_DP = 8;
    private static final int ITEM_WIDTH_DP = 80;
    private static final int ITEM_MARGIN_DP = 5;
    private RecyclerViewEx recyclerView;
    private PropListAdapter adapter;
    private IPropSelectListener listener;
    private String selectedId;

    public void initView(View view, IPropSelectListener listener) {
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(view.getContext(), 4));
        // Values in pixels handed to AutoGridItemDecoration, together with the 4 columns and the
        // 80dp item width.
        int[] space = {SystemUtil.dpToPx(ITEM_MARGIN_DP), 0, 0, SystemUtil.dpToPx(ITEM_SPACE_DP)};
        recyclerView.addItemDecoration(new AutoGridItemDecoration(4, SystemUtil.dpToPx(ITEM_WIDTH_DP), space));
        adapter = new PropListAdapter(view.getContext());
        adapter.setOnItemSelectListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Starting a drag clears the selection on the outer listener directly, without
                // going through unselected().
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    listener.unselected();
                }
            }
        });

        // Assigned after the scroll listener is added, but it is only read later, when a drag or a
        // cell event happens.
        this.listener = listener;
    }

    @Override
    public void bind(LifecycleOwner owner, PropListViewModel viewModel) {
        viewModel.listField.observe(owner, new Observer<List<PropItemInfo>>() {
            @Override
            public void onChanged(List<PropItemInfo> data) {
                bindList(data);
            }

            public void bindList(List<PropItemInfo> list) {
                bindData(list);
            }
        });
    }

    /**
     * Only selectedId is kept. The next bindData consumes it and then clears it, so it applies to
     * one list.
     */
    public void configSelected(String selectedId, String extra) {
        this.selectedId = selectedId;
    }

    private void bindData(List<PropItemInfo> list) {
        if (adapter != null) {
            adapter.setItems(list);
        }
        // Copied into a local variable before the field is cleared, so the posted runnable still
        // has the id.
        String selectedId = this.selectedId;
        if (selectedId != null && recyclerView != null) {
            // Posted so the adapter has laid out its cells before a wrapper is looked up for the
            // position.
            recyclerView.post(() -> selectProp(selectedId));
        }
        this.selectedId = null;
    }

    /**
     * Stops at the first item whose id matches. If that cell has no wrapper yet, or the wrapper is
     * not a SelectableItem, nothing is selected.
     */
    private void selectProp(String id) {
        if (adapter == null || recyclerView == null) {
            return;
        }

        int count = adapter.getItemCount();
        for (int i = 0; i < count; i++) {
            PropItemInfo info = adapter.getItem(i);
            if (info == null || !TextUtils.equals(info.id, id)) {
                continue;
            }

            ListViewBaseWrapper wrapper = recyclerView.getViewWrapperForAdapterPos(i);

            if (wrapper instanceof SelectableItem) {
                propSelectedView((SelectableItem) wrapper);
            }
            return;
        }
    }

    @Override
    public void propSelectedView(SelectableItem<PropItemInfo> item) {
        // Scrolls the cell into view first, then posts the outer callback so the listener sees the
        // cell after the scroll.
        if (recyclerView != null) {
            recyclerView.scrollToPosition(item.adapterPosition());
            recyclerView.post(() -> {
                if (listener != null) {
                    listener.propSelectedView(item);
                }
            });
        }
    }

    @Override
    public void propViewLongPress(SelectableItem<PropItemInfo> item) {
        if (listener != null) {
            listener.propViewLongPress(item);
        }
    }

    @Override
    public void propViewLongPressEnd() {
        if (listener != null) {
            listener.propViewLongPressEnd();
        }
    }

    @Override
    public void unselected() {
        if (listener != null) {
            listener.unselected();
        }
    }

    @Override
    public List<PropItemInfo> getPropListForPage(int page) {
        return listener == null ? null : listener.getPropListForPage(page);
    }

    @Override
    public void onPropExp(PropItemInfo info) {
        if (listener != null) {
            listener.onPropExp(info);
        }
    }

    @Override
    public void onPropSelected(PropItemInfo info) {
        if (listener != null) {
            listener.onPropSelected(info);
        }
    }
}
