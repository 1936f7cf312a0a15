/*
 * Feeds a list view with one row per DeviceName, taken from the adapter's own copy of the caller's
 * list. Each row shows the main name, an active mark, and a divider under every row but the last.
 * A long press on a row hands its position to the remove listener, which decides what to do.
 */
package com.tencent.qqsports.tvproj.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tencent.qqsports.tvproj.R;
import com.tencent.qqsports.tvproj.dlna.DeviceName;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of DLNA devices: the display name, a mark on the active device, and removal by a long press.
 */
public class DeviceListAdapter extends BaseAdapter {
    /**
     * Gets the adapter position of the long-pressed row; the adapter itself removes nothing.
     */
    public interface IRemoveListener {
        void onRemove(int position);
    }

    private final Context context;
    private final List<DeviceName> dataList = new ArrayList<>();
    private IRemoveListener removeListener;

    public DeviceListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Copies the entries, so later edits to the caller's list do not show here; a null list leaves
     * the adapter empty. Observers are not notified by this method.
     */
    public void setDataList(List<DeviceName> list) {
        dataList.clear();
        if (list != null) {
            dataList.addAll(list);
        }
    }

    public void setRemoveListener(IRemoveListener listener) {
        this.removeListener = listener;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        // A position out of range gives null instead of throwing.
        return position >= 0 && position < dataList.size() ? dataList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.tvprojection_item, parent, false);
        DeviceName item = dataList.get(position);
        ((TextView) view.findViewById(R.id.name_tv)).setText(item.mainName);
        // INVISIBLE rather than GONE keeps the row's layout the same whether or not the device is
        // active.
        view.findViewById(R.id.active_iv).setVisibility(item.isActived ? View.VISIBLE : View.INVISIBLE);
        // With 3 rows, positions 0 and 1 show the divider and position 2 hides it.
        view.findViewById(R.id.split).setVisibility(position < dataList.size() - 1 ? View.VISIBLE : View.GONE);
        // A long press removes the row.
        view.setOnLongClickListener(v -> {
            // The lambda captures this bind's position, and getView sets a new listener on every
            // bind, so a recycled view reports its current position.
            if (removeListener != null) {
                removeListener.onRemove(position);
            }
            // The long press is consumed only when a listener received it.
            return removeListener != null;
        });
        return view;
    }
}
