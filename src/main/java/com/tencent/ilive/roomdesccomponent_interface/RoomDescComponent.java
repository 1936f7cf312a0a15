/*
 * Room description component: init with an adapter, set the current title with or without a
 * default title, and listen for changes.
 */
package com.tencent.ilive.roomdesccomponent_interface;

import com.tencent.ilive.uicomponent.UIOuter;

public interface RoomDescComponent extends UIOuter {
    void init(RoomDescComponentAdapter adapter);
    void setRoomDesc(String current_title, String default_title);
    void setRoomDesc(String current_title);
    void setOnRoomDescChangedListener(OnRoomDescChangeListener listener);
}
