/*
 * Shows the language and live-room list as a portrait bottom sheet, drawing all of its data and
 * behaviour from a PlayerLiveLangController. show builds the fragment, attaches the controller and
 * places it in a container sheet. initData and notifyUpdateDataList copy the controller's item
 * list into mDataItems, and getBeanDataItems wraps those items for PlayerLiveLongListAdapter.
 * Clicks, the selected item and wrapper queries are forwarded to the controller, and the code
 * falls back to null or base behaviour when no controller is attached.
 */
package com.tencent.qqsports.player.module.switchlive;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import com.tencent.qqsports.components.bottomsheet.BottomSheetContainerFragment;
import com.tencent.qqsports.player.base.PlayerBaseBottomSheetFrag;
import com.tencent.qqsports.player.module.switchlive.adapter.PlayerLiveLongListAdapter;
import com.tencent.qqsports.recycler.adapter.BeanBaseRecyclerAdapter;
import com.tencent.qqsports.recycler.beanitem.CommonBeanItem;
import com.tencent.qqsports.recycler.beanitem.IBeanItem;
import com.tencent.qqsports.recycler.view.RecyclerViewEx;
import com.tencent.qqsports.recycler.wrapper.ListViewBaseWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖屏下语言/直播间选择的底部弹框
 */
public class PlayerLiveLangBotSheetFrag extends PlayerBaseBottomSheetFrag<Object, PlayerLiveLangController> {
    public static final String FRAG_TAG = "PlayerLiveLangBotSheetFrag";

    private List<IBeanItem> beanItems; // bean item data list

    private static final String TITLE = "请选择";

    /**
     * setController runs before the container is shown, so callbacks such as initData can already
     * reach the controller.
     */
    public static boolean show(FragmentManager fm, PlayerLiveLangController controlMulticam) {
        PlayerLiveLangBotSheetFrag frag = newInstance(TITLE);
        frag.setController(controlMulticam);
        BottomSheetContainerFragment bsheetFrag = BottomSheetContainerFragment.show(fm, android.R.id.content, frag,
                FRAG_TAG, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (bsheetFrag != null) {
            bsheetFrag.setLazyLoadContent(false);
        }
        return false;
    }

    public static PlayerLiveLangBotSheetFrag newInstance(String title) {
        PlayerLiveLangBotSheetFrag fragment = new PlayerLiveLangBotSheetFrag();
        Bundle args = new Bundle();
        // A null title leaves the bundle without a "title" key instead of storing null.
        if (title != null) {
            args.putString("title", title);
        }
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Called by the controller's updateListData when the sheet is already attached; it re-reads
     * the full list and then rebuilds the rows from it.
     */
    public void notifyUpdateDataList() {
        mDataItems = getFullList();
        notifyDataSetChanged(getBeanDataItems());
    }
    
    /**
     * Returns null when no controller is attached, which getBeanDataItems turns into an empty row
     * list.
     */
    private List<Object> getFullList() {
        return controller != null ? controller.getItemList() : null;
    }

    private Object getCurrentItem() {
        return controller != null ? controller.getCurrentItem() : null;
    }

    @Override
    protected void initData() {
        super.initData();
        mDataItems = getFullList();
    }

    @Override
    protected BeanBaseRecyclerAdapter createAdapter() {
        return new PlayerLiveLongListAdapter(getContext());
    }

    /**
     * The same list object is reused: a list returned earlier is cleared and refilled rather than
     * replaced. Every raw item, camera or room alike, is wrapped with view type 2. Null or empty
     * data yields an empty list, never null.
     */
    @Override
    protected List<IBeanItem> getBeanDataItems() {
        if (beanItems != null) {
            beanItems.clear();
        } else {
            beanItems = new ArrayList<>();
        }
        if (mDataItems != null && mDataItems.size() > 0) {
            for (Object multiItem : mDataItems) {
                beanItems.add(CommonBeanItem.newInstance(2, multiItem));
            }
        }
        return beanItems;
    }

    @Override
    protected Object getSelectedItem() {
        return getCurrentItem();
    }


    @Override
    public boolean onItemClicked(Object item) {
        // Returns false for a null item or when no controller is attached; otherwise the
        // controller decides, for example by rejecting a room click while switching is disabled.
        return item != null && controller != null && controller.onItemClick(item);
    }

    @Override
    public Object getItem(RecyclerViewEx.ViewHolderEx holder) {
        return controller != null ? controller.getItem(holder) : null;
    }

    @Override
    public Object onWrapperGetData(ListViewBaseWrapper lv, int which, View contentView, int position, Object data) {
        // The controller's answer wins; only a null from it, including the case where no
        // controller is attached, falls through to the base implementation.
        Object result = controller != null ? controller.onWrapperGetData(lv, which, contentView, position, data) : null;
        return result != null ? result : super.onWrapperGetData(lv, which, contentView, position, data);
    }
}
