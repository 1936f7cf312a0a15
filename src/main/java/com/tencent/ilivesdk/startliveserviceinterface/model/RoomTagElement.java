package com.tencent.ilivesdk.startliveserviceinterface.model;

/** A label on the show: its type, text and picture. */
public class RoomTagElement {
    public int type;
    public String text;
    public String url;
}
