/*
 * Carries 伴看 SEI data already parsed into a JSONObject; data is null until a sender assigns it, so
 * a receiver has to check it first.
 */
package com.tencent.ilive.pages.room.events;

import android.os.Parcel;

import com.tencent.ilive.base.event.ModuleEventInterface;

import org.json.JSONObject;

/**
 * 伴看 sei 数据
 */
public class AccompanyWatchSeiEvent implements ModuleEventInterface {
    /**
     * sei 数据
     */
    public JSONObject data;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
