package com.tencent.ilivesdk.startliveservice_interface.model;

/** A label on the room as the start page shows it: its type, text and picture. */
public class RoomTagElement {
    public int type;
    public String text;
    public String url;
}
