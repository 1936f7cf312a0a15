/*
 * Shows category names as a row of text tabs, draws the tab at curSelected in opaque white and the
 * rest dimmed, and reports taps with the tab's text and position. setTabList and setCurSelected
 * both rebind every tab. A tap by itself does not move the highlight; only setCurSelected changes
 * curSelected.
 */
package com.tencent.ilive.effectcomponent.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.ilive.effectcomponent.R;

import java.util.ArrayList;
import java.util.List;

public class EffectTabAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private List<String> tabList = new ArrayList<>();

    /**
     * Starts at 0, the first tab.
     */
    private int curSelected;
    private OnTabClickListener clickListener;

    public EffectTabAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Each holder copies the listener when it is created, so this must be set before the first
     * holders exist; later calls do not reach holders already created.
     */
    public void setOnTabClickListener(OnTabClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Copies the names, so later changes to the passed list are not seen until this is called
     * again.
     */
    public void setTabList(List<String> tabList) {
        this.tabList.clear();
        this.tabList.addAll(tabList);
        notifyDataSetChanged();
    }

    public void setCurSelected(int curSelected) {
        this.curSelected = curSelected;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.effect_tab_layout, parent, false);
        return new TabViewHolder(view, clickListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TabViewHolder tabViewHolder = (TabViewHolder) holder;
        tabViewHolder.setTabName(tabList.get(position));
        tabViewHolder.setCurrentIndex(position);

        if (position == curSelected) {
            tabViewHolder.setTabSelected(true);
        } else {
            tabViewHolder.setTabSelected(false);
        }
    }

    @Override
    public int getItemCount() {
        return tabList.size();
    }

    public class TabViewHolder extends RecyclerView.ViewHolder {

        private TextView tvTab;
        private OnTabClickListener clickListener;
        private int currentIndex;

        public TabViewHolder(View itemView, OnTabClickListener clickListener) {
            super(itemView);
            this.clickListener = clickListener;
            initView(itemView);
        }

        private void initView(View itemView) {
            tvTab = (TextView) itemView.findViewById(R.id.tv_tab_name);
            tvTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        // Reports the displayed text and the position from the holder's last bind.
                        clickListener.onClick(tvTab.getText().toString(), currentIndex);
                    }
                }
            });
        }

        public void setTabSelected(boolean isSelected) {
            if (isSelected) {
                tvTab.setTextColor(0xFFFFFFFF);
            } else {
                // White with 0x70 alpha, about 44% opaque.
                tvTab.setTextColor(0x70FFFFFF);
            }
        }


        public void setTabName(String name) {
            tvTab.setText(name);
        }

        public void setCurrentIndex(int index) {
            this.currentIndex = index;
        }
    }

    public interface OnTabClickListener {
        void onClick(String tabName, int index);
    }

}
