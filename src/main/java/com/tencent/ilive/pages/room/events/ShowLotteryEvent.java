/*
 * Shows the lottery button; isHasRedDot, false unless set, tells whether the button carries a red
 * dot.
 */
package com.tencent.ilive.pages.room.events;

import android.os.Parcel;

import com.tencent.ilive.base.event.ModuleEventInterface;

/**
 * 抽奖按钮
 */

public class ShowLotteryEvent implements ModuleEventInterface {
    public boolean isHasRedDot = false;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
