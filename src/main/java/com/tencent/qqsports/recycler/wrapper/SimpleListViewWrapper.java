/*
 * Wraps a fixed view or a layout resource as a list item without data binding. The supplied view,
 * or the layout inflated on the first call, is returned on every inflate, and binding does
 * nothing.
 */
package com.tencent.qqsports.recycler.wrapper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SimpleListViewWrapper extends ListViewBaseWrapper {

    /**
     * Zero means no layout was given.
     */
    private int layoutResId;

    public SimpleListViewWrapper(Context context) {
        super(context);
    }

    public SimpleListViewWrapper(Context context, View view) {
        super(context);
        convertView = view;
    }

    public SimpleListViewWrapper(Context context, int layoutId) {
        super(context);
        layoutResId = layoutId;
    }

    @Override
    public View inflateConvertView(LayoutInflater inflater, int pos, int viewType, boolean isLastInGroup, boolean isFirstInGroup, ViewGroup parent) {
        // Inflates at most once and never over a supplied view; with neither view nor layout the
        // result is null.
        if (convertView == null && layoutResId != 0) {
            convertView = inflater.inflate(layoutResId, parent, false);
        }
        return convertView;
    }

    @Override
    public void fillDataToView(Object item, Object ext, int position, int groupPos, boolean isLastInGroup, boolean isFirstInGroup) {
        //No-Op
    }
}
