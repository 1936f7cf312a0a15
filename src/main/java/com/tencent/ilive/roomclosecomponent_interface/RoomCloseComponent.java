/*
 * Close-button component whose only call registers the tap listener.
 */
package com.tencent.ilive.roomclosecomponent_interface;

import com.tencent.ilive.uicomponent.UIOuter;

/** The room's close button. */
public interface RoomCloseComponent extends UIOuter {
    void setCloseListener(RoomCloseListener listener);
}
