package com.tencent.ilivesdk.supervisionservice_interface.model;

/** A banned or kicked user and the time of the action. */
public class PunishedUserInfo {
    public SpvSimpleUserInfo userInfo;
    public long endTime;

    @Override
    public String toString() {
        return "PunishedUserInfo{userInfo=" + userInfo + ", endTime=" + endTime + "}";
    }
}
