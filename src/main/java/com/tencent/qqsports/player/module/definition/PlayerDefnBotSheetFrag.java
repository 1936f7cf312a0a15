/*
 * Shows the definition list as a bottom sheet in portrait, with DefinitionController as its data
 * source and click handler. show builds the fragment, attaches the controller and places the
 * fragment in a container over the activity content. initData then copies the controller's list,
 * and getBeanDataItems wraps each entry for the adapter. The current definition is marked as
 * selected, and clicks are forwarded back to the controller.
 */
package com.tencent.qqsports.player.module.definition;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import com.tencent.qqsports.common.interfaces.IDefinitionInfo;
import com.tencent.qqsports.components.bottomsheet.BottomSheetContainerFragment;
import com.tencent.qqsports.player.base.PlayerBaseBottomSheetFrag;
import com.tencent.qqsports.player.eventcontroller.PlayBaseListRecyclerAdapter;
import com.tencent.qqsports.recycler.adapter.BeanBaseRecyclerAdapter;
import com.tencent.qqsports.recycler.beanitem.CommonBeanItem;
import com.tencent.qqsports.recycler.beanitem.IBeanItem;
import com.tencent.qqsports.recycler.view.RecyclerViewEx;

import java.util.ArrayList;
import java.util.List;

public class PlayerDefnBotSheetFrag extends PlayerBaseBottomSheetFrag<IDefinitionInfo, DefinitionController> {
    private static final String TAG = "PlayerDefnBotSheetFrag";
    private static final String TITLE = "请选择";
    private static final String FRAG_TAG = "player_defn_botsheet_frag";

    private List<IBeanItem> beanItems;

    /**
     * The controller is attached before the container shows the fragment, because every data
     * accessor here reads it. The sheet height wraps its content, and lazy loading is turned off
     * so the content is built right away.
     */
    public static boolean show(FragmentManager fragManager, DefinitionController controller) {
        PlayerDefnBotSheetFrag frag = newInstance(TITLE);
        frag.setController(controller);
        BottomSheetContainerFragment container = BottomSheetContainerFragment.show(fragManager, android.R.id.content, frag, FRAG_TAG, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (container != null) {
            container.setLazyLoadContent(false);
        }
        return false;
    }

    public static PlayerDefnBotSheetFrag newInstance(String title) {
        PlayerDefnBotSheetFrag inst = new PlayerDefnBotSheetFrag();
        Bundle args = new Bundle();
        // A null title leaves the arguments bundle empty.
        if (title != null) {
            args.putString("title", title);
        }
        inst.setArguments(args);
        return inst;
    }

    /**
     * Without a controller, both lookups return null.
     */
    private List<IDefinitionInfo> getDefnList() {
        return controller != null ? controller.getItemList() : null;
    }

    private IDefinitionInfo getCurDefn() {
        return controller != null ? controller.getCurrentItem() : null;
    }

    @Override
    protected void initData() {
        super.initData();
        mDataItems = getDefnList();
    }

    @Override
    protected BeanBaseRecyclerAdapter createAdapter() {
        return new PlayBaseListRecyclerAdapter(getActivity(), null);
    }

    @Override
    protected IDefinitionInfo getSelectedItem() {
        return getCurDefn();
    }

    /**
     * Reports true whenever both an item and a controller exist; the controller's own result is
     * not used.
     */
    @Override
    public boolean onItemClicked(IDefinitionInfo defnData) {
        boolean ret = false;
        if (null != defnData && controller != null) {
            controller.onItemClick(defnData);
            ret = true;
        }
        return ret;
    }

    @Override
    public IDefinitionInfo getItem(RecyclerViewEx.ViewHolderEx viewHolder) {
        return controller != null ? controller.getItem(viewHolder) : null;
    }

    /**
     * One list is reused across calls and cleared first, so earlier returned references see the
     * new contents, and a null or empty data list gives an empty list rather than null.
     */
    @Override
    protected List<IBeanItem> getBeanDataItems() {
        if (null == beanItems) {
            beanItems = new ArrayList<>();
        } else {
            beanItems.clear();
        }
        if (null != mDataItems && mDataItems.size() > 0) {
            for (IDefinitionInfo item : mDataItems) {
                beanItems.add(CommonBeanItem.newInstance(2, item));
            }
        }
        return beanItems;
    }
}
