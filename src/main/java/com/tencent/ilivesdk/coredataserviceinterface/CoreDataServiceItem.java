package com.tencent.ilivesdk.coredataserviceinterface;

/** One figure of the live show's core data: its type (2 viewers, 4 likes), label, whether it is shown, and value. */
public class CoreDataServiceItem {
    public int itemType;
    public String itemName;
    public boolean isShow;
    public long itemValue;
}
