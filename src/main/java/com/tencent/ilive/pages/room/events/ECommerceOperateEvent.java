/*
 * Tells receivers whether the product operation button should be visible; the constructor sets the
 * single flag, which stays public and can be read directly.
 */
package com.tencent.ilive.pages.room.events;

import android.os.Parcel;

import com.tencent.ilive.base.event.ModuleEventInterface;

/**
 * 商品操作按钮显示与否
 */

public class ECommerceOperateEvent implements ModuleEventInterface {

    public boolean isOperateBtnVisible;

    public ECommerceOperateEvent(boolean isOperateBtnVisible) {
        this.isOperateBtnVisible = isOperateBtnVisible;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
