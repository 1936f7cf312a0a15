/*
 * Maps each row's view type to a wrapper: menu entries get a MenuItemWrapper and divider rows a
 * MenuLineWrapper. No row gets a selector, and only entry rows count as selectable.
 */
package com.tencent.qqsports.basebusiness.widgets.popupwindow.adapter;

import android.content.Context;

import com.tencent.qqsports.basebusiness.widgets.popupwindow.view.MenuItemWrapper;
import com.tencent.qqsports.basebusiness.widgets.popupwindow.view.MenuLineWrapper;
import com.tencent.qqsports.recycler.adapter.BeanBaseRecyclerAdapter;
import com.tencent.qqsports.recycler.wrapper.ListViewBaseWrapper;

public class PopupMenuListAdapter extends BeanBaseRecyclerAdapter {

    public static final int TYPE_MENU_ITEM = 0;
    public static final int TYPE_MENU_LINE = 1;

    public PopupMenuListAdapter(Context context) {
        super(context);
    }

    @Override
    protected ListViewBaseWrapper createWrapper(int viewType) {
        // Any view type other than the two constants leaves this null, and that null is returned.
        ListViewBaseWrapper wrapper = null;
        switch (viewType) {
            case TYPE_MENU_ITEM:
                wrapper = new MenuItemWrapper(mContext);
                break;
            case TYPE_MENU_LINE:
                wrapper = new MenuLineWrapper(mContext);
                break;
        }
        return wrapper;
    }

    @Override
    protected boolean needSelector(int position) {
        return false;
    }

    @Override
    public boolean isChildSelectable(int position) {
        // Divider rows answer false here, so taps on them are not treated as choosing an entry.
        return getViewType(position) == TYPE_MENU_ITEM;
    }
}
