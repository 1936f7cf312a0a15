/*
 * Feeds the finish-page stats grid from a copied list of NameNumItem entries. Each cell shows an
 * item's num over its name and reuses recycled cells. A divider line is drawn unless the cell ends
 * a row or the list. needShowLine assumes three cells per row, matching the setNumColumns(3) in
 * both finish-page components.
 */
package com.tencent.ilive.anchorfinishpagecomponent;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tencent.ilive.anchorfinishpagecomponentinterface.NameNumItem;

import java.util.ArrayList;

public class GridDataAdapter extends BaseAdapter {
    ArrayList<NameNumItem> mList = new ArrayList<>();

    /**
     * Copies the entries, so later changes to the caller's list do not reach the grid; both
     * components call it before setAdapter.
     */
    public void setList(ArrayList<NameNumItem> list) {
        mList.clear();
        mList.addAll(list);
    };

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public NameNumItem getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids are not stable across setList calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new cell is inflated only when there is no recycled one; its child views are stored
        // once in a ViewHolder tag to avoid repeated lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.anchor_liveover_item, parent, false);
            holder = new ViewHolder();
            holder.numTv = (TextView) convertView.findViewById(R.id.live_over_item_num);
            holder.hintTv = (TextView) convertView.findViewById(R.id.live_over_item_hint);
            holder.line = convertView.findViewById(R.id.live_over_item_line);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.numTv.setText(mList.get(position).num);
        holder.hintTv.setText(mList.get(position).name);

        holder.line.setVisibility(needShowLine(position) ? View.VISIBLE : View.GONE);
        return convertView;
    }

    /**
     * With five items, positions 0, 1 and 3 show the line, 2 ends its row, and 4 is the last item.
     */
    public boolean needShowLine(int position) {
        if (position % 3 == 2) {
            return false;
        }

        if (position == mList.size() - 1) {
            return false;
        }

        return true;
    }

    public static class ViewHolder {
        public TextView numTv;
        public TextView hintTv;
        public View line;
    }
}
