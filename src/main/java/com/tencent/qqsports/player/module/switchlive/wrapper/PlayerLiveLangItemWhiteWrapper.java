/*
 * Restyles the base switch item for the white layout by swapping the layout resource and the
 * camera icon. Selection is shown by text colour instead of a container background, the container
 * keeps the width set in its layout, and an item click goes straight to the listener.
 */
package com.tencent.qqsports.player.module.switchlive.wrapper;

import android.content.Context;
import android.graphics.Typeface;

import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.video.R;

public class PlayerLiveLangItemWhiteWrapper extends PlayerLiveLangItemWrapper {

    public PlayerLiveLangItemWhiteWrapper(Context context) {
        super(context);
    }

    protected int getLayoutRes() {
        return R.layout.player_switch_live_item_white;
    }

    protected void setSelectedState(boolean selected) {
        // Selection here only changes the text colour; no alpha or background is set. The typeface
        // is reset to normal on every bind, so a reused view never keeps an earlier style.
        mContentTxt.setTextColor(selected ? getTextColor(R.color.blue1) : getTextColor(R.color.text_color_black));
        mContentTxt.setTypeface(null, Typeface.NORMAL);
    }

    private int getTextColor(int colorRes) {
        return CApplication.getColorFromRes(colorRes);
    }

    /**
     * Left empty so the base width formula is not applied and the container keeps the width its
     * layout gives it.
     */
    @Override
    protected void updateTextWidth() {
    }

    @Override
    public boolean onItemClick() {
        notifyItemClicked();
        return true;
    }

    protected int getCameraIconRes() {
        return R.drawable.diceng_ic_erji_fc24;
    }
}
