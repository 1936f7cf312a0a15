/*
 * Binds a list of effect items to cells that show name, icon, a selected marker and download
 * state, and reports taps through OnItemClickListener. Besides the full rebind done by
 * setDataList, it keeps a map from "itemType_itemId" to the view holder currently showing that
 * item, so refreshDownloadStatus, refreshSelected and resetSelected can repaint rows on screen
 * without notifying the adapter. onBindViewHolder keeps that map in step as holders are recycled,
 * and the selected row is tracked by position in selectedPos.
 */
package com.tencent.ilive.effectcomponent.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.falco.base.libapi.effect.EffectProcessItem;
import com.tencent.falco.base.libapi.imageloader.DisplayImageOptions;
import com.tencent.falco.base.libapi.imageloader.FadeInBitmapDisplayer;
import com.tencent.ilive.effectcomponent.R;
import com.tencent.ilive.effectcomponent_interface.EffectInterfaceAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class EffectItemAdapter extends RecyclerView.Adapter {

    private static final String TAG = "EffectItemAdapter";
    private Context mContext;

    /**
     * The adapter's own list; setDataList copies into it, but the item objects are shared with the
     * caller, so their fields are read at bind time.
     */
    private List<EffectProcessItem> dataList = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    /**
     * -1 means no selected row.
     */
    private int selectedPos = -1;
    /**
     * Holds only bound holders; an entry moves when its holder is rebound to another item.
     */
    private Map<String, ItemViewHolder> cacheItemHolder = new HashMap<>(); //key: itemType_effectId

    /**
     * Memory and disk caching, RGB_565 (2 bytes per pixel, no alpha) and a 300 ms fade-in for
     * icons loaded by URL.
     */
    DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(false)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .displayer(new FadeInBitmapDisplayer(300))
            .build();

    public EffectItemAdapter(Context context, EffectInterfaceAdapter effectInterfaceAdapter) {
        this.mContext = context;
        interfaceAdapter = effectInterfaceAdapter;
    }

    private EffectInterfaceAdapter interfaceAdapter;

    /**
     * itemList must not be null. selectedPos becomes the position of the first item flagged
     * selected, e.g. flags [false, true, true] give 1, and none give -1. The holder map is cleared
     * because every row is rebound after notifyDataSetChanged.
     */
    public void setDataList(List<EffectProcessItem> itemList) {
        this.dataList.clear();
        this.dataList.addAll(itemList);

        int size = dataList.size();
        selectedPos = -1;
        for (int i = 0; i < size; i++) {
            if (dataList.get(i).isSelected()) {
                selectedPos = i;
                break;
            }
        }

        cacheItemHolder.clear();
        notifyDataSetChanged();
    }

    /**
     * With no valid selection a new empty EffectProcessItem is returned instead of null, so
     * callers check its fields rather than null.
     */
    public EffectProcessItem getSelectItem() {
        if (selectedPos >= 0 && selectedPos < dataList.size()) {
            return dataList.get(selectedPos);
        } else {
            return new EffectProcessItem();
        }
    }

    public int getSelectedPos() {
        return selectedPos;
    }

    /**
     * Only updates the field; rows change on their next bind.
     */
    public void setSelectedPos(int selectedPos) {
        this.selectedPos = selectedPos;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private ItemViewHolder findItemViewHolderWithId(String effectId) {
        if (TextUtils.isEmpty(effectId)) {
            return null;
        }

        return cacheItemHolder.get(effectId);
    }

    /**
     * 及时更新特效的下载状态
     */
    public void refreshDownloadStatus(String itemId, String itemType) {
        // The key must be built the same way as getEffectItemPrivateKey; an item not currently
        // bound finds no holder and is skipped, and setData re-reads its status on the next bind.
        // The holder reads the status from its own item object, so that object must already carry
        // the new status.
        ItemViewHolder tmpViewHolder = findItemViewHolderWithId(itemType + "_" + itemId);
        if (tmpViewHolder != null) {
            tmpViewHolder.refreshDownloadStatus();
        }
    }

    public void refreshSelected(String itemId, String itemType, boolean selected) {
        ItemViewHolder tmpViewHolder = findItemViewHolderWithId(itemType + "_" + itemId);
        if (tmpViewHolder != null) {
            tmpViewHolder.setSelected(selected);
        }
    }

    /**
     * Clears the marker on every bound row but leaves selectedPos and the items' flags as they
     * are, so rows bound later still follow selectedPos.
     */
    public void resetSelected() {
        Iterator<Map.Entry<String, ItemViewHolder>> iterator = cacheItemHolder.entrySet().iterator();

        ItemViewHolder tmpViewHolder = null;
        while (iterator.hasNext()) {
            tmpViewHolder = iterator.next().getValue();
            if (tmpViewHolder != null) {
                tmpViewHolder.setSelected(false);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext)
                .inflate(R.layout.effect_item_layout, parent, false);
        return new ItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder viewHolder = (ItemViewHolder) holder;

        // A recycled holder still carries its previous item; its old key is dropped only if it
        // still points to this holder, because another holder may have been bound to that item
        // since.
        if (viewHolder.effectItem != null) {
            String oldKey = viewHolder.getEffectItemPrivateKey();
            if (cacheItemHolder.get(oldKey) == viewHolder) {
                cacheItemHolder.remove(oldKey);
            }
        }
        viewHolder.setData(dataList.get(position), position);
        // The selected look follows selectedPos, not the item's own isSelected flag.
        if (selectedPos == position) {
            viewHolder.setSelected(true);
        } else {
            viewHolder.setSelected(false);
        }

        //记录绑定过的item，方便更新状态
        cacheItemHolder.put(viewHolder.getEffectItemPrivateKey(), viewHolder);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        private TextView tvItemName;
        private ImageView ivItemIcon;
        private ImageView ivItemSelectedIcon;
        private ImageView ivNeedDownload;
        private ProgressBar progressBar;
        private EffectProcessItem effectItem;

        private int curPos;

        public ItemViewHolder(View itemView) {
            super(itemView);

            initView(itemView);
        }

        private void initView(View itemView) {
            // effectItem and curPos are read at tap time, so the click reports whatever was bound
            // last; the adapter's listener is also looked up then, so setting it after binding
            // still works.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(effectItem, curPos);
                    }
                }
            });

            tvItemName = itemView.findViewById(R.id.tv_item_name);
            ivItemIcon = itemView.findViewById(R.id.iv_item_icon);
            ivItemSelectedIcon = itemView.findViewById(R.id.iv_item_selected_icon);
            progressBar = itemView.findViewById(R.id.progressBar);
            ivNeedDownload = itemView.findViewById(R.id.iv_need_download);
        }


        public void setSelected(boolean isSelected) {
            if (isSelected) {
                ivItemSelectedIcon.setVisibility(View.VISIBLE);
                // Opaque white when selected, otherwise white with 0x6F alpha (about 44%).
                tvItemName.setTextColor(0xFFFFFFFF);
            } else {
                ivItemSelectedIcon.setVisibility(View.GONE);
                tvItemName.setTextColor(0x6FFFFFFF);
            }
        }

        private void showProgressBar(boolean isShow) {
            if (isShow) {
                progressBar.setVisibility(View.VISIBLE);
            } else {
                progressBar.setVisibility(View.GONE);
            }
        }

        /**
         * Applied only when both sizes are positive; otherwise the current sizes, possibly set by
         * an earlier bind of this holder, stay. The casts require both image views to sit in a
         * FrameLayout.
         */
        private void setItemIconSize(EffectProcessItem effect) {
            if (effect.itemIconWidth > 0 && effect.itemIconHeight > 0) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ivItemIcon.getLayoutParams();
                params.width = effect.itemIconWidth;
                params.height = effect.itemIconHeight;
                ivItemIcon.setLayoutParams(params);

                params = (FrameLayout.LayoutParams) ivItemSelectedIcon.getLayoutParams();
                params.width = effect.itemIconWidth;
                params.height = effect.itemIconHeight;
                ivItemSelectedIcon.setLayoutParams(params);
            }
        }


        public void refreshDownloadStatus() {
            // INIT shows the download badge, DOWNLOADING shows the progress bar, and every other
            // status hides both.
            if (effectItem.itemDownloadStatus == EffectProcessItem.EffectDownloadStatus.EFFECT_DOWNLOAD_STATUS_INIT) { //未下载

                ivNeedDownload.setVisibility(View.VISIBLE);

                showProgressBar(false);
            } else if (effectItem.itemDownloadStatus == EffectProcessItem.EffectDownloadStatus.EFFECT_DOWNLOAD_STATUS_DOWNLOADING) {
                ivNeedDownload.setVisibility(View.GONE);

                showProgressBar(true);
            } else { //downloaded or other

                ivNeedDownload.setVisibility(View.GONE);

                showProgressBar(false);
            }
        }

        public void setData(EffectProcessItem effectItem, int position) {
            this.effectItem = effectItem;
            this.curPos = position;

            tvItemName.setText(effectItem.itemName);

            setItemIconSize(effectItem);

            // A local resource id above 0 wins over the URL; before a network load the icon is
            // cleared so a recycled row does not show the previous item's picture while loading.
            if (effectItem.itemIconRes > 0) {
                ivItemIcon.setImageResource(effectItem.itemIconRes);
            } else if (!TextUtils.isEmpty(effectItem.itemIconUrl)
                    && interfaceAdapter != null
                    && interfaceAdapter.getImageLoader() != null) { // load from network
                ivItemIcon.setImageResource(0);
                interfaceAdapter.getImageLoader().displayImage(effectItem.itemIconUrl, ivItemIcon, defaultOptions);
            }

            refreshDownloadStatus();
        }

        /**
         * Needs setData to have been called; the format must match the keys built in
         * refreshDownloadStatus and refreshSelected.
         */
        public String getEffectItemPrivateKey() {
            return effectItem.itemType + "_" + effectItem.itemId;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(EffectProcessItem item, int pos);
    }
}
