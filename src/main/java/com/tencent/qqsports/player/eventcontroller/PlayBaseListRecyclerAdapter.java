/*
 * Recycler adapter for the player list panel that maps view types to row wrappers: type 1 becomes
 * a single-text selectable row that gets the controller callback, and type 2 becomes a
 * white-background text row. No row type asks for a selector, yet every type is reported as
 * selectable.
 */
package com.tencent.qqsports.player.eventcontroller;

import android.content.Context;

import com.tencent.qqsports.player.BaseListControllerCallback;
import com.tencent.qqsports.player.view.SingleTextItemSelectWrapper;
import com.tencent.qqsports.player.view.WhiteBgSinlgeTextItemWrapper;
import com.tencent.qqsports.recycler.adapter.BeanBaseRecyclerAdapter;
import com.tencent.qqsports.recycler.wrapper.ListViewBaseWrapper;

public class PlayBaseListRecyclerAdapter extends BeanBaseRecyclerAdapter {
    public static final int VIEW_TYPE_NORMAL_VIEW = 1;
    public static final int VIEW_TYPE_WHITEBG_VIEW = 2;

    /**
     * Given only to type-1 wrappers, so those rows can reach the controller.
     */
    private BaseListControllerCallback baseListControllerCallback;

    public PlayBaseListRecyclerAdapter(Context context, BaseListControllerCallback baseviewBaseListControllerCallback) {
        super(context);
        this.baseListControllerCallback = baseviewBaseListControllerCallback;
    }

    @Override
    protected boolean needSelector(int viewType) {
        return false;
    }

    @Override
    protected ListViewBaseWrapper createWrapper(int viewType) {
        // An unrecognised view type falls through and yields a null wrapper.
        ListViewBaseWrapper wrapper = null;
        switch (viewType) {
            case VIEW_TYPE_NORMAL_VIEW:
                wrapper = new SingleTextItemSelectWrapper(mContext);
                ((SingleTextItemSelectWrapper)wrapper).setBaseListControllerCallback(baseListControllerCallback);
                break;
            case VIEW_TYPE_WHITEBG_VIEW:
                wrapper = new WhiteBgSinlgeTextItemWrapper(mContext);
                break;
            default:
                break;
        }
        return wrapper;
    }

    @Override
    public boolean isChildSelectable(int viewType) {
        return true;
    }
}
