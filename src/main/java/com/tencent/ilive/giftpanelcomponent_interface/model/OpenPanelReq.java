/*
 * Serializable request carrying the room id, room type and gift sort mode. Both
 * GiftPanelComponent.openGiftPanel and GiftPanelComponentAdapter.queryAllGifts take it.
 */
package com.tencent.ilive.giftpanelcomponent_interface.model;

import java.io.Serializable;

/**
 * 打开礼物面板的请求参数
 */

public class OpenPanelReq implements Serializable {
    /** 房间id*/
    private long mRoomId = 0L;
    /**房间类型*/
    private int mRoomType;

    /** 礼物排序方式 */
    private int giftSortingMethod;

    public void setRoomId(long roomId) {
        this.mRoomId = roomId;
    }

    /**
     * Stays 0 unless setRoomId is called.
     */
    public long getRoomId() {
        return mRoomId;
    }

    public void setRoomType(int roomType) {
        this.mRoomType = roomType;
    }

    public int getRoomType() {
        return mRoomType;
    }

    public int getGiftSortingMethod() {
        return giftSortingMethod;
    }

    public void setGiftSortingMethod(int giftSortingMethod) {
        this.giftSortingMethod = giftSortingMethod;
    }
}
