/*
 * Half dialog that shows the operation items in a GridView and passes the tapped item's type to a
 * listener before closing itself. The caller sets orientation, adapter and listener before showing
 * it, and onCreateView picks the layout and column count from them. Orientation also selects the
 * animation style given to HalfDialogBase, while the landscape width and the portrait height both
 * wrap their content.
 */
package com.tencent.ilive.operatemorecomponent;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.annotation.Nullable;

import com.tencent.ilive.dialog.HalfDialogBase;
import com.tencent.ilive.uicomponent.operatemorecomponent.R;

public class OperateMoreDialog extends HalfDialogBase {
    /**
     * listener of the item click
     */
    public interface ItemClickListener {
        void onClick(OnOperateClick.OperateType exp);
    }

    private OperateGridAdapter mGridAdapter;
    private View mContentView;
    /**
     * 6 in portrait, 2 in landscape; an upper bound on the grid columns.
     */
    private int columnNum = 6;
    private boolean mIsLandscape = false;
    private ItemClickListener mItemClickListener;

    /**
     * Call before the view is created, since it decides both the layout and the column limit.
     */
    public void setIsLandscape(boolean isLandscape) {
        mIsLandscape = isLandscape;
        columnNum = isLandscape ? 2 : 6;
    }

    public void setGridAdapter(OperateGridAdapter adapter) {
        mGridAdapter = adapter;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContentView = inflater.inflate(mIsLandscape ? R.layout.operate_more_layout_landscape : R.layout.operate_more_layout, container, false);
        GridView gridview = (GridView) mContentView.findViewById(R.id.anchor_more_grid);
        gridview.setAdapter(mGridAdapter);
        // Fewer items than the limit get one column per item so they spread across the width: 4
        // items in portrait give 4 columns, 9 items give 6.
        gridview.setNumColumns(getGridColumns());
        gridview.setOnItemClickListener(mOnItemClickListener);
        mContentView.setAlpha(1);
        return mContentView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Drops only this dialog's reference; the component keeps the adapter and reuses it for
        // the next dialog.
        mGridAdapter = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private int getGridColumns() {
        return mGridAdapter != null ? Math.min(mGridAdapter.getCount(), columnNum) : columnNum;
    }

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position maps directly to the adapter's item, and that item's type is what the
            // listener receives.
            ItemModel item = (ItemModel) mGridAdapter.getItem(position);

            if (mItemClickListener != null) {
                mItemClickListener.onClick(item.mType);
            }

            // The dialog closes after every tap, whether or not a listener is set.
            dismiss();
        }
    };

    public void setItemClickListener(ItemClickListener listener) {
        mItemClickListener = listener;
    }

    @Override
    protected boolean isLandscape() {
        return mIsLandscape;
    }

    @Override
    protected int getDialogStyleRes() {
        return R.style.Actionsheet_Theme;
    }

    @Override
    protected int getAnimationStyleRes() {
        return mIsLandscape ? R.style.AnchorMoreAnimationStyleLand : R.style.AnchorMoreAnimationStyle;
    }

    @Override
    protected int getLandscapeWidthDp() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected int getPortraitHeightDp() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }
}
