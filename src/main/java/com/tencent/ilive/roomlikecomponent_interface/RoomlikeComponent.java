package com.tencent.ilive.roomlikecomponent_interface;

import com.tencent.ilive.uicomponent.UIOuter;

/** The room's like counter, with a short special effect on a burst of likes. */
public interface RoomlikeComponent extends UIOuter {
    void fillLikes(long likes);

    void special();

    void showNormal();

    void showSpecial();
}
