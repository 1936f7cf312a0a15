/*
 * Holds one user's placement in a mixed picture: the user and room, the rectangle x, y, width and
 * height, an input type and a z-order. All eight values are set only by the constructor and there
 * are no setters, so an instance never changes after creation; nothing is checked, so zero or
 * negative sizes pass through.
 */
package com.tencent.rtcengine.api.room.data;

/**
 * One user's picture in a mixed (transcoded) stream.
 */
public class RTCMixUser {
    private String mUserId;
    private long mRoomId;
    private int mX;
    private int mY;
    private int mWidth;
    private int mHeight;
    private int mInputType;
    private int mZOrder;

    public RTCMixUser(String userId, long roomId, int x, int y, int width, int height, int inputType, int zOrder) {
        mUserId = userId;
        mRoomId = roomId;
        mX = x;
        mY = y;
        mWidth = width;
        mHeight = height;
        mInputType = inputType;
        mZOrder = zOrder;
    }

    public String getUserId() {
        return mUserId;
    }

    public long getRoomId() {
        return mRoomId;
    }

    public int getX() {
        return mX;
    }

    public int getY() {
        return mY;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public int getInputType() {
        return mInputType;
    }

    public int getZOrder() {
        return mZOrder;
    }
}
