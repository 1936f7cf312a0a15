/*
 * Binds a list of EffectProcessItem entries into RecyclerView cells, each showing an icon, a
 * selection mark and a download state, and tracks one selected position. setDataListAndRefresh
 * replaces the whole list and finds the default selection by itemId. setSelectItem and
 * setSelectedPos move the selection by rebinding only the old and new rows, and setDownloadStatus
 * rebinds the row of one item. Each holder keeps the item and position from its last bind and
 * reports them to OnItemClickListener on click. An icon comes from a resource id or is loaded by
 * URL through the image loader of the EffectInterfaceAdapter.
 */
package com.tencent.ilive.effectcomponent.magic.adapter;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.falco.base.libapi.effect.EffectProcessItem;
import com.tencent.falco.base.libapi.imageloader.DisplayImageOptions;
import com.tencent.falco.base.libapi.imageloader.FadeInBitmapDisplayer;
import com.tencent.ilive.effectcomponent.R;
import com.tencent.ilive.effectcomponent.utils.ListUtil;
import com.tencent.ilive.effectcomponent.view.EffectItemAdapter;
import com.tencent.ilive.effectcomponent_interface.EffectInterfaceAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MagicEffectItemAdapter extends RecyclerView.Adapter<MagicEffectItemAdapter.ItemViewHolder> {

    private static final String TAG = "MagicEffectItemAdapter";

    private List<EffectProcessItem> effectProcessItems = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    private String currentCategory;
    private EffectInterfaceAdapter interfaceAdapter;
    /**
     * The value -1 means that no row is selected.
     */
    private int selectedPos = -1;

    private Map<String, EffectItemAdapter.ItemViewHolder> cacheItemHolder = new HashMap<>();

    /**
     * These options apply only to icons loaded by URL: images are cached in memory and on disk,
     * RGB_565 uses two bytes per pixel, and the image fades in over 300 ms.
     */
    private DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(false)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .displayer(new FadeInBitmapDisplayer(300))
            .build();

    public MagicEffectItemAdapter(String category, EffectInterfaceAdapter effectInterfaceAdapter) {
        this.currentCategory = category;
        this.interfaceAdapter = effectInterfaceAdapter;
    }

    public List<EffectProcessItem> getData() {
        return effectProcessItems;
    }

    /**
     * A null or empty list is ignored and the old rows stay. Otherwise the selection is the index
     * whose itemId matches the default. For example, with items A, B and C and default B,
     * selectedPos becomes 1; a default that is absent or null gives -1.
     */
    public void setDataListAndRefresh(List<EffectProcessItem> processItemList, EffectProcessItem defaultSelectEffect) {
        if (ListUtil.isEmpty(processItemList)) {
            return;
        }

        // The entries are copied into the adapter's own list, so the caller's list object is not
        // kept.
        effectProcessItems.clear();
        effectProcessItems.addAll(processItemList);

        int pos = -1;
        if (defaultSelectEffect != null) {
            for (int i = 0; i < processItemList.size(); i++) {
                if (processItemList.get(i).itemId.equals(defaultSelectEffect.itemId)) {
                    pos = i;
                    break;
                }
            }
        }
        selectedPos = pos;
        cacheItemHolder.clear();
        notifyDataSetChanged();
    }

    /**
     * The old row and the new row are rebound. The rebinds run later, after selectedPos has been
     * updated, so each row reads the new value.
     */
    public void setSelectedPos(int pos) {
        if (selectedPos > -1) {
            notifyItemChanged(selectedPos);
        }
        notifyItemChanged(pos);
        selectedPos = pos;
    }

    public int getSelectPos() {
        return selectedPos;
    }

    /**
     * An empty id or an empty list clears the selection. An id that is not in the list also ends
     * at -1.
     */
    public void setSelectItem(String selectedItemId) {
        if (TextUtils.isEmpty(selectedItemId) || ListUtil.isEmpty(effectProcessItems)) {
            setSelectedPos(-1);
            return;
        }

        int pos = -1;
        for (int i = 0; i < effectProcessItems.size(); i++) {
            if (selectedItemId.equals(effectProcessItems.get(i).itemId)) {
                pos = i;
                break;
            }
        }

        setSelectedPos(pos);
    }

    /**
     * Finds the row by itemId and rebinds it, so refreshDownloadStatus runs again with the item's
     * current status.
     */
    public void setDownloadStatus(EffectProcessItem effectProcessItem) {
        if (effectProcessItem == null || ListUtil.isEmpty(effectProcessItems)) {
            return;
        }

        int pos = -1;
        for (int i = 0; i < effectProcessItems.size(); i++) {
            if (effectProcessItems.get(i).itemId.equals(effectProcessItem.itemId)) {
                pos = i;
                break;
            }
        }

        notifyItemChanged(pos);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.magic_item_layout, parent, false);
        return new ItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        // setData records the item and position that a later click reports.
        holder.setData(effectProcessItems.get(position), position);

        if (selectedPos == position) {
            holder.setSelected(true);
        } else {
            holder.setSelected(false);
        }
    }

    @Override
    public int getItemCount() {
        return effectProcessItems.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivItemIcon;
        private ImageView ivItemSelectedIcon;
        private ProgressBar progressBar;
        private ImageView ivNeedDownload;

        private EffectProcessItem effectItem;
        private int curPos;

        public ItemViewHolder(View itemView) {
            super(itemView);
            initView(itemView);
        }

        private void initView(View view) {
            // The listener is set once per holder and reads effectItem and curPos only when
            // clicked, so a recycled holder reports the item it was last bound to.
            view.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(effectItem, curPos);
                }
            });

            ivItemIcon = view.findViewById(R.id.iv_item_icon);
            ivItemSelectedIcon = view.findViewById(R.id.iv_item_selected_icon);
            progressBar = view.findViewById(R.id.progressBar);
            ivNeedDownload = view.findViewById(R.id.iv_need_download);
        }

        private void setSelected(boolean selected) {
            if (selected) {
                ivItemSelectedIcon.setVisibility(View.VISIBLE);
            } else {
                ivItemSelectedIcon.setVisibility(View.GONE);
            }
        }

        private void showProgressBar(boolean isShow) {
            if (isShow) {
                progressBar.setVisibility(View.VISIBLE);
            } else {
                progressBar.setVisibility(View.GONE);
            }
        }

        private void setItemIconSize(EffectProcessItem effectItem) {
            // A width or height of zero or less keeps the sizes from the layout. The casts below
            // need both views to sit in a FrameLayout.
            if (effectItem.itemIconWidth <= 0 || effectItem.itemIconHeight <= 0) {
                return;
            }

            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) ivItemIcon.getLayoutParams();
            lp.width = effectItem.itemIconWidth;
            lp.height = effectItem.itemIconHeight;
            ivItemIcon.setLayoutParams(lp);

            // The selection overlay gets the same size as the icon, so it lines up with it.
            lp = (FrameLayout.LayoutParams) ivItemSelectedIcon.getLayoutParams();
            lp.width = effectItem.itemIconWidth;
            lp.height = effectItem.itemIconHeight;
            ivItemSelectedIcon.setLayoutParams(lp);
        }

        /**
         * INIT and FAILED show the download badge, DOWNLOADING shows the progress bar, and any
         * other status hides both.
         */
        private void refreshDownloadStatus() {
            if (effectItem.itemDownloadStatus == EffectProcessItem.EffectDownloadStatus.EFFECT_DOWNLOAD_STATUS_INIT
                    || effectItem.itemDownloadStatus == EffectProcessItem.EffectDownloadStatus.EFFECT_DOWNLOAD_STATUS_FAILED) {
                ivNeedDownload.setVisibility(View.VISIBLE);
                showProgressBar(false);
            } else if (effectItem.itemDownloadStatus == EffectProcessItem.EffectDownloadStatus.EFFECT_DOWNLOAD_STATUS_DOWNLOADING) {
                ivNeedDownload.setVisibility(View.GONE);
                showProgressBar(true);
            } else {
                ivNeedDownload.setVisibility(View.GONE);
                showProgressBar(false);
            }
        }

        private void setData(EffectProcessItem item, int position) {
            this.effectItem = item;
            this.curPos = position;

            setItemIconSize(effectItem);

            // A positive resource id wins over a URL. Before a URL load the old image is cleared,
            // so a recycled holder does not show the previous item's icon while the new one loads.
            // With neither source, the icon is left as it was.
            if (effectItem.itemIconRes > 0) {
                ivItemIcon.setImageResource(effectItem.itemIconRes);
            } else if (!TextUtils.isEmpty(effectItem.itemIconUrl) && interfaceAdapter != null && interfaceAdapter.getImageLoader() != null) {
                ivItemIcon.setImageResource(0);
                interfaceAdapter.getImageLoader().displayImage(effectItem.itemIconUrl, ivItemIcon, defaultOptions);
            }

            refreshDownloadStatus();
        }
    }

    /**
     * Receives the item and position that the clicked holder last bound.
     */
    public interface OnItemClickListener {
        void onItemClick(EffectProcessItem clickItem, int position);
    }
}
