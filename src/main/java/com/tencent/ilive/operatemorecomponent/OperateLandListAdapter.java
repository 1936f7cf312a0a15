/*
 * Binds ItemModel entries into rows of a RecyclerView for the landscape operate-more panel and
 * reports taps through OperationMoreItemClickListener. Each bind attaches a fresh click handler
 * that captures the row's item and the listener held at that moment. So setOnItemClickListener
 * should be called before rows are bound; rows bound earlier keep the listener they captured.
 */
package com.tencent.ilive.operatemorecomponent;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.ilive.uicomponent.operatemorecomponent.R;

import java.util.List;

public class OperateLandListAdapter extends RecyclerView.Adapter<OperateLandListAdapter.ViewHolder> {
    private List<ItemModel> mDatas;
    private OperationMoreItemClickListener onItemClickListener;

    /**
     * The context argument is not stored; inflation uses the parent view's context.
     */
    public OperateLandListAdapter(Context context, List<ItemModel> datas) {
        this.mDatas = datas;
    }

    public void setOnItemClickListener(OperationMoreItemClickListener l) {
        onItemClickListener = l;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.operate_more_item_landscape_layout,
                viewGroup,false));
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        viewHolder.populate(mDatas.get(i),onItemClickListener);
    }

    @Override
    public int getItemCount() {
        if (mDatas != null) {
            return mDatas.size();
        }
        return 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        TextView text;
        ImageView image;
        View redDot;

        public ViewHolder(View itemView) {
            super(itemView);
            image = (ImageView)itemView.findViewById(R.id.operate_more_item_image);
            text = (TextView)itemView.findViewById(R.id.operate_more_item_text);
            redDot = itemView.findViewById(R.id.red_dot_view);
        }

        public void populate(final ItemModel item,final OperationMoreItemClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(item);
                }
            });
            text.setText(item.mText);
            image.setImageResource(item.mImageId);
            // Setting both states is needed because a recycled holder keeps the red-dot visibility
            // of its previous item.
            redDot.setVisibility(item.mNeedShowRedDot ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Receives the tapped ItemModel, whose fields identify the chosen entry.
     */
    public interface OperationMoreItemClickListener {
        void onItemClick(ItemModel itemModel);

    }
}
