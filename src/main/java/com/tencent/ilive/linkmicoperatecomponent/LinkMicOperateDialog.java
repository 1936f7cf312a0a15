/*
 * Shows the link-mic operation choices as a three-column grid in a half-screen dialog. The grid
 * uses the adapter passed to the constructor. A tap reads that position's ItemModel, sends its
 * type to the listener when one is set, and then dismisses the dialog whether or not a listener
 * exists. Size, theme and animation come from the values this class returns to HalfDialogBase.
 */
package com.tencent.ilive.linkmicoperatecomponent;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.tencent.ilive.dialog.HalfDialogBase;
import com.tencent.ilive.linkmicoperatecomponent_interface.LinkMicOperateClickListener;

public class LinkMicOperateDialog extends HalfDialogBase {

    private LinkMicOperateGridAdapter adapter;
    private View contentView;
    private boolean isLandScape;
    private LinkMicOperateClickListener listener;
    /**
     * Three columns, so with the portrait cell width of screen width over item count, three items
     * fill exactly one row.
     */
    private int column = 3;

    public LinkMicOperateDialog(LinkMicOperateGridAdapter adapter, boolean isLandScape) {
        this.adapter = adapter;
        this.isLandScape = isLandScape;
    }

    public void setListener(LinkMicOperateClickListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Always the portrait layout; the isLandScape flag is only reported by isLandScape() and
        // does not pick the layout here.
        contentView = inflater.inflate(R.layout.layout_link_mic_operate_dialog_portrait, container, false);
        GridView gridView = (GridView)contentView.findViewById(R.id.link_mic_dialog_gridview);
        gridView.setAdapter(adapter);
        gridView.setNumColumns(column);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    // The position comes from the grid built on this same adapter, so it indexes
                    // that adapter's item list.
                    ItemModel item = (ItemModel) adapter.getItem(position);
                    listener.onclick(item.getType());
                }
                dismiss();
            }
        });
        contentView.setAlpha(1.0f);
        return contentView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Drops this dialog's hold on the adapter; the component keeps its own reference and
        // passes it to the next dialog it creates.
        adapter = null;
    }

    public boolean isLandScape() {
        return isLandScape;
    }

    @Override
    protected int getPortraitHeightDp() {
        // Returns ViewGroup.LayoutParams.WRAP_CONTENT, the constant -2, rather than a count of dp;
        // the landscape width below does the same.
        return  ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected int getLandscapeWidthDp() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected int getDialogStyleRes() {
        return R.style.Actionsheet_Theme;
    }

    @Override
    protected int getAnimationStyleRes() {
        return R.style.LinkMicOperateAnimationStyle;
    }

}
