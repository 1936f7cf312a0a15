/*
 * Reports the anchor's video area as a width and height, four margins and a gravity value. All are
 * plain ints that stay 0 until set, and the units are not fixed here, so sender and receiver must
 * agree on them.
 */
package com.tencent.ilive.pages.room.events;

import android.os.Parcel;

import com.tencent.ilive.base.event.ModuleEventInterface;

/**
 * 主播视频区域宽高信息
 */
public class AnchorVideoRectParamEvent implements ModuleEventInterface {
    /**
     * 宽
     */
    public int width;
    /**
     * 高
     */
    public int height;
    /**
     * 左间距
     */
    public int leftMargin;
    /**
     * 右间距
     */
    public int rightMargin;
    /**
     * 上间距
     */
    public int topMargin;
    /**
     * 下间距
     */
    public int bottomMargin;
    /**
     * 对齐方式
     */
    public int gravity;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
