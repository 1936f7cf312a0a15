package com.tencent.ilive.pendantcomponent_interface;

/** Told when the room pendant shows (with the height it takes) and hides. */
public interface PendantListener {
    void onPendantShow(int height);

    void onPendantHide();
}
