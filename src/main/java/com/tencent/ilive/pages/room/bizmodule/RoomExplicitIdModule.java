package com.tencent.ilive.pages.room.bizmodule;

import android.widget.TextView;

import com.tencent.ilive.anchor.R;

/** Shows the entered room's id on the room page, so the anchor can tell viewers where to find it. */
public class RoomExplicitIdModule extends RoomBizModule {
    @Override
    public void onEnterRoom(boolean isOutEnter) {
        super.onEnterRoom(isOutEnter);
        TextView idView = (TextView) getRootView().findViewById(R.id.room_explicit_id);
        if (idView != null) {
            idView.setText("ID:" + getRoomBizContext().getRoomInfo().roomId);
        }
    }
}
