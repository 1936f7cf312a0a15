package com.tencent.ilive.uicomponent.roomswitchui_interface;

import android.view.View;

/** Clicks on the audience strip: on a member, or on the count that opens the list. */
public interface AudienceClickListener {
    void onUserClick(UserUI userUI, View view, boolean isLongClick, boolean isList);

    void onClick(int belowSize, View view);
}
