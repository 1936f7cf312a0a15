/*
 * One tag on a scheduled show: a numeric type and its text.
 */
package com.tencent.ilivesdk.startliveserviceinterface.model;

public class LiveApplyRoomTag {
    public int uint32Type;
    public String stringText;
}
