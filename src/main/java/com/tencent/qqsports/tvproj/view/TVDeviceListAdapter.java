/*
 * Feeds a list view with one row per wrapped TVInfo, showing the TV's name, an active mark and a
 * divider under every row but the last. Callers fill and edit the list through getTvinfolist and
 * set isActivited on a wrapper to mark that TV.
 */
package com.tencent.qqsports.tvproj.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tencent.qqsports.tvproj.R;
import com.tencent.qqsports.tvproj.projection.sdk.jce.TVInfo;

import java.util.ArrayList;

/**
 * Rows of the bound private TVs, each with its name and a mark on the active one.
 */
public class TVDeviceListAdapter extends BaseAdapter {
    /**
     * Pairs a TVInfo with the active flag the adapter shows; the flag starts false.
     */
    public static class TVInfoWrapper {
        public TVInfo tvInfo;
        public boolean isActivited;

        public TVInfoWrapper(TVInfo tvInfo) {
            this.tvInfo = tvInfo;
        }
    }

    private final Context context;
    private final ArrayList<TVInfoWrapper> tvinfolist = new ArrayList<>();

    public TVDeviceListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Returns the backing list itself, not a copy: edits change what the adapter shows, and a list
     * view redraws only after notifyDataSetChanged.
     */
    public ArrayList<TVInfoWrapper> getTvinfolist() {
        return tvinfolist;
    }

    @Override
    public int getCount() {
        return tvinfolist.size();
    }

    @Override
    public Object getItem(int position) {
        return position >= 0 && position < tvinfolist.size() ? tvinfolist.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.tvprojection_item, parent, false);
        TVInfoWrapper item = tvinfolist.get(position);
        ((TextView) view.findViewById(R.id.name_tv)).setText(item.tvInfo != null ? item.tvInfo.tvName : "");
        view.findViewById(R.id.active_iv).setVisibility(item.isActivited ? View.VISIBLE : View.INVISIBLE);
        // Divider under every row but the last one.
        view.findViewById(R.id.split).setVisibility(position < tvinfolist.size() - 1 ? View.VISIBLE : View.GONE);
        return view;
    }
}
