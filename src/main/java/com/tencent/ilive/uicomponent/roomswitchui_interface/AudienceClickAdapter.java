package com.tencent.ilive.uicomponent.roomswitchui_interface;

import android.view.View;

/** An AudienceClickListener that ignores every click; override the ones wanted. */
public class AudienceClickAdapter implements AudienceClickListener {
    @Override
    public void onUserClick(UserUI userUI, View view, boolean isLongClick, boolean isList) {
    }

    @Override
    public void onClick(int belowSize, View view) {
    }
}
