/*
 * Tells receivers whether the video cover frame should be shown; show defaults to false, so an
 * unset event means hide.
 */
package com.tencent.ilive.pages.room.events;

import android.os.Parcel;

import com.tencent.ilive.base.event.ModuleEventInterface;

/**
 * 视频封面帧显示与否
 */

public class VideoCoverFrameEvent implements ModuleEventInterface {


    public boolean show;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
