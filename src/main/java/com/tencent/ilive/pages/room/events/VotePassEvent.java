/*
 * Announces that a vote passed, carrying its title and an int status whose values are not defined
 * here; both stay unset until filled.
 */
package com.tencent.ilive.pages.room.events;

import android.os.Parcel;

import com.tencent.ilive.base.event.ModuleEventInterface;

/**
 * 投票通过的通知
 */

public class VotePassEvent implements ModuleEventInterface {
    public String voteTitle;
    public int status;
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
