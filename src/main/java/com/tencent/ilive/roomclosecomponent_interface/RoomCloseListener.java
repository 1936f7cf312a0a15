/*
 * Single callback raised when the close button is tapped.
 */
package com.tencent.ilive.roomclosecomponent_interface;

public interface RoomCloseListener {
    void onCloseClick();
}
