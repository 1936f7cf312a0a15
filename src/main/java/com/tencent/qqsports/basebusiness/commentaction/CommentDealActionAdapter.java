/*
 * Builds the row views for the comment action menu, giving each of the two row types its own
 * wrapper and making only action rows clickable.
 */
package com.tencent.qqsports.basebusiness.commentaction;

import android.content.Context;

import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.recycler.adapter.BeanBaseRecyclerAdapter;
import com.tencent.qqsports.recycler.wrapper.ListViewBaseWrapper;

public class CommentDealActionAdapter extends BeanBaseRecyclerAdapter {

    private static final String TAG = "CommentDealActionAdapter";

    public static final int TYPE_DEAL_TITLE = 102;
    public static final int TYPE_DEAL_ACTION = 101;

    public CommentDealActionAdapter(Context context) {
        super(context);

    }

    @Override
    protected ListViewBaseWrapper createWrapper(int viewType) {
        Loger.d(TAG, "---->createWrapper("+viewType+")");
        // Action rows and the title row each get their own wrapper; this method returns null for
        // any other view type.
        if(viewType == TYPE_DEAL_ACTION) {
            return new CommentDealActionItemWrapper(mContext);
        } else if (viewType == TYPE_DEAL_TITLE) {
            return new CommentDealTitleWrapper(mContext);
        }
        return null;
    }

    @Override
    public boolean isChildSelectable(int position) {
        // Action rows are always selectable. Title rows and all other rows fall back to the base
        // adapter's answer.
        boolean selectable = getViewType(position) == TYPE_DEAL_ACTION;
        return selectable || super.isChildSelectable(position);
    }

}
