/*
 * Carries the room id, user id, role, signature, scene, stream id, record id and business info
 * that a room call takes. Values are collected on the mutable Builder and copied field by field
 * into the final fields of a new instance, so a built object never changes, and the Builder can be
 * reused or changed afterwards without touching objects already built. Nothing is validated: any
 * field never set stays 0 or null.
 */
package com.tencent.rtcengine.api.room.data;

/**
 * What is needed to enter (or switch to, or link with) a room.
 */
public class RTCRoomParams {
    private final long mRoomId;
    private final String mUserId;
    private final int mRoleType;
    private final String mUserSig;
    private final int mScene;
    private final String mStreamId;
    private final String mUserDefineRecordId;
    private final String mBussinessInfo;

    /**
     * Private, so build() is the only way to make an instance; it reads the Builder's fields as
     * they are at that moment.
     */
    private RTCRoomParams(Builder builder) {
        mRoomId = builder.mRoomId;
        mUserId = builder.mUserId;
        mRoleType = builder.mRoleType;
        mUserSig = builder.mUserSig;
        mScene = builder.mScene;
        mStreamId = builder.mStreamId;
        mUserDefineRecordId = builder.mUserDefineRecordId;
        mBussinessInfo = builder.mBussinessInfo;
    }

    public long getRoomId() {
        return mRoomId;
    }

    public String getUserId() {
        return mUserId;
    }

    public int getRoleType() {
        return mRoleType;
    }

    public String getUserSig() {
        return mUserSig;
    }

    public int getScene() {
        return mScene;
    }

    public String getStreamId() {
        return mStreamId;
    }

    public String getUserDefineRecordId() {
        return mUserDefineRecordId;
    }

    public String getBussinessInfo() {
        return mBussinessInfo;
    }

    /**
     * Each setter returns this for chaining, and calling one twice keeps the last value.
     */
    public static class Builder {
        private long mRoomId;
        private String mUserId;
        private int mRoleType;
        private String mUserSig;
        private int mScene;
        private String mStreamId;
        private String mUserDefineRecordId;
        private String mBussinessInfo;

        public Builder setRoomId(long roomId) {
            mRoomId = roomId;
            return this;
        }

        public Builder setUserId(String userId) {
            mUserId = userId;
            return this;
        }

        public Builder setRoleType(int roleType) {
            mRoleType = roleType;
            return this;
        }

        public Builder setUserSig(String userSig) {
            mUserSig = userSig;
            return this;
        }

        public Builder setScene(int scene) {
            mScene = scene;
            return this;
        }

        public Builder setStreamId(String streamId) {
            mStreamId = streamId;
            return this;
        }

        public Builder setUserDefineRecordId(String recordId) {
            mUserDefineRecordId = recordId;
            return this;
        }

        public Builder setBussinessInfo(String bussinessInfo) {
            mBussinessInfo = bussinessInfo;
            return this;
        }

        /**
         * Makes a fresh instance on every call, so two builds from one Builder are equal in
         * content but distinct objects.
         */
        public RTCRoomParams build() {
            return new RTCRoomParams(this);
        }
    }
}
