/*
 * Adapts a list of ItemData to rows showing each entry's icon and wording, and reports row clicks,
 * with position and item, to a single listener.
 */
package com.tencent.ilive.popupcomponent.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.ilive.popupcomponent.R;
import com.tencent.ilive.popupcomponent_interface.ItemData;
import com.tencent.ilive.popupcomponent_interface.OnClickItemListener;

import java.util.ArrayList;

public class OptListAdapter extends BaseAdapter {
    private ArrayList<ItemData> dataList = new ArrayList<>();
    private Context mContext;

    public void setListener(OnClickItemListener mListener) {
        this.mListener = mListener;
    }

    private OnClickItemListener mListener;

    public OptListAdapter(Context context) {
        mContext = context;
    }

    public void setDataList(ArrayList<ItemData> datas) {
        // Keeps the caller's list object instead of copying it, so later edits to that list change
        // getCount and the rows built next.
        dataList = datas;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call; convertView is not reused.
        View view = View.inflate(mContext, R.layout.layout_opt_item, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.item_icon);
        imageView.setImageDrawable(dataList.get(position).icon);
        TextView itemTitle = (TextView) view.findViewById(R.id.item_wording);
        itemTitle.setText(dataList.get(position).wording);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The item is looked up at click time, so it is whatever now sits at that
                    // position in the list.
                    mListener.onClick(position, dataList.get(position));
                }
            }
        });
        return view;
    }
}
