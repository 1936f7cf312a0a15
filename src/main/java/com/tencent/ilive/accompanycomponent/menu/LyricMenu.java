/*
 * Menu item switching between a lyric and a no-lyric icon and label. The attribute constructors
 * start it in the has-lyric state, and nothing here records which state is shown.
 */
package com.tencent.ilive.accompanycomponent.menu;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.ilive.accompanycomponent.R;

public class LyricMenu extends BaseAccompanyMenu {


    public LyricMenu(Context context) {
        super(context);
    }

    public LyricMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LyricMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        onHasLyric();
    }

    /**
     * Replaces icon and label together; onHasLyric reverses it.
     */
    public void onNoLyric() {
        setImageDrawable(getResources().getDrawable(R.drawable.ic_no_lyric));
        setMenuText("无词");
    }

    public void onHasLyric() {
        setImageDrawable(getResources().getDrawable(R.drawable.ic_lyric));
        setMenuText("有词");
    }
}
