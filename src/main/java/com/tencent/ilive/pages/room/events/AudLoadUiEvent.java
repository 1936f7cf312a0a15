/*
 * Announces that one audience-side UI module has finished loading, named by a short flag from 0 to
 * 5. The flag is set once in the constructor and read only through getFlag, so a receiver compares
 * that value against the FLAG_ constants.
 */
package com.tencent.ilive.pages.room.events;

import android.os.Parcel;

import com.tencent.ilive.base.event.ModuleEventInterface;

/**
 * 不同ui加载事件
 */

public class AudLoadUiEvent implements ModuleEventInterface {

    /**
     * 输入框加载完成
     */
    public static final short FLAG_INPUT_LOAD_COMPLETE = 0;

    /**
     * 礼物盒加载完成
     */
    public static final short FLAG_GIFT_LOAD_COMPLETE = 1;

    /**
     * 弹幕组件加载完成
     */
    public static final short FLAG_BARRAGE_LOAD_COMPLETE = 2;

    /**
     * 主播信息模块加载完成
     */
    public static final short FLAG_ANCHOR_INFO_LOAD_COMPLETE = 3;

    /**
     * 观众列表模块加载完成
     */
    public static final short FLAG_AUD_LIST_LOAD_COMPLETE = 4;

    /**
     * 电商挂件模块加载完成
     */
    public static final short FLAG_EC_PENDANT_LOAD_COMPLETE = 5;

    /**
     * 标记加载完成
     */
    private short flag;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    /**
     * Accepts any short; a value outside 0 to 5 is stored as given and matches no FLAG_ constant.
     */
    public AudLoadUiEvent(short flag){
        this.flag = flag;
    }

    public short getFlag() {
        return flag;
    }
}
