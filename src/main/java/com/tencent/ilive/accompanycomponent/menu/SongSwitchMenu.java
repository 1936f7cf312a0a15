/*
 * Menu item that shows either the origin-music or the accompaniment icon and label. The attribute
 * constructors start it on accompaniment, and callers call the method matching what is playing.
 */
package com.tencent.ilive.accompanycomponent.menu;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.ilive.accompanycomponent.R;

public class SongSwitchMenu extends BaseAccompanyMenu {

    public SongSwitchMenu(Context context) {
        super(context);
    }

    public SongSwitchMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SongSwitchMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        onAccompanyMusicPlaying();
    }

    /**
     * Both methods swap icon and label together; no state is stored, so the caller decides which
     * one applies.
     */
    public void onOriginMusicPlaying() {
        setImageDrawable(getResources().getDrawable(R.drawable.ic_origin_music));
        setMenuText("原唱");
    }

    public void onAccompanyMusicPlaying() {
        setImageDrawable(getResources().getDrawable(R.drawable.ic_accompany_music));
        setMenuText("伴奏");
    }
}
