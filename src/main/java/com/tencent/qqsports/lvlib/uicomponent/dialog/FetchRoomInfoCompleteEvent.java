/*
 * Module event that carries a follow-status string after room info is fetched, with the string
 * replaceable through its setter. isFollowed interprets the string through AttendStatus.isAttend,
 * and clone delegates to the interface's default implementation.
 */
package com.tencent.qqsports.lvlib.uicomponent.dialog;

import android.os.Parcel;

import com.tencent.ilive.base.event.ModuleEventInterface;
import com.tencent.ilive.base.event.ModuleEventInterface.DefaultImpls;
import com.tencent.qqsports.servicepojo.account.AttendStatus;

public final class FetchRoomInfoCompleteEvent implements ModuleEventInterface {

    private String followStatus;

    public FetchRoomInfoCompleteEvent(String followStatus) {
        this.followStatus = followStatus;
    }

    @Override
    public Object clone() {
        return DefaultImpls.clone(this);
    }

    public final String getFollowStatus() {
        return followStatus;
    }

    public final void setFollowStatus(String followStatus) {
        this.followStatus = followStatus;
    }

    public final boolean isFollowed() {
        return AttendStatus.isAttend(followStatus);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
    }

}
