package com.tencent.ilive.barragecomponent_interface;

/** Taps on the barrage: its switch, or a comment (with the speaker's uid). */
public interface BarrageListener {
    void onBarrageSwitchClick();

    void onBarrageMsgClick(long uid);
}
