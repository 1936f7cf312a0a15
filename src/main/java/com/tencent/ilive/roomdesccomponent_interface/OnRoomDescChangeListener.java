/*
 * Receives the room description text after it is changed.
 */
package com.tencent.ilive.roomdesccomponent_interface;

public interface OnRoomDescChangeListener {
    void OnRoomDescChanged(String desc);
}
