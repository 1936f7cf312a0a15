/*
 * Delivers the outcome of startActivityForResult: requestCode to match the request, resultCode
 * from the started activity, and data, which Android may pass as null.
 */
package com.tencent.ilive.pages.room.events;

import android.content.Intent;
import android.os.Parcel;

import com.tencent.ilive.base.event.ModuleEventInterface;

/**
 * 获取startActivityForResult的返回值
 */

public class StartActivityGetResultEvent implements ModuleEventInterface {

    public int requestCode;

    public int resultCode;

    public Intent data;
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
