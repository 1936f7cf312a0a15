package com.tencent.ilivesdk.startliveserviceinterface.model;

/** What an apply for the room sends: the room type and this device. */
public class LiveApplyInfo {
    public int roomType;
    public String machine;
}
