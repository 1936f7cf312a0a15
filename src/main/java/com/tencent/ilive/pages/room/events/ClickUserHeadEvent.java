/*
 * Carries a tap on a user's avatar to the mini card, with the user's ids, client type and tap
 * source. The constructor copies three UidInfo fields into private fields. writeToParcel and the
 * private Parcel constructor flatten and rebuild those same three fields, and getUidInfo
 * reassembles them into a new UidInfo.
 */
package com.tencent.ilive.pages.room.events;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.ilive.base.event.ModuleEventInterface;
import com.tencent.ilive.pages.room.datamodel.UidInfo;
import com.tencent.ilive.uicomponent.minicardcomponent_interface.MiniCardClickFrom;

/**
 * 用户信息dialog事件
 */

public class ClickUserHeadEvent implements ModuleEventInterface {

    private long uid;
    private String businessUid;
    private int initialClientType;
    private MiniCardClickFrom clickFrom;


    /**
     * uidInfo must not be null, because its fields are read directly; its values are copied, so
     * later edits to uidInfo leave the event unchanged.
     */
    public ClickUserHeadEvent(UidInfo uidInfo, MiniCardClickFrom clickFrom) {
        uid = uidInfo.uid;
        businessUid = uidInfo.businessUid;
        initialClientType = uidInfo.initialClientType;
        this.clickFrom = clickFrom;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(uid);
        dest.writeString(businessUid);
        dest.writeInt(initialClientType);
    }

    /**
     * Reads long, String, int in exactly the order writeToParcel writes them; reordering either
     * side shifts every later read.
     */
    private ClickUserHeadEvent(Parcel in) {
        uid = in.readLong();
        businessUid = in.readString();
        initialClientType = in.readInt();
    }

    public static final Parcelable.Creator<ClickUserHeadEvent> CREATOR
            = new Parcelable.Creator<ClickUserHeadEvent>() {

            public ClickUserHeadEvent createFromParcel(Parcel in) {
                return new ClickUserHeadEvent(in);
            }

            public ClickUserHeadEvent[] newArray(int size) {
                return new ClickUserHeadEvent[size];
            }
        };


    /**
     * Builds a new UidInfo on each call, so a caller that modifies the result leaves the event's
     * own values untouched.
     */
    public UidInfo getUidInfo() {
        UidInfo uidInfo = new UidInfo();
        uidInfo.uid = uid;
        uidInfo.businessUid = businessUid;
        uidInfo.initialClientType = initialClientType;
        return uidInfo;
    }

    public MiniCardClickFrom getClickFrom() {
        return clickFrom;

    }


    @Override
    public int describeContents() {
        return 0;
    }
}
