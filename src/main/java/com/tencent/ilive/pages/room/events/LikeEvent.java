/*
 * Carries a like action in the live room. likeType tells a single like from a multi-point like,
 * and showText holds the text to show with it.
 */
package com.tencent.ilive.pages.room.events;

import android.os.Parcel;

import com.tencent.ilive.base.event.ModuleEventInterface;

/**
 * live点赞
 */

public class LikeEvent implements ModuleEventInterface {

    public enum LikeType{
        SINGLE_LIKE,
        //多点
        MULTIPLE_LIKE;
    }

    public String showText;
    public LikeType likeType;

    /**
     * The arguments come as type first, then text, the reverse of the field order.
     */
    public LikeEvent(LikeType likeType, String text){
        this.showText = text;
        this.likeType = likeType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
