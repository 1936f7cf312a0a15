/*
 * Reports the soft keyboard being shown or hidden together with its height; the constructor fixes
 * both values, and they can still be changed later because they are public.
 */
package com.tencent.ilive.pages.room.events;

import android.os.Parcel;

import com.tencent.ilive.base.event.ModuleEventInterface;

/**
 * 键盘
 */

public class KeyboardEvent implements ModuleEventInterface {
    public boolean shown;
    public int keyboardHeight; // 键盘高度

    public KeyboardEvent(boolean shown, int keyboardHeight) {
        this.shown = shown;
        this.keyboardHeight = keyboardHeight;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
