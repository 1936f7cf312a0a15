/*
 * Supplies grid cells for the operate-more menu from a list of ItemModel, each cell showing an
 * icon, a label and a red dot. Cells are inflated once and then recycled through a ViewHolder
 * stored as the view's tag. Each cell's size is fixed at inflation from the orientation flag and
 * the item count, so setIsLandscape must be called before the grid first asks for views.
 */
package com.tencent.ilive.operatemorecomponent;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.falco.utils.UIUtil;
import com.tencent.ilive.uicomponent.operatemorecomponent.R;

import java.util.List;

public class OperateGridAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<ItemModel> mDatas;
    private boolean mIsLandscape = false;

    public OperateGridAdapter(Context context, List<ItemModel> datas) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        this.mDatas = datas;
    }

    /**
     * Read only when a new cell is inflated; cells already created keep the size computed for the
     * earlier orientation.
     */
    public void setIsLandscape(boolean isLandscape) {
        mIsLandscape = isLandscape;
    }

    @Override
    public int getCount() {
        // A null list reports zero items, which keeps getView, which reads mDatas directly, from
        // being called.
        if (mDatas != null) {
            return mDatas.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (mDatas != null) {
            return mDatas.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.operate_more_item_layout, parent, false);
            holder = new ViewHolder();

            holder.text = (TextView) convertView.findViewById(R.id.operate_more_item_text);
            holder.image = (ImageView) convertView
                    .findViewById(R.id.operate_more_item_image);
            holder.redDot = convertView.findViewById(R.id.red_dot_view);
            if (mIsLandscape) {
                int colWidth = UIUtil.dp2px(mContext, 72);
                // The screen height less 112 dp, over mDatas.size()/2 rows in integer math and at
                // least one, so 8 or 9 items both divide by 4 and one item by 1.
                int colHeight = (UIUtil.getScreenHeight(mContext) - UIUtil.dp2px(mContext, 112)) / Math.max(1, mDatas.size() / 2);
                convertView.setLayoutParams(new AbsListView.LayoutParams(colWidth,
                        colHeight));
            } else {
                // Portrait cells are 84 dp tall and one sixth of the screen width, so six cells
                // fill a row; on a 1080 px wide screen each cell is 180 px wide.
                int colHeight = UIUtil.dp2px(mContext, 84);
                int colWidth = UIUtil.getScreenWidth(mContext) / 6;
                convertView.setLayoutParams(new AbsListView.LayoutParams(colWidth,
                        colHeight));
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ItemModel model = mDatas.get(position);

        holder.text.setText(model.mText);
        holder.image.setImageResource(model.mImageId);
        // Both branches are needed because a recycled cell may still show the red dot of the item
        // it displayed before.
        if(model.mNeedShowRedDot){
            holder.redDot.setVisibility(View.VISIBLE);
        } else {
            holder.redDot.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Caches the three child views so that recycled cells skip findViewById.
     */
    private final class ViewHolder {
        TextView text;
        ImageView image;
        View redDot;
    }
}
