/*
 * Module event with no fields, so an instance is a bare signal and writeToParcel has nothing to
 * write.
 */
package com.tencent.ilive.pages.room.events;

import android.os.Parcel;

import com.tencent.ilive.base.event.ModuleEventInterface;

/**
 * 页面逻辑类创建完毕事件
 */
public class PageLogicCreateEvent implements ModuleEventInterface {
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
