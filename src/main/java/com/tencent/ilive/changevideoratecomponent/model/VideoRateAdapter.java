/*
 * Renders each VideoRateItemData as a row with a main wording and an optional extra label. Binding
 * picks the text colour from the item's selected state and its own colour fields, and shows the
 * extra label only for recommended items. It also sets a click listener that reports the item and
 * its position. The list is read by reference from the constructor, so changes the caller makes
 * show after a notify. An index error during binding is logged through LogInterface rather than
 * thrown.
 */
package com.tencent.ilive.changevideoratecomponent.model;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.ilive.changevideoratecomponent.R;
import com.tencent.ilive.changevideoratecomponent_interface.model.VideoRateItemData;

import java.util.ArrayList;

public class VideoRateAdapter extends RecyclerView.Adapter<VideoRateAdapter.MyViewHolder> {

    /**
     * Looks up the two text views once per row view, so rebinding a recycled row does not search
     * the view tree again.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public View mRootView;
        public TextView wording;
        public TextView extraWording;

        public MyViewHolder(View itemView) {
            super(itemView);
            mRootView = itemView;
            wording = itemView.findViewById(R.id.wording);
            extraWording = itemView.findViewById(R.id.extra_wording);
        }
    }

    private ArrayList<VideoRateItemData> mDataList;
    private VideoRateListListener mListener;
    private LogInterface mLogger;

    public VideoRateAdapter(ArrayList<VideoRateItemData> dataList, LogInterface logger) {
        mDataList = dataList;
        mLogger = logger;
    }

    public interface VideoRateListListener {
        void onClick(VideoRateItemData clickItem, int index);
    }

    public void setListener(VideoRateListListener listener) {
        mListener = listener;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.video_rate_item_layout, parent, false);

        // Every row uses the same layout, and viewType is ignored.
        MyViewHolder myViewHolder = new MyViewHolder(itemView);

        return myViewHolder;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        try {
            // If the shared list shrank after getItemCount was read, this get throws. The catch
            // below logs the error, and the recycled row keeps whatever its previous binding
            // showed.
            final VideoRateItemData data = mDataList.get(position);
            holder.wording.setText(data.wording);
            if (data.selected) {
                // Any nonzero value counts as a custom colour. A value of 0
                // falls back to the default colour for that state.
                if (data.wordingSelectedColor != 0) {
                    holder.wording.setTextColor(data.wordingSelectedColor);
                } else {
                    // Example: a selected item with wordingSelectedColor 0 gets this fixed colour,
                    // while a nonzero value such as 0xFF112233 is used as it is.
                    holder.wording.setTextColor(Color.parseColor("#FF07C160"));
                }
            } else {
                if (data.wordingDefaultColor != 0) {
                    holder.wording.setTextColor(data.wordingDefaultColor);
                } else {
                    holder.wording.setTextColor(Color.parseColor("#FF000000"));
                }
            }

            if (data.isRecommend) {
                // A null or empty extraWording falls back to the built-in label, so a recommended
                // row never shows a blank tag.
                if (!TextUtils.isEmpty(data.extraWording)) {
                    holder.extraWording.setText(data.extraWording);
                } else {
                    holder.extraWording.setText("推荐");
                }
                holder.extraWording.setVisibility(View.VISIBLE);
            } else {
                // GONE rather than INVISIBLE, so that non-recommended rows take no space for the
                // label. This also resets a recycled row that was recommended before.
                holder.extraWording.setVisibility(View.GONE);
            }
            holder.mRootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // position is fixed when the row is bound, and mListener is read at click
                        // time. A row not rebound after a list change therefore reports its old
                        // index.
                        mListener.onClick(data, position);
                    }
                }
            });

        } catch (IndexOutOfBoundsException e) {
            if (mLogger != null) {
                // With no logger, the exception is dropped silently.
                mLogger.printException(e);
            }
        }
    }

    // Return the size of your itemData (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // A null list yields zero rows, so the RecyclerView shows nothing instead of calling
        // onBindViewHolder.
        return mDataList != null ? mDataList.size() : 0;
    }
}
