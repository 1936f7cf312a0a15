/*
 * Forwards a touch on the player as the raw MotionEvent, which stays null until the sender assigns
 * it, so receivers must check it first.
 */
package com.tencent.ilive.pages.room.events;

import android.os.Parcel;
import android.view.MotionEvent;

import com.tencent.ilive.base.event.ModuleEventInterface;

/**
 * 播放器点击事件
 */

public class PlayerTouchEvent implements ModuleEventInterface {

    public MotionEvent motionEvent;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
