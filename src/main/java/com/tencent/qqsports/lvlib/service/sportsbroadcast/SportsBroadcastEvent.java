package com.tencent.qqsports.lvlib.service.sportsbroadcast;

import android.os.Parcel;

import com.tencent.ilive.base.event.ModuleEventInterface;

/** A sports broadcast from the room push (distance, PV, link mic, toast…), handed on to the room's modules. */
public class SportsBroadcastEvent implements ModuleEventInterface {

    private final SportsBroadcastMsg msg;

    public SportsBroadcastEvent(SportsBroadcastMsg msg) {
        this.msg = msg;
    }

    public SportsBroadcastMsg getMsg() {
        return msg;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
