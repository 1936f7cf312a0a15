/*
 * Recycler adapter for the user search list, which has two row kinds: section titles drawn by
 * UserSearchTitleWrapper, and user rows built by the shared comment bar factory.
 */
package com.tencent.qqsports.commentbar.submode.usersearch;

import android.content.Context;

import com.tencent.qqsports.commentbar.CommentBarSdkMgr;
import com.tencent.qqsports.recycler.adapter.BeanBaseRecyclerAdapter;
import com.tencent.qqsports.recycler.wrapper.ListViewBaseWrapper;

public class UserSearchAdapter extends BeanBaseRecyclerAdapter {
    static final int WRAPPER_TYPE_USER_SEARCH_TITLE = 1;
    static final int WRAPPER_TYPE_USER_SEARCH = 2;

    UserSearchAdapter(Context context) {
        super(context);
    }

    @Override
    protected ListViewBaseWrapper createWrapper(int wrapperType) {
        ListViewBaseWrapper viewWrapper = null;
        if (wrapperType == WRAPPER_TYPE_USER_SEARCH) {
            viewWrapper = CommentBarSdkMgr.createCommonViewWrapper(mContext, 2112);
        } else if (wrapperType == WRAPPER_TYPE_USER_SEARCH_TITLE){
            viewWrapper = new UserSearchTitleWrapper(mContext);
        }
        return viewWrapper;
    }

    @Override
    public boolean isChildSelectable(int position) {
        final int viewType = getViewType(position);
        // User rows are always selectable so taps reach the fragment's click handler; title rows
        // defer to the base rule.
        return viewType == WRAPPER_TYPE_USER_SEARCH || super.isChildSelectable(position);
    }
}
