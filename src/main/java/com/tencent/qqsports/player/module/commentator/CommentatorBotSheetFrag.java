/*
 * Bottom-sheet list, used outside full screen, from which the user picks a commentator camera.
 * show builds the fragment, attaches the controller and places the sheet on android.R.id.content;
 * initData then copies the controller's items. getBeanDataItems wraps each CameraItem into a list
 * row, the controller's current item marks the selection, and a click is forwarded back to the
 * controller. Data and selection lookups give null or an empty list while no controller is set.
 */
package com.tencent.qqsports.player.module.commentator;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import com.tencent.qqsports.components.bottomsheet.BottomSheetContainerFragment;
import com.tencent.qqsports.player.base.PlayerBaseBottomSheetFrag;
import com.tencent.qqsports.player.eventcontroller.PlayBaseListRecyclerAdapter;
import com.tencent.qqsports.recycler.adapter.BeanBaseRecyclerAdapter;
import com.tencent.qqsports.recycler.beanitem.CommonBeanItem;
import com.tencent.qqsports.recycler.beanitem.IBeanItem;
import com.tencent.qqsports.recycler.view.RecyclerViewEx;
import com.tencent.qqsports.servicepojo.player.multicamera.CameraItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 非全屏模式下  选择解说员  列表弹窗
 */
public class CommentatorBotSheetFrag extends PlayerBaseBottomSheetFrag<CameraItem, CommentatorController> {
    /**
     * Row list rebuilt by getBeanDataItems and kept between calls.
     */
    private List<IBeanItem> beanItems;

    public static boolean show(FragmentManager fragmentManager, CommentatorController controller) {
        CommentatorBotSheetFrag fragment = CommentatorBotSheetFrag.newInstance(TITLE);
        // The controller is attached before the container shows the fragment, because initData and
        // the click handler both read it.
        fragment.setController(controller);
        BottomSheetContainerFragment contentFragment = BottomSheetContainerFragment
                .show(fragmentManager, android.R.id.content, fragment, FRAG_TAG, ViewGroup.LayoutParams.WRAP_CONTENT);
        // When the container show returns null this step is skipped; otherwise lazy content
        // loading is turned off.
        if (contentFragment != null) {
            contentFragment.setLazyLoadContent(false);
        }
        return false;
    }

    public static CommentatorBotSheetFrag newInstance(String channelTitle) {
        CommentatorBotSheetFrag fragment = new CommentatorBotSheetFrag();
        Bundle args = new Bundle();
        // A null title leaves the argument bundle without a title key.
        if (channelTitle != null) {
            args.putString("title", channelTitle);
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initData() {
        super.initData();
        // Copies the controller's list reference at init; it is null when there is no controller.
        mDataItems = controller != null ? controller.getItemList() : null;
    }

    @Override
    protected BeanBaseRecyclerAdapter createAdapter() {
        return new PlayBaseListRecyclerAdapter(getActivity(), null);
    }

    @Override
    protected List<IBeanItem> getBeanDataItems() {
        // The same list object is reused and cleared on each call, so a list returned earlier
        // changes on the next call.
        if (beanItems == null) {
            beanItems = new ArrayList<>();
        } else {
            beanItems.clear();
        }

        if (mDataItems != null && mDataItems.size() > 0) {
            IBeanItem tmp;
            for (CameraItem bean : mDataItems) {
                // Each camera becomes one row of view type 2; a null or empty source gives an
                // empty list.
                tmp = CommonBeanItem.newInstance(2, bean);
                beanItems.add(tmp);
            }
        }
        return beanItems;
    }

    @Override
    protected CameraItem getSelectedItem() {
        return controller != null ? controller.getCurrentSelectedItem() : null;
    }

    @Override
    public CameraItem getItem(RecyclerViewEx.ViewHolderEx holder) {
        // A null holder or row data that is not a CameraItem yields null, which onItemClicked then
        // rejects.
        Object childData = holder != null ? holder.getChildData() : null;
        return childData instanceof CameraItem ? (CameraItem) childData : null;
    }

    @Override
    public boolean onItemClicked(CameraItem item) {
        boolean ret = false;
        // Only CameraItem rows are handled. The base closes the sheet only after the click is
        // forwarded to the controller.
        if (controller != null && item != null) {
            ret = true;
            controller.onItemClick(item);
        }
        return ret;
    }

    private static final String FRAG_TAG = "player_commentator_bot_frag_tag";
    private static final String TITLE = "请选择";
}
