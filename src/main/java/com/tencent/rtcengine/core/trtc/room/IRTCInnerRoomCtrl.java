package com.tencent.rtcengine.core.trtc.room;

/**
 * The engine's side of room control: whether the room publishes frames the engine supplies
 * (camera, custom sources) or the SDK captures them itself (screen).
 */
public interface IRTCInnerRoomCtrl {
    void enableCustomVideoCapture(boolean enable);
}
