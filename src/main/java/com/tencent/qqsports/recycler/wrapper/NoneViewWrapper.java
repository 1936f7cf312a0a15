/*
 * Placeholder wrapper that renders a blank item: inflation creates a bare View with no layout, and
 * binding only logs.
 */
package com.tencent.qqsports.recycler.wrapper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.qqsports.logger.Loger;

/**
 * Description: 空的view，什么都不显示
 */
public class NoneViewWrapper extends ListViewBaseWrapper {
    private static final String TAG = NoneViewWrapper.class.getSimpleName();

    public NoneViewWrapper(Context context) {
        super(context);
    }

    @Override
    public View inflateConvertView(LayoutInflater inflater, int resId, int pos, boolean hasLeft, boolean hasTop, ViewGroup parent) {
        // A new empty View is created on every call and kept in convertView so getConvertView
        // returns it. resId, parent and the other arguments are ignored.
        convertView = new View(mContext);
        Loger.d(TAG, "----->inflateConvertView()");
        return convertView;
    }

    @Override
    public void fillDataToView(Object groupData, Object childData, int groupIdx, int childIdx, boolean isHeaderExpanded, boolean hasTop) {
        Loger.d(TAG, "----->fillDataToView()");
    }
}
