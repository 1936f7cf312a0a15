package com.tencent.rtcengine.core.trtc.room;

/**
 * The room state: 1 out of the room, 2 entering, 3 in the room.
 */
public class RTCRoomStateMgr {
    private volatile int mRoomState = 1;

    public int getRoomState() {
        return mRoomState;
    }

    public void changeToState(int state) {
        mRoomState = state;
    }

    public boolean isInRoom() {
        return mRoomState == 3;
    }
}
