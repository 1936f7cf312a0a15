package com.tencent.qqsports.recycler.wrapper;

import android.view.View;

import com.tencent.qqsports.recycler.view.RecyclerViewEx;

/**
 * Static mirrors of the interface's default methods. The listener is passed explicitly as the
 * first argument.
 */
public final /* synthetic */ class IViewWrapperListener$_CC {
    public static boolean $default$onWrapperAction(IViewWrapperListener iViewWrapperListener, ListViewBaseWrapper caller, View itemView, int type, int position, Object childData) {
        // Same defaults as the interface: null holder, and MAX_VALUE for x and y.
        return iViewWrapperListener.onWrapperAction(caller, itemView, type, position, childData, null, Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    public static boolean $default$onWrapperAction(IViewWrapperListener iViewWrapperListener, ListViewBaseWrapper caller, View itemView, int type, int position, RecyclerViewEx.ViewHolderEx holder, Object childData) {
        // Only the holder is forwarded; x and y stay MAX_VALUE.
        return iViewWrapperListener.onWrapperAction(caller, itemView, type, position, childData, holder, Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    public static Object $default$onWrapperGetData(IViewWrapperListener iViewWrapperListener, ListViewBaseWrapper caller, int type) {
        // A null caller gives position -1 and null view and data.
        return iViewWrapperListener.onWrapperGetData(caller, type, caller == null ? null : caller.getConvertView(), caller == null ? -1 : caller.getChildPos(), caller == null ? null : caller.getChildData());
    }
}
