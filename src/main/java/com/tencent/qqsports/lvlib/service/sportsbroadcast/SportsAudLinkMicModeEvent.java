/*
 * Module event that carries one flag, set in the constructor, telling whether the audience side is
 * in link-mic mode; describeContents reports no special Parcel contents.
 */
package com.tencent.qqsports.lvlib.service.sportsbroadcast;

import android.os.Parcel;

import com.tencent.ilive.base.event.ModuleEventInterface;

public class SportsAudLinkMicModeEvent implements ModuleEventInterface {

    public boolean isInLinkMicMode;


    public SportsAudLinkMicModeEvent(boolean isInLinkMicMode){
        this.isInLinkMicMode = isInLinkMicMode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
