/*
 * Shows a bottom sheet that lists the controller's camera items, marks the one that is playing,
 * and switches camera when an item is tapped. show builds the fragment through newInstance,
 * attaches the controller and hosts it in a BottomSheetContainerFragment over the activity content
 * with wrap-content height. initData copies the controller's camera list into mDataItems, and
 * getBeanDataItems wraps each camera as a bean of view type 2. The controller is the only source
 * of data, selection and switching, so with no controller the list is empty and clicks do nothing.
 */
package com.tencent.qqsports.player.module.multicamera;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import com.tencent.qqsports.components.bottomsheet.BottomSheetContainerFragment;
import com.tencent.qqsports.player.base.PlayerBaseBottomSheetFrag;
import com.tencent.qqsports.player.eventcontroller.PlayBaseListRecyclerAdapter;
import com.tencent.qqsports.player.module.controllerlayer.PlayerTitleBarController;
import com.tencent.qqsports.recycler.adapter.BeanBaseRecyclerAdapter;
import com.tencent.qqsports.recycler.beanitem.CommonBeanItem;
import com.tencent.qqsports.recycler.beanitem.IBeanItem;
import com.tencent.qqsports.recycler.view.RecyclerViewEx;
import com.tencent.qqsports.servicepojo.player.multicamera.CameraItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 直播多镜头功能的底弹列表
 */
public class MultiCameraBotSheetFrag extends PlayerBaseBottomSheetFrag<CameraItem, PlayerTitleBarController> {

    private static final String FRAG_TAG = "player_multi_cam_frag_tag";
    private static final String TITLE = "请选择";

    private List<IBeanItem> beanItems;

    public static boolean show(FragmentManager fragmentManager, PlayerTitleBarController controller) {
        MultiCameraBotSheetFrag botSheetFrag = MultiCameraBotSheetFrag.newInstance(TITLE);
        botSheetFrag.setController(controller);
        // The container is added over android.R.id.content under FRAG_TAG. Lazy loading is then
        // switched off so the list content is built at once.
        BottomSheetContainerFragment bottomSheetFrag = BottomSheetContainerFragment.show(fragmentManager,
                android.R.id.content, botSheetFrag, FRAG_TAG, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (bottomSheetFrag != null) {
            bottomSheetFrag.setLazyLoadContent(false);
        }
        // The result is false whether or not the container was created.
        return false;
    }

    public static MultiCameraBotSheetFrag newInstance(String title) {
        MultiCameraBotSheetFrag frag = new MultiCameraBotSheetFrag();
        final Bundle args = new Bundle();
        // A null title leaves the arguments without a "title" key rather than storing null.
        if (title != null) {
            args.putString("title", title);
        }
        frag.setArguments(args);
        return frag;
    }

    @Override
    protected void initData() {
        super.initData();
        mDataItems = controller != null ? controller.getCameraItems() : null;
    }

    @Override
    protected BeanBaseRecyclerAdapter createAdapter() {
        return new PlayBaseListRecyclerAdapter(getActivity(), null);
    }

    @Override
    protected List<IBeanItem> getBeanDataItems() {
        // One list is reused and cleared on each call, so repeated calls rebuild it instead of
        // appending duplicates.
        if (beanItems == null) {
            beanItems = new ArrayList<>();
        } else {
            beanItems.clear();
        }
        if (mDataItems != null && mDataItems.size() > 0) {
            for (CameraItem item : mDataItems) {
                // Each camera becomes a bean of view type 2, and null entries are wrapped as well.
                beanItems.add(CommonBeanItem.newInstance(2, item));
            }
        }
        return beanItems;
    }

    @Override
    protected CameraItem getSelectedItem() {
        return controller != null ? controller.getPlayingCamerItem() : null;
    }

    @Override
    public boolean onItemClicked(CameraItem rankItem) {
        // A null item or a missing controller leaves the click unhandled (false). Otherwise the
        // selection is tracked before the switch is requested.
        boolean handled = false;
        if (rankItem != null && controller != null) {
            controller.trackNewBtnClick("cell_perspective_select", "perspective_float");
            controller.switchCamera(rankItem);
            handled = true;
        }
        return handled;
    }

    @Override
    public CameraItem getItem(RecyclerViewEx.ViewHolderEx holder) {
        // A null holder, or child data that is not a CameraItem, yields null.
        Object data = holder != null ? holder.getChildData() : null;
        return data instanceof CameraItem ? (CameraItem) data : null;
    }
}
