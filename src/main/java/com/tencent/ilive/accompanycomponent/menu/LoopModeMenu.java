/*
 * Menu item that shows either the loop or the single-track icon and label, starting in loop mode
 * when built from XML. Callers track which mode is active and call the matching method.
 */
package com.tencent.ilive.accompanycomponent.menu;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.ilive.accompanycomponent.R;

public class LoopModeMenu extends BaseAccompanyMenu {

    public LoopModeMenu(Context context) {
        super(context);
    }

    public LoopModeMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoopModeMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        onLoopMode();
    }


    /**
     * Each mode method replaces icon and label together, so whichever was called last decides what
     * is shown.
     */
    public void onSingleMode() {
        setImageDrawable(getResources().getDrawable(R.drawable.ic_mode_single));
        setMenuText("单曲");
    }

    public void onLoopMode() {
        setImageDrawable(getResources().getDrawable(R.drawable.ic_mode_loop));
        setMenuText("循环");
    }
}
