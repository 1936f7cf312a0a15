/*
 * Recycler adapter for the subject list. It builds a SubjectWrapper only for view type
 * SUBJECT_LIST_ITEM_WRAPPER and returns null for any other type. The description format resource
 * is handed to each wrapper when that wrapper is created, so setDescFormatResId must run before
 * rows are built to affect them.
 */
package com.tencent.qqsports.commentbar.submode.subject;

import android.content.Context;

import com.tencent.qqsports.recycler.adapter.BeanBaseRecyclerAdapter;
import com.tencent.qqsports.recycler.wrapper.ListViewBaseWrapper;

/**
 * Description: subject adapter
 */
public class SubjectListAdapter extends BeanBaseRecyclerAdapter {

    public static final int SUBJECT_LIST_ITEM_WRAPPER = 1;

    private int descFormatResId;

    SubjectListAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    protected ListViewBaseWrapper createWrapper(int viewType) {
        ListViewBaseWrapper result = null;
        if (SUBJECT_LIST_ITEM_WRAPPER == viewType) {
            result = new SubjectWrapper(mContext, descFormatResId);
        }
        return result;
    }

    @Override
    public boolean isChildSelectable(int itemViewType) {
        return true;
    }

    void setDescFormatResId(int descFormatResId) {
        this.descFormatResId = descFormatResId;
    }
}
