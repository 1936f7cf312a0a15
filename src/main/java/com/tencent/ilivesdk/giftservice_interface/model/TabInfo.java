package com.tencent.ilivesdk.giftservice_interface.model;

/** A tab of the gift panel: its type (the gifts' tab id) and name. */
public class TabInfo {
    public int type;
    public String name;
}
