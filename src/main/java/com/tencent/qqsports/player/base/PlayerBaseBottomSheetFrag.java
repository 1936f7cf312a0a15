/*
 * Base class for list fragments shown in a bottom sheet over the player. initData reads a "title"
 * argument, which initTitleBar uses to show the title bar or hide it when the title is empty.
 * initViews builds the RecyclerView with a layout manager, adapter and items supplied by the
 * subclass, capped by getMaxHeight. Wrapper callbacks answer current-item queries with
 * getSelectedItem and send item clicks to onItemClicked; when that returns true, the enclosing
 * BottomSheetContainerFragment is dismissed. Calls that publish events or show or hide the
 * controller do nothing until setController has supplied one.
 */
package com.tencent.qqsports.player.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.util.FragmentHelper;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.common.util.ViewUtils;
import com.tencent.qqsports.components.BaseTitleBarFrag;
import com.tencent.qqsports.components.bottomsheet.BottomSheetContainerFragment;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.player.eventcontroller.BaseController;
import com.tencent.qqsports.recycler.adapter.BeanBaseRecyclerAdapter;
import com.tencent.qqsports.recycler.beanitem.IBeanItem;
import com.tencent.qqsports.recycler.view.RecyclerViewEx;
import com.tencent.qqsports.recycler.wrapper.IViewWrapperListener;
import com.tencent.qqsports.recycler.wrapper.ListViewBaseWrapper;
import com.tencent.qqsports.video.R;

import java.util.List;

/**
 * 播放器底部弹出列表的基类
 */
public abstract class PlayerBaseBottomSheetFrag<T, C extends BaseController> extends BaseTitleBarFrag implements IViewWrapperListener {
    private static final String TAG = "PlayerBaseBottmSheetFrag";
    /**
     * May stay null; every use below is guarded, so calls without a controller silently do
     * nothing.
     */
    protected C controller;

    protected RecyclerViewEx mRecyclerView;
    protected List<T> mDataItems;
    private BeanBaseRecyclerAdapter mAdapter;
    private String mTitle;

    public void setController(C controller) {
        this.controller = controller;
    }

    /**
     * Same as the two-argument form with a null message.
     */
    public final void publishEvent(int what) {
        publishEvent(what, null);
    }

    public final void publishEvent(int what, Object msg) {
        if (controller != null) {
            controller.publishEvent(what, msg);
        }
   }

   public final void hideController() {
       if (controller != null) {
           controller.hideControllerLayer();
       }
   }

   public final void showController() {
        if (controller != null) {
            controller.showConrollerLayer();
        }
   }

    @Override
    protected void initData() {
        super.initData();
        // mTitle stays null when there are no arguments, which makes initTitleBar hide the title
        // bar.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mTitle = bundle.getString("title");
        }
        Loger.i(TAG, "title: " + mTitle);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.player_bottom_sheet_list_layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Hides the player's controller layer once the sheet view exists; does nothing if no
        // controller was set.
        hideController();
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        if (!TextUtils.isEmpty(mTitle)) {
            titlebar.setTitle(mTitle);
            ViewUtils.setVisibility(titlebar, View.VISIBLE);
        } else {
            ViewUtils.setVisibility(titlebar, View.GONE);
        }
        // Size, color and home-action removal are applied even when the bar is hidden.
        titlebar.setTitleTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titlebar.setTitleColor(CApplication.getColorFromRes(R.color.grey1));
        titlebar.removeHomeAction();
    }

    @Override
    protected void initViews(View rootView) {
        super.initViews(rootView);
        mRecyclerView = mCreatedView.findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(createLayoutManager());
        // Caps the list height, so long lists scroll inside the sheet instead of growing past the
        // limit.
        mRecyclerView.setMaxHeight(getMaxHeight());
        mAdapter = createAdapter();
        mAdapter.setWrapperListener(this);
        // Items are loaded before the adapter is attached; a null list from the subclass leaves
        // the adapter empty.
        notifyDataSetChanged(getBeanDataItems());
        mRecyclerView.setAdapter(mAdapter);
    }

    protected int getMaxHeight() {
        // Integer division, e.g. a 1921-pixel screen gives a 960-pixel cap; subclasses may
        // override.
        return SystemUtil.getCurrentScreenHeight()/2;
    }

    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    protected void notifyDataSetChanged(List<IBeanItem> datas) {
        // Ignored before initViews has created the adapter, and for a null list.
        if (mAdapter != null && datas != null) {
            mAdapter.onDataSetChanged(datas);
        }
    }

    @Override
    public Object onWrapperGetData(ListViewBaseWrapper sender, int getKey) {
        Object res = super.onWrapperGetData(sender, getKey);
        // Only the current-item key is overridden; every other key keeps the base class answer.
        if (getKey == PlayerWrapperDef.WRAPPER_CURRNET_ITEM) {
            res = getSelectedItem();
        }
        return res;
    }

    @Override
    public boolean onWrapperAction(ListViewBaseWrapper wrapper, View sender, int actionId, int type, Object ext) {
        boolean ret = false;
        // The click path goes first; if the subclass declines the item, or the action is not a
        // click, the base class handles it.
        if (actionId == PlayerWrapperDef.WRAPPER_CLICKED_ITEM) {
            // A null wrapper gives a null holder, so getItem implementations must accept null.
            RecyclerViewEx.ViewHolderEx holder = wrapper != null ? wrapper.getViewHolder() : null;
            ret = internalOnItemClick(holder);
        }
        if (!ret) {
            ret = super.onWrapperAction(wrapper, sender, actionId, type, null, ext);
        }
        return ret;
    }

    private boolean internalOnItemClick(RecyclerViewEx.ViewHolderEx holder) {
        T t = getItem(holder);
        // True means the subclass consumed the choice, so the sheet closes right after.
        boolean ret = onItemClicked(t);
        if (ret) {
            dismiss();
        }
        return ret;
    }

    public abstract T getItem(RecyclerViewEx.ViewHolderEx holder);

    public void dismiss() {
        // Finds the enclosing bottom-sheet container; if there is none, the call has no effect.
        BottomSheetContainerFragment fragment = FragmentHelper.findInterfaceByClass(this, BottomSheetContainerFragment.class);
        if (fragment != null) {
            fragment.dismiss();
        }
    }

    protected abstract BeanBaseRecyclerAdapter createAdapter();

    protected abstract List<IBeanItem> getBeanDataItems();

    protected abstract T getSelectedItem();

    public abstract boolean onItemClicked(T t);
}
