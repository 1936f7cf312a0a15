/*
 * Reports whether the e-commerce bubble is shown. The constructor sets mBubbleShow, while
 * bubbleHeight stays 0 unless the sender assigns it afterwards.
 */
package com.tencent.ilive.pages.room.events;

import android.os.Parcel;

import com.tencent.ilive.base.event.ModuleEventInterface;

/**
 * 电商气泡显示与否
 */

public class ECommerceBubbleVisibilityEvent implements ModuleEventInterface {

    public boolean mBubbleShow;

    public int bubbleHeight;

    public ECommerceBubbleVisibilityEvent(boolean isShow){
        mBubbleShow = isShow;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
