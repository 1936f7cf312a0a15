/*
 * Supplies grid cells for the link-mic dialog, each an icon and a title taken from one ItemModel.
 * A cell is inflated once and then reused through a ViewHolder kept as the view's tag. Its size is
 * fixed when it is inflated. In landscape a cell is 72 dp wide and its height shares the screen
 * height between rows. In portrait a cell is 172 dp tall and gets an equal share of the screen
 * width for each item.
 */
package com.tencent.ilive.linkmicoperatecomponent;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.falco.utils.UIUtil;

import java.util.ArrayList;

public class LinkMicOperateGridAdapter extends BaseAdapter {

    private ArrayList<ItemModel> items;
    private LayoutInflater mInflater;
    private boolean isLandScape = false;
    private Context context;

    public LinkMicOperateGridAdapter(Context context, ArrayList<ItemModel> items, boolean isLandScape) {
        this.context = context;
        this.items = items;
        this.isLandScape = isLandScape;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid asks for no cells and getView is not reached
        // with it.
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return  items != null ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only new views get layout params, so a recycled view keeps the size worked out when it
        // was first inflated.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.layout_link_mic_operate_choose_item, parent,false);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.link_mic_item_title);
             holder.icon = (ImageView) convertView.findViewById(R.id.link_mic_item_icon);
            if (isLandScape) {
                int gridWidth = UIUtil.dp2px(context, 72);
                // The screen height less 112 dp, over rows of items.size() / 2 with integer division
                // and at least one, so 5 items give 2 rows and 6 items give 3.
                int gridHeight = (UIUtil.getScreenHeight(context) - UIUtil.dp2px(context, 112)) / Math.max(1, items.size() / 2);
                AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(gridWidth, gridHeight);
                convertView.setLayoutParams(layoutParams);
            } else {
                int screenWidth = UIUtil.getScreenWidth(context);
                // Integer division of the full screen width by the item count, e.g. 1080 px over 3
                // items gives 360 px per cell and 1080 over 7 gives 154, leaving 2 px unused.
                int gridWidth = screenWidth / items.size();
                int gridHeight = UIUtil.dp2px(context, 172);
                AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(gridWidth, gridHeight);
                convertView.setLayoutParams(layoutParams);
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        // Title and icon are set again on every call, because a reused view may last have shown
        // another position.
        ItemModel item = items.get(position);
        holder.title.setText(item.getTitle());
        holder.icon.setImageResource(item.getIconResourceId());
        return convertView;
    }

    private final class ViewHolder {
        TextView title;
        ImageView icon;
    }
}
