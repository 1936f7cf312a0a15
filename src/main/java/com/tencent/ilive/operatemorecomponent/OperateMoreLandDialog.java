/*
 * Landscape operation panel: a full-width strip 120 dp high, anchored at the bottom of the window,
 * holding a horizontal RecyclerView of items. A tap in the list adapter reaches this dialog's
 * internal listener, which passes the item type to the caller's listener and then dismisses.
 * setListAdapter must be called before the view is created, because onCreateView installs the
 * click listener on that adapter.
 */
package com.tencent.ilive.operatemorecomponent;

import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.falco.utils.UIUtil;
import com.tencent.ilive.dialog.HalfDialogBase;
import com.tencent.ilive.uicomponent.operatemorecomponent.R;

public class OperateMoreLandDialog extends HalfDialogBase {

    private OperateLandListAdapter mListAdapter;
    private View mContentView;
    private OperateMoreDialog.ItemClickListener mItemClickListener;

    /**
     * The adapter is shared: the component reuses the same instance each time the panel opens.
     */
    public void setListAdapter(OperateLandListAdapter adapter) {
        mListAdapter = adapter;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.operate_more_layout_landscape, container, false);
        RecyclerView listView = (RecyclerView) mContentView.findViewById(R.id.anchor_more_list);
        listView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        listView.addItemDecoration(new SpacesItemDecoration(UIUtil.dp2px(getContext(), 32)));
        listView.setAdapter(mListAdapter);
        // Registering here ties the shared adapter's clicks to this dialog instance and replaces
        // the listener left by any earlier one.
        mListAdapter.setOnItemClickListener(mOnItemClickListener);
        mContentView.setAlpha(1);
        return mContentView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Only this dialog's reference is dropped; the component keeps the adapter.
        mListAdapter = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private OperateLandListAdapter.OperationMoreItemClickListener mOnItemClickListener = new OperateLandListAdapter.OperationMoreItemClickListener() {
        @Override
        public void onItemClick(ItemModel item) {
            if (mItemClickListener != null) {
                mItemClickListener.onClick(item.mType);
            }
            // Closes after every tap, even when no caller listener is set.
            dismiss();
        }
    };

    public void setItemClickListener(OperateMoreDialog.ItemClickListener listener) {
        mItemClickListener = listener;
    }

    @Override
    protected int getDialogStyleRes() {
        return R.style.Actionsheet_Theme;
    }

    @Override
    protected int getAnimationStyleRes() {
        // Same animation style that the portrait dialog uses in its portrait case.
        return R.style.AnchorMoreAnimationStyle;
    }

    @Override
    protected void adjustDialogSize(Window dialogWindow) {
        int height = UIUtil.dp2px(getContext(), 120);
        // Full width with a fixed 120 dp height, in place of the base class's sizing.
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, height);
    }

    @Override
    protected void adjustDialogLocation(Window dialogWindow) {
        dialogWindow.setGravity(Gravity.BOTTOM);
    }

    @Override
    protected boolean isLandscape() {
        // Always true, whatever the device orientation.
        return true;
    }

    private static class SpacesItemDecoration extends RecyclerView.ItemDecoration {

        private int spacing;

        public SpacesItemDecoration(int space) {
            this.spacing = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            // Only the right edge gets an offset, so every item, the last one included, is
            // followed by the same gap.
            outRect.right = spacing;
        }
    }
}
