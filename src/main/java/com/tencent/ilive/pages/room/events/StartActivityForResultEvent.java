/*
 * Asks for startActivityForResult to be called with intent, using code as the request code by
 * which the later result is matched.
 */
package com.tencent.ilive.pages.room.events;

import android.content.Intent;
import android.os.Parcel;

import com.tencent.ilive.base.event.ModuleEventInterface;

/**
 * 请求startActivityForResult的事件
 */

public class StartActivityForResultEvent implements ModuleEventInterface {

    public int code;

    public Intent intent;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
