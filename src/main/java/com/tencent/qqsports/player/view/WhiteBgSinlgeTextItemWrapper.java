/*
 * Selectable single-text item on a white background layout. Its text turns blue1 when selected and
 * text_color_black otherwise.
 */
package com.tencent.qqsports.player.view;

import android.content.Context;

import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.video.R;

public class WhiteBgSinlgeTextItemWrapper extends SingleTextItemSelectWrapper {
    public WhiteBgSinlgeTextItemWrapper(Context ctx) {
        super(ctx);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.player_whitebg_defn_camera_text_item_layout;
    }

    @Override
    protected void handleItemSelection(boolean bSelected) {
        mContentTxt.setTextColor(bSelected ? getTextColor(R.color.blue1) : getTextColor(R.color.text_color_black));
    }

    private int getTextColor(int colorInt) {
        return CApplication.getColorFromRes(colorInt);
    }

    @Override
    public boolean onItemClick() {
        // Each click notifies listeners and returns true, which reports the click as handled.
        notifyItemClicked();
        return true;
    }
}
