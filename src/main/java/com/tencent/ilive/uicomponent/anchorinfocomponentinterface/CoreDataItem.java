package com.tencent.ilive.uicomponent.anchorinfocomponentinterface;

/** One entry of the anchor's core data row (its type, label, value and whether it shows). */
public class CoreDataItem {
    public int itemType;
    public String itemName;
    public boolean isShow;
    public long itemValue;
}
