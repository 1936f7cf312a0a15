package com.tencent.ilive.barragecomponent_interface;

import android.view.View;
import android.view.ViewStub;

import com.tencent.ilive.uicomponent.UIOuter;

/** The landscape room's floating comments (barrage) and their on/off switch. */
public interface BarrageComponent extends UIOuter {
    void init(BarrageComponentAdapter adapter);

    /** Inflates the switch and the list into their slots; the decor view bounds the flying comments. */
    void initView(View decorView, ViewStub switchSlot, ViewStub listSlot);

    void setListener(BarrageListener listener);

    /** Shows the switch in its on or off state. */
    void showSwitch(boolean isOn);

    void showSwitchButton(boolean visible);

    void setSwitchButtonEnable(boolean enable);

    void showBarrage(boolean show);

    void addBarrageEvent(BarrageChatData chatData);

    void addBarrageGiftEvent(BarrageGiftData giftData);
}
