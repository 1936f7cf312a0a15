/*
 * Fixed song-selection menu item. The attribute constructors set its icon and label once, after
 * the base class has inflated the views they write to.
 */
package com.tencent.ilive.accompanycomponent.menu;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.ilive.accompanycomponent.R;

public class SongSelectMenu extends BaseAccompanyMenu {

    public SongSelectMenu(Context context) {
        super(context);
    }

    public SongSelectMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SongSelectMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The one-argument constructor skips this, leaving icon and label unset.
     */
    private void init() {
        setImageDrawable(getResources().getDrawable(R.drawable.ic_music_select));
        setMenuText("选歌");
    }

}
